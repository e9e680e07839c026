/*
 * Handles only the failure callback of a Google ad request: it logs the error and asks
 * NativeBanner.loadFallbackNative to fill the same container instead, while every other callback
 * keeps the AdListener defaults.
 */
package ads;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.sysaVik.Ads.NativeBanner;

public class GoogleBannerAdListener extends AdListener {

    public final Context context;
    public final ViewGroup container;

    public GoogleBannerAdListener(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // The base implementation still runs before the fallback is requested.
        super.onAdFailedToLoad(loadAdError);
        Log.d("FBADS", "Google Big NAtive Failed to Load " + loadAdError);
        NativeBanner.loadFallbackNative(context, container);
    }
}
