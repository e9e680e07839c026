package com.sysaVik.Ads;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ads.AppOpenCallback;

/**
 * Keeps one app-open ad loaded. AppOpenCallback drops it on dismiss and calls loadAd again.
 */
public class AppOpenManager {
    public static boolean adSuppressed = false;
    public final Context context;
    public AppOpenAd appOpenAd;

    public AppOpenManager(Context context) {
        this.context = context;
    }

    public void loadAd() {
        AppOpenAd.load(context, "ca-app-pub-3940256099942544/9257395921", new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                appOpenAd = ad;
                ad.setFullScreenContentCallback(new AppOpenCallback(AppOpenManager.this));
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("AppOpen", "onAdFailedToLoad: " + loadAdError);
            }
        });
    }
}
