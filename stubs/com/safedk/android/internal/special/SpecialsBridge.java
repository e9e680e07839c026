// Stand-in for SafeDK (not served here): logs, then makes the wrapped call.
package com.safedk.android.internal.special;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class SpecialsBridge {
    public static void interstitialAdShow(InterstitialAd interstitialAd, Activity activity) {
        Log.d("SafeDK", "interstitialAdShow");
        interstitialAd.show(activity);
    }
}
