/*
 * Receives a broadcast of any action, logs it, and when the "sb_enable_screen_lock" preference is
 * on, which is the default, initialises LockScreenHelper and starts LockScreenService with
 * "needInitLayout" unless ActiveLockReceiver.isActive is already set.
 */
package com.sysaVik.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import helper.LockScreenHelper;
import app.lockscreen.ActiveLockReceiver;

public class RebootReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("RebootReceiver", " action" + intent.getAction());
        SharedPreferences pref = context.getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        boolean on = pref.getBoolean("sb_enable_screen_lock", true);
        if (on) {
            LockScreenHelper.init(context);
            // The static flag prevents a second start while it stays set; it is set even when the
            // start is skipped.
            if (!ActiveLockReceiver.isActive) {
                Intent lockService = new Intent(context, LockScreenService.class);
                lockService.putExtra("needInitLayout", true);
                // On API 23+ without overlay permission the service is not started, only logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                    Log.i("RebootReceiver", " need permission to show lock screen");
                } else {
                    context.startService(lockService);
                }

                Log.i("RebootReceiver", " action start lock service");
                ActiveLockReceiver.isActive = true;
            }
        } else {
            Log.i("RebootReceiver", " setting off ");
        }



    }
}
