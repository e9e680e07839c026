/*
 * Robolectric tests of the lock screen's control center, built on LockTestBase's app, prefs,
 * startLock, tap, touch, keys and res helpers. Each test opens the panel from a LockHomeView and
 * works its toggles, sliders and shortcuts. It then reads the effect back from Robolectric's
 * system services and settings tables, the buttons' drawables and the activities that were
 * started. Shortcuts are told apart by the ACTIVITY_CALL extra of each started intent. A locked
 * settings shortcut must first go through the passcode screen.
 */
package app.lockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.lock.ioslock.screenlock.iosscreenlock.R;
import com.sysaVik.theme.LockHomeView;
import com.sysaVik.theme.LockTestBase;
import com.sysaVik.theme.VerticalSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ControlCenterViewTest extends LockTestBase {

    /**
     * Navigates to the control center and then polls up to 100 times, sleeping 5 ms and idling
     * each time, until the volume bar's maximum reaches 15. It idles another 100 ms before
     * returning the panel.
     */
    ControlCenterView open(LockHomeView v) throws InterruptedException {
        v.navigateTo(LockHomeView.LockState.CONTROL_CENTER);
        for (int i = 0; i < 100 && v.controlPanel.volumeSeekBar.getMax() != 15; i++) { // its volume range comes from a thread
            Thread.sleep(5);
            idle(0);
        }
        idle(100);
        return v.controlPanel;
    }

    /** Drags a vertical bar to progress p, top being its maximum. */
    void slide(VerticalSeekBar bar, int p) {
        // Every event shares one timestamp; only the move's y position depends on p.
        long t = SystemClock.uptimeMillis();
        touch(bar, t, MotionEvent.ACTION_DOWN, 5, 5);
        // Worked example: height 300, max 100, p 50 gives y = 300 * 50.5 / 100 = 151.5. The half
        // step puts the touch in the middle of step p rather than on its edge.
        touch(bar, t, MotionEvent.ACTION_MOVE, 5, bar.getHeight() * (bar.getMax() - p + 0.5f) / bar.getMax());
        touch(bar, t, MotionEvent.ACTION_UP, 5, 5);
    }

    /**
     * Removes the next started intent from the queue and returns its ACTIVITY_CALL extra, or 0 if
     * there is none. Each call reads the following intent in start order.
     */
    int nextCall() {
        return shadowOf(app).getNextStartedActivity().getIntExtra("ACTIVITY_CALL", 0);
    }

    @Test
    public void togglesSlidersAndShortcutsActOnTheSystem() throws Exception {
        // A flash feature and a camera "0" give the flashlight something to turn on, and rotation
        // starts at 1 so the toggle has something to turn off.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        ContentResolver cr = app.getContentResolver();
        Settings.System.putInt(cr, "accelerometer_rotation", 1);
        LockHomeView v = startLock().iosLayout;
        ControlCenterView cc = open(v);
        // A click must turn wifi off, switch the icon to its off drawable and hide the status
        // bar's wifi icon.
        cc.wifiButton.performClick();
        assertFalse(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        assertEquals(R.drawable.ios11_control_center_wifi_off, res(cc.wifiButton.getDrawable()));
        assertEquals(View.GONE, v.rootLayout.findViewById(R.id.lockscreen_statusbar_wifiicon).getVisibility());
        // Compared with the state before the click, so the check holds whether Bluetooth starts on
        // or off.
        boolean bt = BluetoothAdapter.getDefaultAdapter().isEnabled();
        cc.bluetoothButton.performClick();
        assertEquals(!bt, BluetoothAdapter.getDefaultAdapter().isEnabled());
        tap(cc.flashlightButton);
        assertTrue(shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).getTorchMode("0"));
        assertEquals(R.drawable.ios11_control_center_flashlight_on, res(cc.flashlightButton.getDrawable()));
        tap(cc.dndButton);
        assertEquals(4, ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getCurrentInterruptionFilter());
        assertEquals(R.drawable.ios11_control_center_dnd_on, res(cc.dndButton.getDrawable()));
        Settings.Global.putInt(cr, "zen_mode", 0); // below API 23 the mode lives in the global table
        // For this one tap SDK_INT is set to 22 so the pre-23 branch runs. The finally block
        // restores 35 even if the tap throws, so later steps do not run on the old branch.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            tap(cc.dndButton);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        // That tap moves zen_mode from the 0 set above to 1.
        assertEquals(1, Settings.Global.getInt(cr, "zen_mode"));
        tap(cc.rotationButton);
        assertEquals(0, Settings.System.getInt(cr, "accelerometer_rotation"));
        assertEquals(R.drawable.ios11_control_center_lock_device_off, res(cc.rotationButton.getDrawable()));
        // With the maximum of 15 found in open, the bar is dragged to step 4, which must become
        // the music stream volume.
        slide(cc.volumeSeekBar, 4);
        assertEquals(4, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        // Six shortcuts are used here. The extras of the six started activities, read in start
        // order, must be 8 4 3 2 6 5.
        cc.rootView.findViewById(R.id.control_center_cellular).performClick();
        cc.rootView.findViewById(R.id.control_center_airplane).performClick();
        tap(cc.cameraButton);
        tap(cc.calculatorButton);
        tap(cc.alarmButton);
        tap(cc.settingsText);
        assertEquals("8 4 3 2 6 5", nextCall() + " " + nextCall() + " " + nextCall() + " " + nextCall() + " " + nextCall() + " " + nextCall());
    }

    @Test
    public void brightnessMapsToManual0To255AndOnlyQuickStillTapsCountAndLockedSettingsAsksPasscode() throws Exception {
        // A stored simple passcode makes the settings shortcut require an unlock first.
        prefs.edit().putString("pass_code", "1234").putBoolean("sb_simple_passcode", true).commit();
        LockHomeView v = startLock().iosLayout;
        ControlCenterView cc = open(v);
        ContentResolver cr = app.getContentResolver();
        // Pairs of bar position and stored brightness: 50 gives 127 (255 * 50 / 100 = 127.5, cut
        // to 127), 0 gives 0 and 100 gives 255, and the mode must be 0 each time.
        for (int[] p : new int[][]{{50, 127}, {0, 0}, {100, 255}}) {
            slide(cc.brightnessSeekBar, p[0]);
            assertEquals(p[1], Settings.System.getInt(cr, "screen_brightness"));
            assertEquals(0, Settings.System.getInt(cr, "screen_brightness_mode"));
        }
        long t = SystemClock.uptimeMillis();
        // The first tap moves 21 px between down and up, and the second is held for 200 ms;
        // neither may start an activity.
        touch(cc.alarmButton, t, MotionEvent.ACTION_DOWN, 5, 5);
        touch(cc.alarmButton, t, MotionEvent.ACTION_UP, 26, 5);
        touch(cc.alarmButton, t, MotionEvent.ACTION_DOWN, 5, 5);
        idle(200);
        touch(cc.alarmButton, t, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // With a passcode set, the shortcut switches to the PASSCODE state instead of starting the
        // activity.
        tap(cc.settingsText);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(LockHomeView.LockState.PASSCODE, v.state);
        idle(100);
        // Entering the right code then starts the pending settings call, 8.
        keys(v.passCodeView, "1234");
        assertEquals(8, nextCall());
    }
}
