// Stand-in for OneSignal SDK (not served here): logs with android.util.Log, sends nothing.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {
    public static int g;
    public static int f;

    public static void z(Context context) {
        Log.d("OneSignal", "init, log levels " + g + "/" + f);
    }

    public static void O(String appId) {
        Log.d("OneSignal", "app id " + appId);
    }
}
