package sessiondriver;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Hands each event to the creative's page as adEvent(name, data).
 */
public class HtmlSessionDriver extends SessionDriver {
    public final WebView webView;

    public HtmlSessionDriver(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void publish(String event, Object data) {
        webView.evaluateJavascript("adEvent(" + JSONObject.quote(event) + "," + JSONObject.quote(String.valueOf(data)) + ")", null);
    }
}
