package webbridge;

import android.webkit.WebView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adconfig.Partner;

/**
 * Holds the per-session inputs an AdSession reads: partner, web view, creative type, optional
 * content URL and session key.
 */
public final class AdSessionContext {

    public final Partner partner;
    public final WebView webView;
    public final String customData; // luôn là null, tham số customData không được dùng

    /**
     * Both collections start empty and the constructor leaves them that way, so the native driver
     * receives an empty map.
     */
    public final List<Resource> resources = new ArrayList<>();
    public final Map<String, Resource> resourceMap = new HashMap<>();
    @Nullable
    public final String contentUrl;

    public final CreativeType creativeType; // loại quảng cáo
    public final String sessionKey;

    public AdSessionContext(
            Partner partner, WebView webView, @Nullable String customData,
            List<Resource> customResource, @Nullable String contentUrl,
            String sessionKey, CreativeType creativeType) {
        this.partner = partner;
        this.webView = webView;
        this.customData = null;
        this.creativeType = creativeType;
        this.sessionKey = sessionKey;
        this.contentUrl = contentUrl;
    }
}
