package com.sysaVik.theme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sysaVik.getpermissionsetting.RequestPermissionActivity;
import com.sysaVik.mainsetting.MainSettingActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import app.lockscreen.ActiveLockReceiver;
import calculator.CalculatorLaunchCache;

/** Shared setup for the lock screen tests: fresh statics, overlay permission, the settings file, touch helpers. */
public abstract class LockTestBase {
    public Application app;
    public SharedPreferences prefs;

    @Before
    public void resetLockState() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("lockscreen_setting", 0);
        LockScreenService.screenView = null;
        ActiveLockReceiver.isActive = false;
        RequestPermissionActivity.isActive = false;
        MainSettingActivity.isRunning = false;
        NotificationLisenerIOSService.connected = false;
        CalculatorLaunchCache.intent = null;
        MusicControlService.playbackState = 1;
        MusicControlService.metadata = null;
        MusicControlService.transportControls = null;
        MusicControlService.trackTitle = MusicControlService.artistName = MusicControlService.albumName = null;
        MusicControlService.albumArt = null;
        MusicControlService.trackDuration = MusicControlService.playbackPosition = 0;
        ShadowSettings.setCanDrawOverlays(true);
        // The lock screen's hint animations restart forever: frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
    }

    /** Starts LockScreenService with the intent Android would deliver, as ActiveLockReceiver builds it. */
    public LockScreenService startLock() {
        Intent i = new Intent(app, LockScreenService.class).putExtra("needInitLayout", true);
        LockScreenService s = Robolectric.buildService(LockScreenService.class, i).create().startCommand(0, 1).get();
        idle(0);
        return s;
    }

    /** Lets ms pass (at least one frame) in 10 ms steps, so animations and timers see each frame. */
    public static void idle(long ms) {
        for (long t = 0; t < Math.max(ms, 20); t += 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Sends one touch event at (x, y) raw coordinates, down at downTime. */
    public static void touch(View v, long downTime, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** A quick tap: down and up at the same point. */
    public static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        touch(v, t, MotionEvent.ACTION_DOWN, 5, 5);
        touch(v, t, MotionEvent.ACTION_UP, 5, 5);
    }

    /** Presses the keypad keys of code as the grid lays them out (1-9 at 0-8, 0 at 10). */
    public static void keys(PassCodeView p, String code) {
        GridView grid = p.passCodeGridView;
        for (char c : code.toCharArray()) {
            int pos = c == '0' ? 10 : c - '1';
            View key = grid.getChildAt(pos - grid.getFirstVisiblePosition());
            if (key == null) key = grid.getAdapter().getView(pos, null, grid);
            touch(key, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5);
        }
    }

    public static int res(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
