/*
 * Falls back from a Google big native ad to a Facebook native ad. On a load failure it logs the
 * error and asks BigNativeAdClass to load a Facebook ad into the same container.
 */
package ads;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.sysaVik.Ads.BigNativeAdClass;

public class AdMobNativeListener extends AdListener {
    public final Context context;
    public final ViewGroup container;

    public AdMobNativeListener(BigNativeAdClass bigNativeAdClass, Context context, ViewGroup container) {
        this.context=context;
        this.container=container;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        Log.d("FBADS","Google Big NAtive Failed to Load "+loadAdError);
        // This runs on each failure callback, so every failed Google request starts one Facebook
        // request.
        BigNativeAdClass.loadFacebookAd(context,container);
    }

}
