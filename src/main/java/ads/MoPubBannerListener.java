/*
 * Shows a MoPub banner in the container once it loads, replacing any previous content. On failure
 * it passes the activity and container to the Facebook banner loader. Click, expand and collapse
 * events are ignored.
 */
package ads;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class MoPubBannerListener implements MoPubView.BannerAdListener {
    public final FrameLayout container;
    public final Activity activity;

    public MoPubBannerListener(FrameLayout container, Activity activity) {
        this.container=container;
        this.activity=activity;
    }

    @Override
    public void onBannerLoaded(@NonNull MoPubView banner) {
        // The banner is attached only here, because loadBanner creates the MoPubView without
        // adding it.
        container.removeAllViews();
        container.addView(banner);
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
       BannerAds.loadFacebookBanner(activity,container);
    }

    @Override
    public void onBannerClicked(MoPubView banner) {

    }

    @Override
    public void onBannerExpanded(MoPubView banner) {

    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {

    }
}
