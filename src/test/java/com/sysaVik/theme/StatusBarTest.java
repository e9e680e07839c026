/*
 * Robolectric tests of the lock screen status bar, fed by a sticky battery broadcast, power
 * connect and disconnect broadcasts, time-tick broadcasts, and prefs written through LockTestBase.
 * They check the clock and date text, battery percentage and progress drawable, the Wi-Fi icon and
 * the carrier name, plus the 12-hour clock mode. The battery test runs under both layouts.
 */
package com.sysaVik.theme;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lock.ioslock.screenlock.iosscreenlock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class StatusBarTest extends LockTestBase {

    void battery(int level, int scale) {
        // Sent sticky so that a receiver registered later still gets the latest level; in the
        // first test battery() runs before startLock. The shown percentage is level over scale,
        // e.g. 45 of 50 gives "90%".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", scale));
        // idle(0) delivers the queued broadcast before the assertions read the views.
        idle(0);
    }

    void power(String action) {
        app.sendBroadcast(new Intent(action));
        idle(0);
    }

    @Test
    public void statusBarShowsClockBatteryWifiAndCarrier() {
        // 45/50 is 90%, well above the low threshold, so the normal drawable is expected; with
        // Wi-Fi off the Wi-Fi icon must be GONE.
        battery(45, 50);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        prefs.edit().putString("carrier_name", "Telco").commit();
        View root = startLock().iosLayout.rootLayout;
        assertTrue(text(root, R.id.lock_home_time).matches("\\d\\d:\\d\\d"));
        assertEquals(new SimpleDateFormat("EEEE, MMMM d").format(new Date()), text(root, R.id.lock_home_date));
        assertEquals("90%", text(root, R.id.lockscreen_statusbar_textbattery));
        ProgressBar bar = root.findViewById(R.id.lockscreen_statusbar_battery);
        assertEquals(90, bar.getProgress());
        assertEquals(R.drawable.normal_battery_seekbar_progress, res(bar.getProgressDrawable()));
        assertEquals(View.GONE, root.findViewById(R.id.lockscreen_statusbar_wifiicon).getVisibility());
        assertEquals("Telco", text(root, R.id.lockscreen_statusbar_textcarrier));
    }

    @Test
    public void twelveHourSettingAndTimeTickRedrawTheClock() {
        LockScreenService s = startLock();
        TextView time = s.iosLayout.rootLayout.findViewById(R.id.lock_home_time);
        prefs.edit().putBoolean("sb_time_24h", false).commit();
        s.onStartCommand(new Intent(app, LockScreenService.class), 0, 2);
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d [AP]M"));
        // Blanking the text first proves that the TIME_TICK broadcast itself rewrote the clock.
        time.setText("");
        power(Intent.ACTION_TIME_TICK);
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d [AP]M"));
    }

    @Test
    public void batteryDrawableSwitchesAtFifteenAndFollowsTheCharger() {
        // The same sequence runs for both layouts; resetLockState runs before each pass so that
        // startLock builds the layout the theme switch selects.
        for (boolean themeX : new boolean[]{true, false}) {
            resetLockState();
            prefs.edit().putBoolean("sb_themeX", themeX).commit();
            startLock();
            View root = LockScreenService.screenView;
            ProgressBar bar = root.findViewById(R.id.lockscreen_statusbar_battery);
            View charging = root.findViewById(R.id.lockscreen_statusbar_charging);
            // Traced drawables: 10% on the charger gives low; 16% on the charger gives
            // charging_normal; 15% gives low again, so 15% and below count as low even while
            // charging; 50% off the charger gives normal, connecting gives charging_normal,
            // disconnecting gives normal. The charging icon follows connect and disconnect.
            battery(10, 100);
            power(Intent.ACTION_POWER_CONNECTED);
            assertEquals(View.VISIBLE, charging.getVisibility());
            assertEquals(R.drawable.low_battery_seekbar_progress, res(bar.getProgressDrawable()));
            battery(16, 100);
            assertEquals(R.drawable.charging_normal_battery_seekbar_progress, res(bar.getProgressDrawable()));
            battery(15, 100);
            assertEquals("15%", text(root, R.id.lockscreen_statusbar_textbattery));
            assertEquals(R.drawable.low_battery_seekbar_progress, res(bar.getProgressDrawable()));
            power(Intent.ACTION_POWER_DISCONNECTED);
            assertEquals(View.GONE, charging.getVisibility());
            battery(50, 100);
            assertEquals(R.drawable.normal_battery_seekbar_progress, res(bar.getProgressDrawable()));
            power(Intent.ACTION_POWER_CONNECTED);
            assertEquals(R.drawable.charging_normal_battery_seekbar_progress, res(bar.getProgressDrawable()));
            power(Intent.ACTION_POWER_DISCONNECTED);
            assertEquals(R.drawable.normal_battery_seekbar_progress, res(bar.getProgressDrawable()));
        }
    }
}
