package com.sysaVik.Ads;

import android.content.Context;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.google.android.gms.ads.nativead.NativeAd;

public class NativeBanner {
    public static MaxAd maxNativeAd;
    public static NativeAd googleNativeAd;

    /**
     * The last network step of the native banner chain is the same Facebook native as the big
     * native's, with its GIF card fallback.
     */
    public static void loadFallbackNative(Context context, ViewGroup container) {
        BigNativeAdClass.loadFacebookAd(context, container);
    }
}
