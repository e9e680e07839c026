/*
 * Keeps the latest AppLovin and Facebook native ads in static fields;
 * NativeBanner.loadFallbackNative reaches loadFacebookAd as its final step.
 */
package com.sysaVik.Ads;

import android.content.Context;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.facebook.ads.NativeAd;

import ads.FacebookNativeListener;

public class BigNativeAdClass {
    public static MaxAd appLovinAd;
    public static NativeAd facebookAd;

    /**
     * FacebookNativeListener renders facebookAd, so the ad is kept there before it loads.
     */
    public static void loadFacebookAd(Context context, ViewGroup container) {
        // Each call replaces facebookAd, so only the latest request's ad is kept.
        facebookAd = new NativeAd(context, "YOUR_PLACEMENT_ID");
        facebookAd.loadAd(facebookAd.buildLoadAdConfig().withAdListener(new FacebookNativeListener(context, container)).build());
    }
}
