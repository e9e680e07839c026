package ads;

import static com.sysaVik.AdTestSupport.*;
import static org.junit.Assert.*;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.sysaVik.Ads.AppOpenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppOpenCallbackTest {
    @Test
    public void showingSuppressesAndDismissClearsAdAndFlagThenLoadsNext() {
        AppOpenManager manager = new AppOpenManager(app());
        manager.appOpenAd = new AppOpenAd() {
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {}
        };
        AppOpenCallback callback = new AppOpenCallback(manager);
        AppOpenManager.adSuppressed = false;
        callback.onAdShowedFullScreenContent();
        assertTrue(AppOpenManager.adSuppressed);

        callback.onAdDismissedFullScreenContent();
        assertNull(manager.appOpenAd);
        assertFalse(AppOpenManager.adSuppressed);
        assertTrue(ShadowLog.getLogsForTag("AppOpen").isEmpty());
        idle(100);
        assertEquals(1, ShadowLog.getLogsForTag("AppOpen").size());
    }
}
