/*
 * Handles a Facebook banner's result for a container. A successful load only logs, since the
 * Facebook view is already in the container. On failure it inflates a GIF banner layout. If the
 * ISADSBAN1Qureka flag is set, it loads the image from the Banner_CardAds1 key with Glide,
 * replaces the container's content with it and makes a tap call Livechat_Const.intentQuereka;
 * otherwise it hides the container.
 */
package ads;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.lock.ioslock.screenlock.iosscreenlock.R;
import com.sysaVik.retrofit.Livechat_Const;
import com.sysaVik.retrofit.SharedHelper;

import pl.droidsonroids.gif.GifImageView;

public class FacebookBannerListener implements  AdListener {

  public final Activity activity;
  public final FrameLayout container;



    public FacebookBannerListener(Activity activity, FrameLayout container) {

        this.activity=activity;
        this.container=container;

    }

    @Override
    public void onError(Ad ad, AdError adError) {
          Log.d("FBADS","Banner Failed "+adError.getErrorMessage());
        View view = LayoutInflater.from(activity).inflate(R.layout.gifbanner_layout, null, false);

        try {

            GifImageView imageView = view.findViewById(R.id.gifImageView);
            if (SharedHelper.getBoolean(activity, Livechat_Const.ISADSBAN1Qureka)) {
                Glide.with(activity).load(SharedHelper.getKey(activity, Livechat_Const.Banner_CardAds1)).into(imageView);
                container.removeAllViews();
                container.addView(view);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Livechat_Const.intentQuereka(activity);
                    }
                });

            } else {
                view.setVisibility(View.GONE);
                // Hiding the container itself, not just the inflated view, collapses the space the
                // banner slot would take.
                container.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any exception while binding the image is printed, and the container is left in
            // whatever state it had reached.
            e.printStackTrace();
        }



    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("FBADS","Banner Loaded");
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
