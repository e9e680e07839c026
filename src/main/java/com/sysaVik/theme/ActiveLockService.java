/*
 * Keeps a started service in the foreground and, for its lifetime, routes screen-on and screen-off
 * broadcasts to an ActiveLockReceiver. onCreate registers the receiver and onDestroy unregisters
 * the same stored instance. onStartCommand promotes the service to the foreground with a
 * notification and asks to be recreated if it is killed.
 */
package com.sysaVik.theme;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.lockscreen.ActiveLockReceiver;

public class ActiveLockService extends Service {
    public BroadcastReceiver screenReceiver;
    public String tag = this.getClass().getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_ON");
        // Priority 999 puts this filter ahead of lower-priority receivers of the same actions when
        // a broadcast is delivered in order.
        filter.setPriority(999);
        filter.addAction("android.intent.action.SCREEN_OFF");
        this.screenReceiver = new ActiveLockReceiver();
        // The receiver is registered at runtime, so it receives screen on and off events only
        // while this service exists.
        registerReceiver(this.screenReceiver, filter);
    }
    public void onDestroy() {
        super.onDestroy();
        // The field must still hold the instance registered in onCreate, or unregistering fails.
        unregisterReceiver(this.screenReceiver);
        Log.i(this.tag, "stop ActiveLockService");
        }
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(this.tag, "start ActiveLockService");
        // From Android O a notification must belong to a channel, so the channel is created before
        // startForeground posts a notification to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("com.android.lockscreen", "My Background Service", NotificationManager.IMPORTANCE_NONE));
                startForeground(2, new NotificationCompat.Builder(this, "com.android.lockscreen").setCategory(NotificationCompat.CATEGORY_SERVICE).build());
            } catch (Exception e) {
                e.printStackTrace();
                }
        } else {
            // Before O the notification needs no channel, so a bare one is enough to start in the
            // foreground.
            startForeground(1, new Notification());
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
    }
