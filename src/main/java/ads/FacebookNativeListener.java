/*
 * Handles the result of a Facebook native ad load for a container. On success it renders the ad
 * held in the static BigNativeAdClass.facebookAd with the HEIGHT_300 template and appends it, so
 * that field must already refer to the ad this listener was attached to. On failure it follows the
 * banner fallback, using the big GIF layout, the ISADSNativeQureka flag and the Big_CardAds1 image
 * key, or else it hides the container. The other callbacks only log.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.lock.ioslock.screenlock.iosscreenlock.R;
import com.sysaVik.Ads.BigNativeAdClass;
import com.sysaVik.retrofit.Livechat_Const;
import com.sysaVik.retrofit.SharedHelper;

import pl.droidsonroids.gif.GifImageView;

public class FacebookNativeListener implements NativeAdListener {
    public final Context context;

    public final ViewGroup container;

    public FacebookNativeListener(Context context, ViewGroup container) {
        this.context=context;
        this.container=container;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("FBADS","BigNative ad failed to load: " + adError.getErrorMessage());
        View view = LayoutInflater.from(context).inflate(R.layout.gifbignative_layout, null, false);

        try {
            GifImageView imageView = view.findViewById(R.id.gifImageView);
            if (SharedHelper.getBoolean(context, Livechat_Const.ISADSNativeQureka)) {
                Glide.with(context).load(SharedHelper.getKey(context, Livechat_Const.Big_CardAds1)).into(imageView);
                container.removeAllViews();
                container.addView(view);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The context is cast to Activity only when the image is tapped, so a
                        // context that is not an Activity fails with ClassCastException at click
                        // time, not during setup.
                        Livechat_Const.intentQuereka((Activity) context);
                    }
                });
            } else {
                view.setVisibility(View.GONE);
                container.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Exceptions from binding the image or attaching the view are printed and not
            // rethrown.
            e.printStackTrace();
        }

    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("FBADS","BigNative ad is loaded and ready to be displayed!");
        NativeAdView nativeAdView = NativeAdView.render(context, BigNativeAdClass.facebookAd, NativeAdView.Type.HEIGHT_300);
        // Existing children are not removed first, unlike in the failure path above.
        container.addView(nativeAdView);
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("FBADS","BigNative ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("FBADS","BigNative ad impression logged!");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.e("FBADS","BigNative ad finished downloading all assets.");
    }
}
