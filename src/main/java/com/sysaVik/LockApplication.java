package com.sysaVik;

import android.app.Application;

import com.sysaVik.Ads.AppOpenManager;

/** The app's process: one AppOpenManager loads an app-open ad at start and shows it as the app's screens start. */
public class LockApplication extends Application {
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
        registerActivityLifecycleCallbacks(appOpenManager);
        appOpenManager.loadAd();
    }
}
