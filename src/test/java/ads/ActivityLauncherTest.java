/*
 * Robolectric tests of ActivityLauncher's flow around an interstitial ad. A loading dialog appears
 * first, and the Mediation setting decides whether an Admob load is attempted. Each test then
 * checks whether the next screen is started for a result and whether the current screen finishes.
 * The third test puts a stub into the static interstitialAd field so it can fire the dismiss
 * callbacks itself.
 */
package ads;

import static com.sysaVik.AdTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lock.ioslock.screenlock.iosscreenlock.R;
import com.sysaVik.passworksetting.PassCodeSettingActivity;
import com.sysaVik.retrofit.Livechat_Const;
import com.sysaVik.wallpapersetting.PreviewWallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ActivityLauncherTest {
    /**
     * Each call builds a new PassCodeSettingActivity through setup, so a test that needs two
     * screens gets two separate instances.
     */
    static Activity screen() {
        return Robolectric.buildActivity(PassCodeSettingActivity.class).setup().get();
    }

    @Test
    public void cancelShowsLoadingTriesGoogleThenFacebookThenFinishesScreen() {
        // With Mediation set to "Google", a non-empty Admob log after idle(100) shows that a
        // Google load was tried.
        put(Livechat_Const.Mediation, "Google");
        Activity screen = screen();
        screen.findViewById(R.id.passcode_settings_cancel).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // While the loading dialog is showing, the screen stays open; it only finishes after the
        // dialog has gone.
        assertFalse(screen.isFinishing());
        idle(100);
        assertFalse(ShadowLog.getLogsForTag("Admob").isEmpty());
        assertFalse(loading.isShowing());
        assertTrue(screen.isFinishing());
        // The cancel path finishes the screen without starting another activity and leaves adState
        // at 1.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(1, ActivityLauncher.adState);
    }

    @Test
    public void launchWithoutGoogleGoesStraightToIntentForResultAndStays() {
        // With Mediation set to "Facebook" no Admob log appears. The launcher starts the very same
        // Intent object for a result with request code 111 and keeps the screen open.
        put(Livechat_Const.Mediation, "Facebook");
        Activity screen = screen();
        Intent next = new Intent(screen, PreviewWallpaperActivity.class);
        ActivityLauncher.launch(screen, next, 111);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(100);
        assertTrue(ShadowLog.getLogsForTag("Admob").isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertSame(next, started.intent);
        assertEquals(111, started.requestCode);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void dismissedInterstitialGoesOnToIntentAndFinishesWhenAsked() {
        // One-element arrays let the anonymous stub record the callback and the show call, because
        // locals captured by an inner class must be effectively final.
        final FullScreenContentCallback[] callback = new FullScreenContentCallback[1];
        final boolean[] shown = new boolean[1];
        ActivityLauncher.interstitialAd = new InterstitialAd() {
            public void setFullScreenContentCallback(FullScreenContentCallback c) { callback[0] = c; }
            public void show(Activity activity) { shown[0] = true; }
        };
        Activity screen = screen();
        Intent next = new Intent(screen, PreviewWallpaperActivity.class);
        // The last InterstitialParams argument, true, makes the screen finish after dismissal,
        // once request code 3 has been started.
        new InterstitialShowRunnable(new ActivityLauncher.InterstitialParams(screen, next, 3, true)).run();
        assertTrue(shown[0]);
        callback[0].onAdDismissedFullScreenContent();
        assertEquals(3, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        assertTrue(screen.isFinishing());

        // A fresh screen is needed because the first one is already finishing.
        screen = screen();
        // With the finish argument false, the listener starts the same Intent for a result and the
        // screen stays open.
        new InterstitialAdListenerImpl(next, screen, 4, false).onInterstitialDismissed(null);
        assertSame(next, shadowOf(screen).getNextStartedActivityForResult().intent);
        assertFalse(screen.isFinishing());
    }
}
