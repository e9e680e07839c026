/*
 * Turns the system broadcast sent when system dialogs close into home and recents callbacks. The
 * constructor builds a filter for that one action; the owner then sets listener and receiver and
 * registers the receiver on context. onReceive reads the broadcast's reason extra to pick the
 * listener method. HomeKeyReceiver is an inner class, so it reads the outer listener field on each
 * broadcast, and the listener can be set or replaced after registration.
 */
package com.sysaVik.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.Objects;

public class HomeKeyWatcher {

    /**
     * Read on every broadcast; while it is null, broadcasts with a reason are logged and then
     * dropped.
     */
    public HomeKeyListener listener;
    /**
     * Stays null until the owner creates one; the owner treats null as not registered and resets
     * it after unregistering.
     */
    public HomeKeyReceiver receiver = null;
    public Context context;
    public IntentFilter filter;

    public interface HomeKeyListener {
        void onHomePressed();

        void onRecentPressed();
    }

    public HomeKeyWatcher(Context context) {
        this.context = context;
        // Only this action is matched, so the receiver gets no other broadcasts.
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public class HomeKeyReceiver extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    Log.e("HomeWatcher", "action:" + action + ",reason:" + reason);
                    if (listener == null)
                        return;

                    // A reason of homekey or assist calls onHomePressed and recentapps calls
                    // onRecentPressed; any other reason does nothing.
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        // home key pressed
                        Objects.requireNonNull(listener).onHomePressed();
                    } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        Objects.requireNonNull(listener).onRecentPressed();
                    } else if (reason.equals(SYSTEM_DIALOG_REASON_ASSIST)) {
                        Objects.requireNonNull(listener).onHomePressed();
                    }
                }
            }
        }
    }
}
