package app.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.sysaVik.theme.LockScreenService;

/**
 * ActiveLockReceiver  starts our lock screen service when a broadcast arrives
 */
public class ActiveLockReceiver extends BroadcastReceiver {

	/**
	 * isActive sign of start or not
	 */
	public static boolean isActive = false;

	/**
	 * Start lock service if the app may draw overlays; the layout is initialized when the screen was turned off
	 *
	 * @param context context object
	 * @param intent  intent object
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("ActiveLockReceiver", " action" + intent.getAction());
		// Only a screen-off broadcast asks the service to rebuild its layout; any other action
		// passes false.
		boolean needInitLayout = Intent.ACTION_SCREEN_OFF
				.equals(intent.getAction());
		Intent i = new Intent(context, LockScreenService.class);
		i.putExtra("needInitLayout", needInitLayout);
		// From API 23, drawing overlays needs a granted permission. Without it the service is not
		// started, and isActive stays as it was.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (Settings.canDrawOverlays(context)) {
				context.startService(i);
			} else {
				Log.i("ActiveLockReceiver", " need permission to show lock screen");
				return;
			}
		} else {
			context.startService(i);
		}
		ActiveLockReceiver.isActive = true;
	}

}
