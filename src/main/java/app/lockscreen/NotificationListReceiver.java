/*
 * Receives the notification-list broadcast and rebuilds the lock-home list off the main thread.
 */
package app.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

public class NotificationListReceiver extends BroadcastReceiver {
    public final LockHomeController lockHome;

    public NotificationListReceiver(LockHomeController lockHome){
        this.lockHome = lockHome;
    }

    public void onReceive(Context context, Intent intent) {
        // goAsync keeps the broadcast open while the worker thread runs; finish closes it once the
        // list is handled, even when reading the extras failed.
        final BroadcastReceiver.PendingResult pendingResult = goAsync();
        Log.i(lockHome.tag, "receiver notification : ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Holding the controller's lock makes concurrent broadcasts rebuild the list one
                // after another.
                synchronized (lockHome.lock) {
                    try {
                        // A missing bundle or list throws, the exception is swallowed, and the
                        // shown list stays unchanged.
                        ArrayList list = (ArrayList) intent.getBundleExtra("com.android.lockscreen.bunder")
                                .getSerializable("com.android.lockscreen.list");
                        if (list != null) {
                            // Sorted newest first, the order setNotifications needs to place its
                            // day headers.
                            Collections.sort(list, lockHome.new NotificationTimeComparator());
                            lockHome.setNotifications(list);
                        }
                    } catch (Exception e) {
                    }
                    if (pendingResult != null) {
                        pendingResult.finish();
                    }
                }
            }
        }).start();
    }
}
