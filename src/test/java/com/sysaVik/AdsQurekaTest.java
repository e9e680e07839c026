/*
 * Robolectric tests of AdsQureka, the full-screen image ad shown when the interstitial path goes
 * through ActivityLauncher with ISADSQUREKA set. AdsQureka is opened with the intent that
 * ActivityLauncher starts. The tests check three things: its image, served by a local stub server,
 * opens the stored link on tap; its close button starts the intent carried through to it; and back
 * after a close request finishes the screen that launched it.
 */
package com.sysaVik;

import static com.sysaVik.AdTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.lock.ioslock.screenlock.iosscreenlock.R;
import com.sun.net.httpserver.HttpServer;
import com.sysaVik.retrofit.Livechat_Const;
import com.sysaVik.wallpapersetting.ChooseWallpaperActivity;
import com.sysaVik.wallpapersetting.PreviewWallpaperActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.ActivityLauncher;

@RunWith(RobolectricTestRunner.class)
public class AdsQurekaTest {
    /**
     * A holder array lets serveImage hand back the server so stop can shut it down after each
     * test.
     */
    final HttpServer[] server = new HttpServer[1];

    @After
    public void stop() {
        if (server[0] != null) server[0].stop(0);
    }

    /** Opens AdsQureka the way the interstitial gate does when its ad fails. */
    static Intent adsIntentFrom(Activity screen, Intent next, boolean close) {
        // The flag makes ActivityLauncher route through AdsQureka. A close request carries no next
        // intent, and the launching screen is passed either way. The 100 ms idle lets the start
        // happen before the intent is read.
        put(Livechat_Const.ISADSQUREKA, true);
        if (close) ActivityLauncher.closeActivity(screen, 0);
        else ActivityLauncher.launch(screen, next, 0);
        idle(100);
        Intent ads = shadowOf(screen).getNextStartedActivity();
        assertEquals(AdsQureka.class.getName(), ads.getComponent().getClassName());
        return ads;
    }

    @Test
    public void showsImageTapOpensLinkCloseGoesOnToCarriedIntent() throws Exception {
        // The ad image comes from the local server's URL, stored under ImageAds1.
        put(Livechat_Const.ImageAds1, serveImage(server));
        Activity screen = Robolectric.buildActivity(ChooseWallpaperActivity.class).setup().get();
        Intent ads = adsIntentFrom(screen, new Intent(screen, PreviewWallpaperActivity.class), false);
        AdsQureka qureka = Robolectric.buildActivity(AdsQureka.class, ads).setup().get();
        ImageView image = qureka.findViewById(R.id.gifImageView);
        awaitImage(image);
        assertTapOpensLink(qureka, image);

        // Close must start the carried PreviewWallpaperActivity and finish only AdsQureka, leaving
        // the launching screen open.
        qureka.findViewById(R.id.imgClose).performClick();
        Intent next = shadowOf(qureka).getNextStartedActivity();
        assertEquals(PreviewWallpaperActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(qureka.isFinishing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void backAfterCloseRequestFinishesLaunchingScreenToo() {
        Activity screen = Robolectric.buildActivity(ChooseWallpaperActivity.class).setup().get();
        AdsQureka qureka = Robolectric.buildActivity(AdsQureka.class, adsIntentFrom(screen, null, true)).setup().get();
        // Back after a close request starts nothing and finishes both AdsQureka and the launching
        // screen.
        qureka.onBackPressed();
        assertNull(shadowOf(qureka).getNextStartedActivity());
        assertTrue(qureka.isFinishing());
        assertTrue(screen.isFinishing());
    }
}
