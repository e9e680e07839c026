/*
 * Handles AppLovin MAX native ad callbacks for one container. A loaded ad replaces whatever the
 * container showed and becomes the single ad held in the static NativeBanner.maxNativeAd. A failed
 * load hands the same container and context to NativeBanner.loadFallbackNative. Clicks are
 * ignored.
 */
package ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.sysaVik.Ads.NativeBanner;

public class AppLovinNativeAdListener extends MaxNativeAdListener {

    public final MaxNativeAdLoader loader;
    public final FrameLayout container;
    public final Context context;

    /**
     * The NativeBanner argument is not stored; only the loader, container and context are kept for
     * the callbacks.
     */
    public AppLovinNativeAdListener(final NativeBanner nativeBanner, final MaxNativeAdLoader loader, final FrameLayout container,final Context context) {
        this.loader = loader;
        this.container = container;
        this.context = context;
    }

    @Override
    public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
        Log.d("AppLovin", "onNativeAdLoaded: ");
        // The previous ad is destroyed through this listener's loader before the static reference
        // is overwritten, so only one MAX native ad stays referenced. On the first load the field
        // is null and nothing is destroyed.
        if (NativeBanner.maxNativeAd != null) {
            loader.destroy(NativeBanner.maxNativeAd);
        }

        NativeBanner.maxNativeAd = ad;

        // Add ad view to view.
        container.removeAllViews();
        container.addView(nativeAdView);
    }

    @Override
    public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
        Log.d("AppLovin", "onNativeAdLoadFailed: ");
        NativeBanner.loadFallbackNative(context, container);
    }

    @Override
    public void onNativeAdClicked(final MaxAd ad) {}
}
