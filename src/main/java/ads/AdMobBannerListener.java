/*
 * Listens for a Google banner load failure. When one occurs, it logs the error and passes the same
 * activity and container to the Facebook banner loader as a fallback.
 */
package ads;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdMobBannerListener extends AdListener {
    public final Activity activity;
    public final FrameLayout container;

    public AdMobBannerListener(Activity activity, FrameLayout container) {
        this.activity=activity;
        this.container=container;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        Log.d("Admob", "Googel Banner Fail=>"+loadAdError);
        // The Google view that loadBanner already added to this container is not removed here, so
        // the Facebook view is added beside it.
        BannerAds.loadFacebookBanner(activity,container);
    }



}
