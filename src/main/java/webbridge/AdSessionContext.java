package webbridge;

import android.webkit.WebView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import adconfig.Partner;

/**
 * Holds the per-session inputs an AdSession reads: partner, web view, creative type, optional
 * content URL and session key.
 */
public final class AdSessionContext {

    public final Partner partner;
    public final WebView webView;
    public final String customData;

    /**
     * The given resources, in order, and the same resources each under a key of its own, which is
     * the map the native driver receives.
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
        this.customData = customData;
        for (Resource resource : customResource) {
            resources.add(resource);
            resourceMap.put(UUID.randomUUID().toString(), resource);
        }
        this.creativeType = creativeType;
        this.sessionKey = sessionKey;
        this.contentUrl = contentUrl;
    }
}
