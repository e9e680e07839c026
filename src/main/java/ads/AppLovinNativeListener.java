/*
 * Places a loaded AppLovin native ad into a container and falls back to a Facebook native ad when
 * loading fails. The previous ad is tracked in the static BigNativeAdClass.appLovinAd, which is
 * shared by all instances. Each new load therefore destroys the last ad through the loader before
 * storing its own.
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
import com.sysaVik.Ads.BigNativeAdClass;

public class AppLovinNativeListener extends MaxNativeAdListener {
    public final MaxNativeAdLoader nativeAdLoader;
    public final FrameLayout container;
    public final Context context;

    public AppLovinNativeListener(MaxNativeAdLoader nativeAdLoader, FrameLayout container, Context context) {

        this.nativeAdLoader = nativeAdLoader;
        this.container = container;
        this.context = context;
    }

    @Override
    public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd maxAd) {
        Log.d("AppLovin","onNativeAdLoaded: ");
        // Clean up any pre-existing native ad.
        MaxAd previousAd = BigNativeAdClass.appLovinAd;
        // This is null on the first load, when there is nothing to destroy.
        if ( previousAd != null )
        {
            nativeAdLoader.destroy( previousAd );
        }

        // Save ad for cleanup.
        BigNativeAdClass.appLovinAd = maxAd;

        // Add ad view to view.
        container.removeAllViews();
        // Children are removed first, so the container holds only the newest ad view.
        container.addView(nativeAdView);
    }

    @Override
    public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
        Log.d("AppLovin","onNativeAdLoadFailed: ");
        // The fallback fills the same container that the AppLovin ad would have used.
        BigNativeAdClass.loadFacebookAd(context,container);
    }

    @Override
    public void onNativeAdClicked(final MaxAd ad) {

    }
}
