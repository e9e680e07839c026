/*
 * Mirrors status-bar notifications from other apps into a map keyed by tag + id + package and
 * broadcasts the whole list inside this app as "com.android.lockscreen.updatelist" whenever it
 * changes. onStartCommand extras ask it to reload and send the list, open a notification's content
 * intent, cancel notifications by key, or rebind, which only logs. The static connected flag
 * follows the listener connection and decides whether a reload is attempted. On creation and on
 * unbind it reads the "lockscreen_setting" preference and may initialise LockScreenHelper and
 * start LockScreenService, guarded by static flags of other classes.
 */
package com.sysaVik.theme;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.lock.ioslock.screenlock.iosscreenlock.R;
import com.sysaVik.getpermissionsetting.RequestPermissionActivity;
import com.sysaVik.mainsetting.MainSettingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import helper.LockScreenHelper;
import app.lockscreen.ActiveLockReceiver;
import app.lockscreen.NotificationInfo;

public class NotificationLisenerIOSService extends NotificationListenerService {

    public String logTag = getClass().getSimpleName();
    //list contain all status bar Notification

    public Map notifications = new HashMap();
    /**
     * Static; true from onListenerConnected until disconnect or unbind.
     */
    public static boolean connected = false;

    /**
     * Clears the map first so dismissed notifications disappear, then refills it; any exception is
     * printed and leaves the map partly filled or empty.
     */
    public void loadActiveNotifications() {
        Log.i(logTag, "getActiviveNotification");
        notifications.clear();
        try {
            StatusBarNotification[] statusBarNotifications = this.getActiveNotifications();
            for (StatusBarNotification notif : statusBarNotifications) {
                String packagename = notif.getPackageName();
                Integer id = notif.getId();
                String tag = notif.getTag();
                long post = notif.getPostTime();
                // title is null when the extra is absent, and such notifications are skipped; text
                // defaults to "".
                String title = Objects.toString(notif.getNotification().extras.getCharSequence("android.title"), null);
                String text = notif.getNotification().extras.getCharSequence("android.text", "").toString();


                if (title != null) {
                    if (packagename != null) {
                        // Excludes this app's own notifications and any whose title starts with
                        // the app name.
                        if (!packagename.equals(getPackageName())
                                && !title.startsWith(getString(R.string.app_name))) {
                            notifications.put(
                                    tag + id + packagename,
                                    new NotificationInfo(tag + id + packagename,
                                            packagename, title,
                                            text, post));
                        } else {
                            Log.i(logTag, "getActiviveNotification current app notifiation");
                        }
                    }
                }
            }
            Log.i(logTag, "end get ActiviveNotification size: " + notifications.size());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Linear search of the live notifications, rebuilding the same key; when delete is set it
     * cancels by the system key. Returns null on no match or on any exception.
     */
    public StatusBarNotification findNotification(String key, boolean delete) {

        try {
            StatusBarNotification[] statusBarNotifications = this.getActiveNotifications();
            for (StatusBarNotification notif : statusBarNotifications) {

                String packageName = notif.getPackageName();
                Integer id = notif.getId();
                String tag = notif.getTag();
                String tempKey = tag + id + packageName;
                if (tempKey.equals(key)) {
                    if (delete) {
                        cancelNotification(notif.getKey());
                    }
                    return notif;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void sendNotificationList() {
        Intent intent = new Intent("com.android.lockscreen.updatelist");
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        // Values are copied into an ArrayList so the list can go into the bundle as a
        // Serializable.
        ArrayList arr = new ArrayList(notifications.values());
        Log.i(logTag, "send BroadCast  : " + arr.size());
        bundle.putSerializable("com.android.lockscreen.list", arr);
        // Receivers read the list from bundle extra "com.android.lockscreen.bunder" under key
        // "com.android.lockscreen.list"; setPackage limits delivery to this app.
        intent.putExtra("com.android.lockscreen.bunder", bundle);
        try {
            sendBroadcast(intent);

        } catch (Exception e) {
        }

    }


    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferences pref = getSharedPreferences("lockscreen_setting", MODE_PRIVATE);
        // Defaults to true, so the lock screen counts as enabled until the setting is turned off.
        boolean on = pref.getBoolean("sb_enable_screen_lock", true);
        if (on) {
            LockScreenHelper.init(this);
            boolean isNewReinstall = false;
            try {
                long lastUpdateTime = getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime;
                Log.i(logTag, "lastupdate time" + lastUpdateTime);
                // An install or update less than 60000 ms before creation, e.g. 30 s earlier,
                // counts as a new reinstall and skips starting the lock service.
                if (System.currentTimeMillis() - lastUpdateTime < 60000) {
                    isNewReinstall = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Starts only when none of the four flags is set; isActive is set even when the start
            // was skipped for missing overlay permission.
            if (!isNewReinstall && !ActiveLockReceiver.isActive && !RequestPermissionActivity.isActive && !MainSettingActivity.isRunning) {
                Intent lockService = new Intent(NotificationLisenerIOSService.this, LockScreenService.class);
                lockService.putExtra("needInitLayout", true);
                // On API 23+ without overlay permission the start is skipped and only logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(NotificationLisenerIOSService.this)) {
                    Log.i(logTag, " need permission to show lock screen");
                } else {
                    NotificationLisenerIOSService.this.startService(lockService);
                }
                ActiveLockReceiver.isActive = true;
            }
            Log.i(logTag, " action start lock service");
        } else {
            Log.i(logTag, " setting off ");
        }

        Log.i(logTag, "service create");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(logTag, "service destroy");

    }

    @Override
    public void onListenerDisconnected() {
        Log.i(logTag, "onListenerDisconnected");
        connected = false;
        super.onListenerDisconnected();
    }

    @Override
    public void onListenerConnected() {
        connected = true;
        Log.i(logTag, "onListenerConnected");
        loadActiveNotifications();
        // An empty list is not broadcast, so receivers keep whatever list they last got.
        if (notifications.size() > 0) {
            Log.i(logTag, "onListenerConnected  : " + notifications.size());
            sendNotificationList();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.getBooleanExtra("com.android.lockscreen.getlist", false)) {
                Log.i(logTag, "onStartCommand  get List");
                // When not connected, the existing map is sent as it stands.
                if (connected) {
                    loadActiveNotifications();
                }
                if (notifications.size() > 0) {
                    sendNotificationList();
                }
            } else if (intent.getStringExtra("com.android.lockscreen.opennotification") != null) {
                String key = intent.getStringExtra("com.android.lockscreen.opennotification");
                StatusBarNotification notif = findNotification(key, false);
                if (notif != null) {
                    Log.i(logTag, "onStartCommand open sb");
                    // Any failure, including a notification without a content intent, is caught
                    // and printed.
                    try {
                        // Send the PendingIntent
                        Log.i(logTag, "sendIntent");
                        notif.getNotification().contentIntent.send();

                    } catch (Exception e) {
                        System.out.println("Sending contentIntent failed: ");

                    }
                }
            } else if (intent.getStringArrayListExtra("com.android.lockscreen.deletenotification") != null) {
                ArrayList<String> keysToDelete = intent.getStringArrayListExtra("com.android.lockscreen.deletenotification");
                // Each key is cancelled; the map entry goes away later, through
                // onNotificationRemoved.
                for (String key : keysToDelete) {
                    StatusBarNotification temp = findNotification(key, true);
                    if (temp != null) {
                        Log.i(logTag, "onStartCommand delete sb");
                    }
                }


            } else if (intent.getBooleanExtra("com.android.lockscreen.rebind", false)) {
                // On API 24+ a rebind request only logs while disconnected.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (!connected) {
                        Log.i(logTag, "onStartCommand request rebind");
                    }
                }

            }
        }

        return START_STICKY;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        String packagename = sbn.getPackageName();
        Integer id = sbn.getId();
        String tag = sbn.getTag();
        long post = sbn.getPostTime();

        String title = Objects.toString(sbn.getNotification().extras.getCharSequence("android.title"), null);
        String text = sbn.getNotification().extras.getCharSequence("android.text", "").toString();
        if (title != null) {
            if (packagename != null) {
                // Same filter as loadActiveNotifications; put replaces an entry with the same key,
                // so an updated notification overwrites its old info before the list is sent.
                if (!packagename.equals(getPackageName()) && !title.startsWith(getString(R.string.app_name))) {

                    Log.i(logTag, "onNotificationPosted title: " + title + " con ");
                    Log.i(logTag, "onNotificationPosted key: " + tag + id + packagename);
                    notifications.put(
                            tag + id + packagename,
                            new NotificationInfo(tag + id + packagename,
                                    packagename, title,
                                    text, post));
                    Log.i(logTag, "onNotificationPosted : " + notifications.size());
                    sendNotificationList();
                } else {
                    Log.i(logTag, "onNotificationPosted current app notifiation");
                }

            }
        }

    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Marks the listener disconnected and stops the service, then reinitialises the helper if
        // the lock setting is on.
        connected = false;
        Log.i(logTag, "on Unbind  : ");
        stopSelf();
        SharedPreferences pref = getSharedPreferences("lockscreen_setting", MODE_PRIVATE);
        boolean on = pref.getBoolean("sb_enable_screen_lock", true);
        if (on) {
            LockScreenHelper.init(this);
        } else {
            Log.i(logTag, "onUnbind off setting ");
        }


        return super.onUnbind(intent);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Only keys present in the map trigger a broadcast; filtered notifications fall to the
        // else branch and are just logged.
        if (notifications.containsKey(sbn.getTag() + sbn.getId() + sbn.getPackageName())) {
            notifications.remove(sbn.getTag() + sbn.getId() + sbn.getPackageName());

            Log.i(logTag, "onNotificationRemoved  : " + notifications.size());
            sendNotificationList();
        } else {
            Log.i(logTag, "onNotificationRemoved  : remove current notification app ");
        }


    }
}
