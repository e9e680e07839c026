/*
 * Robolectric tests of AdSession construction. The CreativeType selects an HTML driver that holds
 * the WebView or a native driver that holds the resources and custom data, and the session joins
 * SessionRegistry in both cases. The HTML driver is also registered in AdEvents under its session
 * id and sends init with the config version to the page. open is shared with VolumeObserverTest,
 * and @After clears both singletons.
 */
package webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;

import adconfig.AdConfig;
import adconfig.Partner;
import adevents.AdEvents;
import sessiondriver.HtmlSessionDriver;
import sessiondriver.NativeSessionDriver;
import tracking.SessionRegistry;

@RunWith(RobolectricTestRunner.class)
public class AdSessionTest {
    /**
     * The init call that an HTML page receives for config version 1.4.2.
     */
    public static final String INIT_JS = "adEvent(\"init\",\"1.4.2\")";

    /**
     * Builds a session with no custom data, an empty resource list, and the given view and type;
     * building it is enough to register it.
     */
    public static AdSession open(WebView webView, CreativeType type) {
        return new AdSession(new AdConfig("1.4.2"),
                new AdSessionContext(new Partner(), webView, null, new ArrayList<>(), null, "key", type));
    }

    @After
    public void clearRegistries() {
        SessionRegistry.instance.sessions.clear();
        AdEvents.instance.drivers.clear();
    }

    @Test
    public void htmlSessionStartsWebViewDriverRegistersAndSendsInitToThePage() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        AdSession session = open(webView, CreativeType.HTML);
        assertSame(webView, ((HtmlSessionDriver) session.sessionDriver).webView);
        assertSame(session.sessionDriver, AdEvents.instance.drivers.get(session.sessionDriver.getAdSessionId()));
        assertEquals(List.of(session), SessionRegistry.instance.getSessions());
        assertEquals(INIT_JS, shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void nativeSessionGetsTheResourcesAndDataAndKeepsItsEvents() {
        WebView nativeView = new WebView(RuntimeEnvironment.getApplication());
        Resource script = new Resource();
        AdSession nat = new AdSession(new AdConfig("1.4.2"),
                new AdSessionContext(new Partner(), nativeView, "data", List.of(script), null, "key", CreativeType.NATIVE));
        NativeSessionDriver driver = (NativeSessionDriver) nat.sessionDriver;
        assertEquals(List.of(script), List.copyOf(driver.resources.values()));
        assertEquals("data", driver.customData);
        assertEquals(List.of(new SimpleEntry<>("init", "1.4.2")), driver.events);
        // The native session is given a WebView too, but no script is evaluated in it; init goes
        // to the driver's events list instead.
        assertNull(shadowOf(nativeView).getLastEvaluatedJavascript());
        assertEquals(List.of(nat), SessionRegistry.instance.getSessions());
    }
}
