/*
 * Drives LockScreenService through its start, restart, call and unlock paths and checks the
 * overlay it adds to the window manager. Settings go into the shared preferences before startLock
 * or a later onStartCommand, and results are read back through the service's layouts and the
 * static screenView. Helpers read the attached overlay views, count registered receivers of a
 * class and pull the wallpaper bitmap from a root's background.
 */
package com.sysaVik.theme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.lock.ioslock.screenlock.iosscreenlock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.FileOutputStream;
import java.util.List;

import app.lockscreen.MediaUpdateReceiver;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenServiceTest extends LockTestBase {

    List<View> overlays(LockScreenService s) {
        return ((ShadowWindowManagerImpl) Shadow.extract(s.windowManager)).getViews();
    }

    long receivers(Class<?> type) {
        // Counts by instance type, so passing Object.class counts every registered receiver.
        return shadowOf(app).getRegisteredReceivers().stream().filter(w -> type.isInstance(w.getBroadcastReceiver())).count();
    }

    Bitmap wallpaper(View root) {
        return ((BitmapDrawable) root.getBackground()).getBitmap();
    }

    @Test
    public void startBuildsThemeXWithStoredSettingsAndShowsOverlay() throws Exception {
        // Each stored key maps to one assertion after the start: passcode, 12-hour clock, hidden
        // battery percentage, carrier, swipe text, asset wallpaper, music panel and hidden
        // notification list.
        prefs.edit().putString("pass_code", "1234").putBoolean("sb_simple_passcode", true)
                .putBoolean("sb_time_24h", false).putBoolean("sb_battery_percentage", false)
                .putString("carrier_name", "Acme").putString("swipe_unlock_text", "Up!")
                .putString("wall_name", "2.jpg").putBoolean("sb_music_control", false)
                .putBoolean("sb_hide_content", true).commit();
        LockScreenService s = startLock();
        LockHomeView v = s.iosLayout;
        // Exactly one overlay view, the theme layout's root, must be attached.
        assertEquals(List.of(v.rootLayout), overlays(s));
        assertEquals(View.VISIBLE, v.rootLayout.getVisibility());
        assertEquals("1234", v.passCodeView.passCode);
        // With a passcode stored, the layout reports itself secured.
        assertTrue(v.secured);
        assertFalse(v.unlockPanel.use24HourFormat);
        assertEquals(View.GONE, v.rootLayout.findViewById(R.id.lockscreen_statusbar_textbattery).getVisibility());
        assertEquals("Acme", text(v.rootLayout, R.id.lockscreen_statusbar_textcarrier));
        assertEquals("Up!", v.homeText.getText().toString());
        // The wallpaper name is looked up under the wps asset folder, and pixels are compared
        // rather than instances.
        assertTrue(wallpaper(v.rootLayout).sameAs(BitmapFactory.decodeStream(app.getAssets().open("wps/2.jpg"))));
        assertFalse(v.unlockPanel.musicPanelVisible);
        assertEquals(View.GONE, v.unlockPanel.recyclerView.getVisibility());
    }

    @Test
    public void laterStartAppliesOnlyChangesAndThemeChangeRebuilds() throws Exception {
        prefs.edit().putString("pass_code", "1234").commit();
        LockScreenService s = startLock();
        View first = LockScreenService.screenView;
        // One entered digit lets the restart show that the same layout is kept rather than
        // rebuilt.
        PassCodeView.enterDigit(s.iosLayout.passCodeView, 1);
        prefs.edit().putString("carrier_name", "Other").putBoolean("is_apple_wall", false).commit();
        // A 7 by 5 image in the private file wall, with is_apple_wall off, should become the
        // wallpaper; its width of 7 identifies it.
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                new FileOutputStream(app.getFileStreamPath("wall")));
        s.onStartCommand(new Intent(app, LockScreenService.class).putExtra("needInitLayout", true), 0, 2);
        // needInitLayout on an unchanged theme only reapplies settings: the view and the typed
        // digit stay, while carrier and wallpaper update.
        assertSame(first, LockScreenService.screenView);
        assertEquals("Other", text(first, R.id.lockscreen_statusbar_textcarrier));
        assertEquals(7, wallpaper(first).getWidth());
        assertEquals(1, (int) s.iosLayout.passCodeView.enteredCount);

        s.iosLayout.setShowContent(false);
        // Switching sb_themeX off swaps to the other layout, which must carry the carrier setting
        // over and replace the old root as the only overlay.
        prefs.edit().putBoolean("sb_themeX", false).commit();
        s.onStartCommand(new Intent(app, LockScreenService.class), 0, 3);
        assertNotSame(first, LockScreenService.screenView);
        assertSame(s.androidLayout.root, LockScreenService.screenView);
        assertEquals(List.of(s.androidLayout.root), overlays(s));
        assertEquals("Other", text(s.androidLayout.root, R.id.lockscreen_statusbar_textcarrier));
        assertEquals(0, receivers(LockHomeView.BatteryReceiver.class)); // the old layout let go of its registrations
        // Exactly one media receiver remains, so the rebuild does not leave a second one
        // registered.
        assertEquals(1, receivers(MediaUpdateReceiver.class));

        s.androidLayout.navigateTo(LockHomeView.LockState.CONTROL_CENTER);
        s.onDestroy();
        // Teardown runs from the control center state rather than home.
        assertEquals(List.of(), overlays(s));
        assertEquals(receivers(RebootReceiver.class), receivers(Object.class)); // the manifest's alone
        assertEquals(0, shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());
    }

    @Test
    public void callsHideTheOverlayAndIdleShowsItAgain() {
        LockScreenService s = startLock();
        // Ringing and off-hook both count as a call; each round ends idle, so the next state
        // starts from a visible overlay.
        for (String state : new String[]{TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK}) {
            app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", state));
            idle(0);
            assertEquals(View.INVISIBLE, LockScreenService.screenView.getVisibility());
            // A start command during a call must not bring the overlay back.
            s.onStartCommand(new Intent(app, LockScreenService.class), 0, 2);
            assertEquals(View.INVISIBLE, LockScreenService.screenView.getVisibility());
            app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", TelephonyManager.EXTRA_STATE_IDLE));
            idle(0);
            assertEquals(View.VISIBLE, LockScreenService.screenView.getVisibility());
        }
    }

    @Test
    public void unlockHidesAndOnlyAFreshLayoutStartShowsWithin400ms() {
        LockScreenService s = startLock();
        s.iosLayout.navigateTo(LockHomeView.LockState.CONTROL_CENTER);
        // needUnlock hides the overlay and returns the layout from the control center to HOME.
        s.onStartCommand(new Intent(app, LockScreenService.class).putExtra("needUnlock", true), 0, 2);
        assertEquals(View.INVISIBLE, LockScreenService.screenView.getVisibility());
        assertEquals(LockHomeView.LockState.HOME, s.iosLayout.state);
        // A start without a layout rebuild right after unlocking leaves the overlay hidden.
        s.onStartCommand(new Intent(app, LockScreenService.class).putExtra("needInitLayout", false), 0, 3);
        assertEquals(View.INVISIBLE, LockScreenService.screenView.getVisibility());
        // Moving the last lock time back 401 ms puts the next start just past the 400 ms window,
        // so it shows the overlay again.
        s.lastLockTime -= 401;
        s.onStartCommand(new Intent(app, LockScreenService.class).putExtra("needInitLayout", false), 0, 4);
        assertEquals(View.VISIBLE, LockScreenService.screenView.getVisibility());
    }
}
