/*
 * Receives AppLovin MAX banner events for one container. Only a load failure changes anything: it
 * passes the activity and container to the Facebook banner loader. Every other event, including a
 * display failure, is just logged under the "AppLovinBanner" tag.
 */
package ads;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class AppLovinBannerListener implements MaxAdViewAdListener {
    public final Activity activity;
    public final FrameLayout container;

    public AppLovinBannerListener(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Nothing is added to the container here, because loadBanner already added the MaxAdView
     * before starting the load.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.d("AppLovinBanner", "onAdLoaded: ");
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.d("AppLovinBanner", "onAdDisplayed: ");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.d("AppLovinBanner", "onAdHidden: ");
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.d("AppLovinBanner", "onAdClicked: ");
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.d("AppLovinBanner", "onAdLoadFailed: "+error.getMessage());
        // The MaxAdView is still in the container, so the Facebook banner is added beside it
        // rather than replacing it.
        BannerAds.loadFacebookBanner(activity, container);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.d("AppLovinBanner", "onAdDisplayFailed: "+error.getMessage());
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
        Log.d("AppLovinBanner", "onAdExpanded: ");
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        Log.d("AppLovinBanner", "onAdCollapsed: ");
    }
}
