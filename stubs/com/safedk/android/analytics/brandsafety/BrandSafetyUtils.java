// Stand-in for SafeDK (not served here): logs the ad click it is told of.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.util.Log;

public class BrandSafetyUtils {
    public static void detectAdClick(Intent intent, String sdkPackage) {
        Log.d("SafeDK", "ad click " + sdkPackage + ": " + intent);
    }
}
