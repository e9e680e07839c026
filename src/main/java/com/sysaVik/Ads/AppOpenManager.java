/*
 * Loads an app-open ad and shows it as activities start. LockApplication registers this manager
 * for activity lifecycle callbacks and calls loadAd once. onAdLoaded stores the ad in appOpenAd
 * and attaches AppOpenCallback, which is handed this manager. onActivityStarted then shows the
 * stored ad on each start while it is non-null and adSuppressed is false.
 */
package com.sysaVik.Ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ads.AppOpenCallback;

/**
 * Keeps one app-open ad loaded and shows it when one of the app's activities starts.
 * AppOpenCallback drops it on dismiss and calls loadAd again.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so it applies across every manager instance; while true, starts show nothing.
     */
    public static boolean adSuppressed = false;
    public final Context context;
    /**
     * Null until a load succeeds; a failed load leaves the previous value untouched.
     */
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
                // Failure is only logged and not retried, so no new ad arrives until loadAd is
                // called again.
                Log.d("AppOpen", "onAdFailedToLoad: " + loadAdError);
            }
        });
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // A loaded ad is shown unless one is on screen already.
        if (appOpenAd != null && !adSuppressed) appOpenAd.show(activity);
    }

    /**
     * Only onActivityStarted does work; these exist because the interface requires them.
     */
    @Override public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityResumed(@NonNull Activity activity) {}
    @Override public void onActivityPaused(@NonNull Activity activity) {}
    @Override public void onActivityStopped(@NonNull Activity activity) {}
    @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}
    @Override public void onActivityDestroyed(@NonNull Activity activity) {}
}
