/*
 * Holds the string keys used with SharedHelper for fetched app-data values, a OneSignal app id,
 * and intentQuereka, which opens the stored link through ACTION_VIEW in whichever app handles it.
 */
package com.sysaVik.retrofit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Names of the app-data values (each key is its own name) and the Qureka link opener.
 */
public class Livechat_Const {
    public static final String ONESIGNAL_APP_ID = "app-id-not-set";

    public static final String ISQUREKA = "ISQUREKA";
    public static final String ISADSQUREKA = "ISADSQUREKA";
    public static final String ISADSBAN1Qureka = "ISADSBAN1Qureka";
    public static final String ISADSNativeQureka = "ISADSNativeQureka";
    public static final String ISNativeBanQureka = "ISNativeBanQureka";
    /**
     * ActivityLauncher compares the value under this key with "Google" to pick the first
     * interstitial network.
     */
    public static final String Mediation = "Mediation";
    public static final String ADMOB_BANNER_PUB_ID = "ADMOB_BANNER_PUB_ID";
    public static final String FB_BANNER_PUB_ID = "FB_BANNER_PUB_ID";
    public static final String QUREKA_LINK = "QUREKA_LINK";
    public static final String Image1 = "Image1";
    public static final String ImageAds1 = "ImageAds1";
    public static final String Square_Card1 = "Square_Card1";
    public static final String Banner_CardAds1 = "Banner_CardAds1";
    public static final String Big_CardAds1 = "Big_CardAds1";

    /** Opens the stored Qureka link. */
    public static void intentQuereka(Activity activity) {
        // The link is read at click time, so a value stored later takes effect without a restart.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SharedHelper.getKey(activity, QUREKA_LINK))));
    }
}
