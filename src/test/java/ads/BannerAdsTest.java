/*
 * Robolectric tests of the banner fallback chain behind BannerAds.loadBanner and the settings
 * screen's banner frame. The network picked by the Mediation setting is tried first: a Google
 * AdView or a MaxAdView, or no view for "" and "Mopub". After one main-looper task a Facebook
 * AdView is added last. Idling then ends in either a Qureka card or a GONE container, chosen by
 * ISADSBAN1Qureka. Both settings are written through AdTestSupport.put before each load.
 */
package ads;

import static com.sysaVik.AdTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.lock.ioslock.screenlock.iosscreenlock.R;
import com.sysaVik.mainsetting.MainSettingActivity;
import com.sysaVik.mainsetting.MainSettingActivityTest;
import com.sysaVik.retrofit.Livechat_Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BannerAdsTest {
    /**
     * Checks the container is visible and holds exactly one child, so the card has replaced any
     * earlier network views. It then checks that tapping its gifImageView opens the stored link.
     * NativeAdListenersTest reuses it.
     */
    static void assertQurekaCard(Activity activity, FrameLayout banners) {
        assertEquals(View.VISIBLE, banners.getVisibility());
        assertEquals(1, banners.getChildCount());
        View card = banners.getChildAt(0).findViewById(R.id.gifImageView);
        assertNotNull(card);
        assertTapOpensLink(activity, card);
    }

    @Test
    public void settingsBannerFrameEndsInQurekaCard() {
        // With every permission granted the settings screen stays open instead of finishing, as
        // AppStartTest shows it doing without them.
        MainSettingActivityTest.grantAll();
        put(Livechat_Const.ISADSBAN1Qureka, true);
        Activity activity = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        // Lets the queued fallback steps run through to the card before it is checked.
        idle(100);
        assertQurekaCard(activity, activity.findViewById(R.id.banners));
    }

    @Test
    public void eachNetworkIsTriedThenFacebookThenCardOrHiddenContainer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two card settings times four mediation values make eight fresh containers.
        for (boolean card : new boolean[]{true, false}) {
            put(Livechat_Const.ISADSBAN1Qureka, card);
            for (String mediation : new String[]{"", "Mopub", "Google", "AppLovin"}) {
                put(Livechat_Const.Mediation, mediation);
                FrameLayout banners = new FrameLayout(activity);
                BannerAds.loadBanner(activity, banners);
                Class<?> first = mediation.equals("Google") ? com.google.android.gms.ads.AdView.class
                        : mediation.equals("AppLovin") ? MaxAdView.class : null;
                // The mediation string is the failure message; "Google" and "AppLovin" expect one
                // child, "" and "Mopub" expect none.
                assertEquals(mediation, first == null ? 0 : 1, banners.getChildCount());
                if (first != null) assertTrue(first.isInstance(banners.getChildAt(0)));
                // Runs exactly one queued task, which must append the Facebook view as the last
                // child.
                ShadowLooper.runMainLooperOneTask();
                assertTrue(banners.getChildAt(banners.getChildCount() - 1) instanceof com.facebook.ads.AdView);
                // Runs whatever is due without moving the clock, which is enough for the Facebook
                // step to end in the card or a hidden container.
                idle(0);
                if (card) assertQurekaCard(activity, banners);
                else assertEquals(View.GONE, banners.getVisibility());
            }
        }
        // For "Unity" no chain runs: even after 100 ms nothing is added and the container keeps
        // its visibility.
        put(Livechat_Const.Mediation, "Unity");
        FrameLayout banners = new FrameLayout(activity);
        BannerAds.loadBanner(activity, banners);
        idle(100);
        assertEquals(0, banners.getChildCount());
        assertEquals(View.VISIBLE, banners.getVisibility());
    }
}
