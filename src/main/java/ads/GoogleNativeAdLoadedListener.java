/*
 * Renders a loaded Google native ad into a container. It inflates the google_ad_native layout,
 * binds the headline, body, call-to-action and media views to the ad, then swaps the inflated view
 * into the container. Before that, the previous ad in the static NativeBanner.googleNativeAd is
 * destroyed and the new ad takes its place, so one Google native ad is held at a time.
 */
package ads;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lock.ioslock.screenlock.iosscreenlock.R;
import com.sysaVik.Ads.NativeBanner;

public class GoogleNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final Context context;
    public final ViewGroup container;

    public GoogleNativeAdLoadedListener(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    @Override
    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
        Log.d("FBADS", "Googele ad is loaded and ready to be displayed!");

        // The old ad must be destroyed before its reference is replaced, because once it is
        // overwritten it can no longer be reached to release it.
        if (NativeBanner.googleNativeAd != null) {
            NativeBanner.googleNativeAd.destroy();
        }
        NativeBanner.googleNativeAd = nativeAd;
        // With a null parent, the root element's layout parameters are not applied until the view
        // is added to the container below.
        View adView = LayoutInflater.from(context).inflate(R.layout.google_ad_native, null);

        NativeAd ad = NativeBanner.googleNativeAd;
        NativeAdView nativeAdView = adView.findViewById(R.id.ad_view);
        MediaView mediaView = nativeAdView.findViewById(R.id.ad_media);
        ImageView iconView = nativeAdView.findViewById(R.id.imageView_icon);
        // By default the media view is shown and the icon is hidden; the block below switches them
        // when no media view is registered.
        iconView.setVisibility(View.GONE);
        mediaView.setVisibility(View.VISIBLE);
        nativeAdView.setMediaView(mediaView);

        // Without a media view, show the first ad image in the icon view instead
        if (nativeAdView.getMediaView() == null) {
            // If loading the first image fails, for example when getImages() is empty and get(0)
            // throws, the catch swallows the error and the icon stays blank.
            mediaView.setMediaContent(ad.getMediaContent());
            try {
                Glide.with(context).load(ad.getImages().get(0).getDrawable()).into(iconView);
            } catch (Exception e) {
            }
            nativeAdView.setImageView(iconView);
            iconView.setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.GONE);
        }

        // The asset views are registered with the ad view before they are filled, so each cast
        // below matches the widget type declared in the layout.
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        ((TextView) nativeAdView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) nativeAdView.getBodyView()).setText(ad.getBody());
        ((Button) nativeAdView.getCallToActionView()).setText(ad.getCallToAction());
        // The ad is attached only after every asset view has been registered and filled, so the
        // registration covers all of them.
        nativeAdView.setNativeAd(ad);

        // The container is cleared first so it holds exactly one ad view.
        container.removeAllViews();
        container.addView(adView);

    }
}
