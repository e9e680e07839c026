/*
 * Robolectric tests of the native and banner ad listeners from six networks, driven by calling
 * their callbacks directly. Every load failure must set BigNativeAdClass.facebookAd. After idling,
 * the container must show the Qureka card or be GONE, depending on ISADSNativeQureka. Successful
 * loads must replace the container's content and destroy the ad that was shown before. The ad is
 * held in static fields of BigNativeAdClass or NativeBanner, so each case resets or seeds those
 * fields before running.
 */
package ads;

import static com.sysaVik.AdTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.lock.ioslock.screenlock.iosscreenlock.R;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;
import com.sysaVik.Ads.BigNativeAdClass;
import com.sysaVik.Ads.NativeBanner;
import com.sysaVik.retrofit.Livechat_Const;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdListenersTest {
    Activity activity;
    FrameLayout container;
    /**
     * Collects every ad passed to the loader's destroy, so a test can see which earlier ad was
     * dropped.
     */
    final List<MaxAd> destroyed = new ArrayList<>();
    final MaxNativeAdLoader loader = new MaxNativeAdLoader() {
        @Override
        public void destroy(MaxAd ad) { destroyed.add(ad); }
    };
    /**
     * Fixed failure values passed to every failing callback.
     */
    static final MaxError NO_FILL = new MaxError("No Fill");
    static final LoadAdError GOOGLE_NO_FILL = new LoadAdError(3, "No fill.", "com.google.android.gms.ads");

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        container.addView(new View(activity));
    }

    void assertBigCard() {
        BannerAdsTest.assertQurekaCard(activity, container);
    }

    @Test
    public void everyNativeFailureTriesFacebookThenCardOrHiddenContainer() {
        // One entry per listener, each firing that listener's failure callback on the shared
        // container.
        Runnable[] failures = {
                () -> new AppLovinNativeListener(loader, container, activity).onNativeAdLoadFailed("unit", NO_FILL),
                () -> new AppLovinNativeAdListener(null, loader, container, activity).onNativeAdLoadFailed("unit", NO_FILL),
                () -> new AdMobNativeListener(null, activity, container).onAdFailedToLoad(GOOGLE_NO_FILL),
                () -> new GoogleBannerAdListener(activity, container).onAdFailedToLoad(GOOGLE_NO_FILL),
                () -> new MoPubNativeListener(null, activity, new ViewBinder(), container).onNativeFail(NativeErrorCode.NETWORK_NO_FILL),
                () -> new MoPubNativeBannerListener(activity, new ViewBinder(), container).onNativeFail(NativeErrorCode.NETWORK_NO_FILL)};
        // Two card settings times six failures give twelve runs.
        for (boolean card : new boolean[]{true, false}) {
            put(Livechat_Const.ISADSNativeQureka, card);
            for (Runnable failure : failures) {
                // Called by hand because @Before runs once per test method, and each run needs a
                // clean container.
                setUp();
                // Clearing the static first means the non-null check proves that this failure set
                // it.
                BigNativeAdClass.facebookAd = null;
                failure.run();
                assertNotNull(BigNativeAdClass.facebookAd);
                // Lets the Facebook fallback finish so the container ends as the card or hidden.
                idle(100);
                if (card) assertBigCard();
                else assertEquals(View.GONE, container.getVisibility());
            }
        }
    }

    @Test
    public void loadedAdReplacesContainerContentAndDropsPreviousAd() {
        // Two anonymous instances, told apart only by identity.
        MaxAd first = new MaxAd() {}, second = new MaxAd() {};
        MaxNativeAdView view = new MaxNativeAdView(activity);
        AppLovinNativeListener big = new AppLovinNativeListener(loader, container, activity);
        // The second load must destroy the first ad through the loader, keep the second in
        // BigNativeAdClass.appLovinAd, and leave only its view in the container.
        big.onNativeAdLoaded(new MaxNativeAdView(activity), first);
        big.onNativeAdLoaded(view, second);
        assertEquals(Collections.singletonList(first), destroyed);
        assertSame(second, BigNativeAdClass.appLovinAd);
        assertOnly(view);

        setUp();
        // The list still holds the first part's entry, so it is emptied before the banner listener
        // is checked.
        destroyed.clear();
        // Seeded so the banner listener has an earlier ad to destroy.
        NativeBanner.maxNativeAd = first;
        new AppLovinNativeAdListener(null, loader, container, activity).onNativeAdLoaded(view = new MaxNativeAdView(activity), second);
        assertEquals(Collections.singletonList(first), destroyed);
        assertSame(second, NativeBanner.maxNativeAd);
        assertOnly(view);

        setUp();
        // A one-element array lets the anonymous ad report that destroy was called.
        boolean[] previousDestroyed = new boolean[1];
        NativeBanner.googleNativeAd = googleAd("Old", previousDestroyed);
        // The new ad must destroy the seeded one and inflate a single layout whose headline and
        // call-to-action texts come from the ad's getters.
        new GoogleNativeAdLoadedListener(activity, container).onNativeAdLoaded(googleAd("Headline", new boolean[1]));
        assertTrue(previousDestroyed[0]);
        assertEquals(1, container.getChildCount());
        assertEquals("Headline", ((TextView) container.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Install", ((TextView) container.findViewById(R.id.ad_call_to_action)).getText().toString());
    }

    void assertOnly(View view) {
        assertEquals(1, container.getChildCount());
        assertSame(view, container.getChildAt(0));
    }

    /**
     * Builds a Google ad with the given headline, a fixed body and "Install" call to action, no
     * media or images, and a destroy that sets flag[0].
     */
    static NativeAd googleAd(final String headline, final boolean[] destroyed) {
        return new NativeAd() {
            public void destroy() { destroyed[0] = true; }
            public MediaContent getMediaContent() { return null; }
            public List<Image> getImages() { return Collections.emptyList(); }
            public String getHeadline() { return headline; }
            public String getBody() { return "Body"; }
            public String getCallToAction() { return "Install"; }
        };
    }
}
