/*
 * Robolectric tests of VolumeObserver, which is registered on Settings.System. On a change it
 * turns the music volume into a ratio of the stream maximum, stores that ratio and the
 * SessionRegistry in VolumeState, and sends a volumeChange event to each open ad session: as
 * JavaScript to the HTML session's WebView and as an entry in the native driver's event list.
 * setUp opens one session of each type, and the @After method clears both singleton registries so
 * that sessions do not carry over between tests.
 */
package volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.AbstractMap.SimpleEntry;
import java.util.List;

import adevents.AdEvents;
import calc.VolumeRatioCalculator;
import sessiondriver.NativeSessionDriver;
import tracking.SessionRegistry;
import tracking.VolumeState;
import webbridge.AdSessionTest;
import webbridge.CreativeType;

@RunWith(RobolectricTestRunner.class)
public class VolumeObserverTest {
    Application app;
    AudioManager audio;
    WebView webView;
    NativeSessionDriver nativeDriver;
    VolumeState state = new VolumeState();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        audio = app.getSystemService(AudioManager.class);
        // Maximum 15 and starting volume 0, so a volume of 6 gives 6/15 = 0.4.
        shadowOf(audio).setStreamMaxVolume(15);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        webView = new WebView(app);
        AdSessionTest.open(webView, CreativeType.HTML);
        nativeDriver = (NativeSessionDriver) AdSessionTest.open(null, CreativeType.NATIVE).sessionDriver;
        app.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
                new VolumeObserver(new Handler(Looper.getMainLooper()), app, new VolumeRatioCalculator(), state));
    }

    @After
    public void clearRegistries() {
        SessionRegistry.instance.sessions.clear();
        AdEvents.instance.drivers.clear();
    }

    void setMusicVolume(int volume) {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        // The test notifies a child URI of Settings.System itself, which the observer watches with
        // descendants included, then idles the main looper so onChange runs.
        app.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music_speaker"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void musicVolumeChangeReachesEverySessionOnceAsRatio() {
        setMusicVolume(6);
        // 6/15 = 0.4: the HTML page gets adEvent("volumeChange","0.4") and the native driver logs
        // it once, after its init entry.
        assertEquals(0.4f, state.volume, 0f);
        assertSame(SessionRegistry.instance, state.registry);
        assertEquals("adEvent(\"volumeChange\",\"0.4\")", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals(List.of(new SimpleEntry<>("init", "1.4.2"), new SimpleEntry<>("volumeChange", 0.4f)),
                nativeDriver.events);
    }

    @Test
    public void changeLeavingRatioEqualReachesNoSession() {
        // A volume of 0 sends nothing: the page's last script is still the init call, and the
        // native driver holds only init. 6/15 then sends one event; with the maximum raised to 30,
        // 12/30 is again 0.4, so no second event follows and the count stays 2.
        setMusicVolume(0);
        assertEquals(AdSessionTest.INIT_JS, shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals(1, nativeDriver.events.size());
        setMusicVolume(6);
        shadowOf(audio).setStreamMaxVolume(30);
        setMusicVolume(12);
        assertEquals(2, nativeDriver.events.size());
    }
}
