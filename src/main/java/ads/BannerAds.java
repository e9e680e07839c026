/*
 * Picks the banner network from the mediation setting stored in SharedHelper and starts a banner
 * load into the given container. Each network's listener falls back to loadFacebookBanner on
 * failure. An empty setting or "Mopub" uses MoPub, "Google" and "AppLovin" use their own SDKs, and
 * "Unity" or any other value loads nothing. Every network reads its unit id from the same
 * ADMOB_BANNER_PUB_ID key.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;
import com.lock.ioslock.screenlock.iosscreenlock.R;
import com.mopub.mobileads.MoPubView;
import com.sysaVik.retrofit.Livechat_Const;
import com.sysaVik.retrofit.SharedHelper;

public class BannerAds {

    public static void loadBanner(Activity activity, FrameLayout container) {
        String  mediation = SharedHelper.getKey(activity,Livechat_Const.Mediation);

        if(mediation.equals("")||mediation.equals("Mopub")){

            MoPubView   moPubView=new MoPubView(activity);
            moPubView.setAdUnitId(SharedHelper.getKey(activity, Livechat_Const.ADMOB_BANNER_PUB_ID));
            moPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
            moPubView.loadAd();
            // The MoPub view is not added to the container here; MoPubBannerListener attaches it
            // only after the banner loads.
            moPubView.setBannerAdListener(new MoPubBannerListener(container,activity));

        }else if(mediation.equals("Google")){

            final BaseAdView adView = new com.google.android.gms.ads.AdView(activity);
            adView.setAdUnitId(SharedHelper.getKey(activity,Livechat_Const.ADMOB_BANNER_PUB_ID));
            // Any earlier banner is cleared, and the Google view is attached before its size is
            // set and the load starts.
            container.removeAllViews();
            container.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();

            Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Converts the screen width from pixels to density-independent units for the adaptive
            // size; for example, 1080 px at density 3.0 gives 360.
            int adWidth = (int) (widthPixels / density);


            adView.setAdSize(com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth) );
            adView.setAdListener(new AdMobBannerListener(activity,container));
            adView.loadAd(adRequest);


        }else if(mediation.equals("AppLovin")){

            MaxAdView adView = new MaxAdView(SharedHelper.getKey(activity,Livechat_Const.ADMOB_BANNER_PUB_ID), activity );
            // The height of 90 is in pixels, as LayoutParams expects. Unlike the Google branch,
            // the container is not cleared first.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    90
            );
            adView.setLayoutParams(params);
            adView.setBackgroundColor(activity.getResources().getColor(R.color.white));
            container.addView(adView);
            adView.setListener(new AppLovinBannerListener(activity,container));
            adView.loadAd();

        }else if(mediation.equals("Unity")){

        }

    }


    /**
     * Serves as the fallback for the MoPub, Google and AppLovin banner listeners. The Facebook
     * view is appended without removing existing children, and FacebookBannerListener decides what
     * to show if this load fails.
     */
    public static void loadFacebookBanner(Activity activity, FrameLayout container){

        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, SharedHelper.getKey(activity,Livechat_Const.FB_BANNER_PUB_ID), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        container.addView(adView);
        FacebookBannerListener bannerListener=new FacebookBannerListener(activity,container);
        // Request an ad
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(bannerListener).build());
    }

}
