/*
 * Callers make one static call and the platform check is done here, so nothing outside needs to
 * look at the SDK level first.
 */
package helper;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sysaVik.theme.ActiveLockService;

/**
 * Starts ActiveLockService, as a foreground service from Android O on.
 */
public class LockScreenHelper {

    public static void init(Context context) {
        Intent intent = new Intent(context, ActiveLockService.class);
        // From API 26 a plain background service start may be refused, so startForegroundService
        // is used from that level on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
