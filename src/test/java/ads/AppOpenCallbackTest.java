/*
 * Robolectric tests of the app-open ad. The application's AppOpenManager loads an ad at start, and
 * a loaded ad is shown on the next activity unless the static adSuppressed flag is set.
 * AppOpenCallback sets that flag while the ad is showing. On dismiss it clears both the ad and the
 * flag and starts another load, which shows up as a second AppOpen log entry.
 */
package ads;

import static com.sysaVik.AdTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.sysaVik.Ads.AppOpenManager;
import com.sysaVik.LockApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppOpenCallbackTest {
    /**
     * Activities the stub ad was shown on, in the order show was called.
     */
    final List<Activity> shown = new ArrayList<>();

    /**
     * The stub ignores the content callback and only records the activity passed to show.
     */
    AppOpenAd loaded() {
        return new AppOpenAd() {
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {}
            public void show(Activity activity) { shown.add(activity); }
        };
    }

    @Test
    public void appStartLoadsAnAdThatTheNextScreenShowsUnlessOneIsShowing() {
        AppOpenManager manager = ((LockApplication) app()).appOpenManager;
        idle(100);
        // The start-up load answers with a "No fill" entry in the AppOpen log before the stub is
        // installed.
        assertTrue(ShadowLog.getLogsForTag("AppOpen").get(0).msg.contains("No fill"));
        manager.appOpenAd = loaded();
        AppOpenManager.adSuppressed = true;
        // While adSuppressed is set, a newly set-up activity does not get the ad.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(shown.isEmpty());
        AppOpenManager.adSuppressed = false;
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(List.of(next), shown);
    }

    @Test
    public void showingSuppressesAndDismissClearsAdAndFlagThenLoadsNext() {
        idle(100); // the app's own start load answers first
        AppOpenManager manager = new AppOpenManager(app());
        manager.appOpenAd = loaded();
        AppOpenCallback callback = new AppOpenCallback(manager);
        AppOpenManager.adSuppressed = false;
        callback.onAdShowedFullScreenContent();
        assertTrue(AppOpenManager.adSuppressed);

        callback.onAdDismissedFullScreenContent();
        assertNull(manager.appOpenAd);
        assertFalse(AppOpenManager.adSuppressed);
        // Right after dismiss the log holds only the start-up entry. The new load's entry appears
        // only after idle(100).
        assertEquals(1, ShadowLog.getLogsForTag("AppOpen").size());
        idle(100);
        assertEquals(2, ShadowLog.getLogsForTag("AppOpen").size());
    }
}
