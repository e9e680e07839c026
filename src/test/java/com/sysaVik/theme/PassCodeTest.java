/*
 * Robolectric tests drive the passcode keypad of both lock layouts through the LockTestBase
 * helpers (startLock, keys, idle, touch), reading widget state straight from package-visible
 * fields. They check dot fill, the Delete/Cancel handle, the wrong-code reset, unlock side effects
 * and how many dots each code length shows. Every test starts from the stored code "1234" with the
 * simple-passcode switch on, set in the @Before method.
 */
package com.sysaVik.theme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.lock.ioslock.screenlock.iosscreenlock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PassCodeTest extends LockTestBase {
    /**
     * Shadow of the last MediaPlayer the app creates, captured by the create listener; it stays
     * null when no player is made, which the tests use to prove that no unlock sound played.
     */
    ShadowMediaPlayer player;

    @Before
    public void sound() {
        player = null;
        // Every data source reports a 500 ms duration with no preparation delay, so a created
        // player can start playing at once under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player = shadow);
        // commit writes synchronously, so the code and switch are stored before startLock runs.
        prefs.edit().putString("pass_code", "1234").putBoolean("sb_simple_passcode", true).commit();
    }

    /**
     * A dot counts as filled when it is disabled; indexes are zero-based, so 0 to 3 cover a
     * four-digit code.
     */
    static boolean filled(PassCodeView p, int dot) {
        return !p.dotViews[dot].isEnabled();
    }

    @Test
    public void themeXKeypadWrongCodeShakesBackAndRightCodeUnlocks() {
        // Vibration and unlock sound are switched on so that the right code's side effects can be
        // checked; the theme8 test leaves them unset and asserts neither happens.
        prefs.edit().putBoolean("sb_vibration", true).putBoolean("sb_unlock_sound", true).commit();
        LockHomeView v = startLock().iosLayout;
        v.navigateTo(LockHomeView.LockState.PASSCODE);
        idle(100);
        PassCodeView p = v.passCodeView;
        keys(p, "12");
        assertTrue(filled(p, 0) && filled(p, 1) && !filled(p, 2));
        // With digits entered the handle reads Delete; the handle test shows it reads Cancel once
        // no digit is left.
        assertEquals("Delete", p.handleButton.getText().toString());
        // "1299" does not match "1234": 300 ms later the hint reads Try again, the dots are
        // cleared, and no player was created, so a wrong code plays no sound.
        keys(p, "99");
        idle(300);
        assertEquals("Try again", p.hintText.getText().toString());
        assertFalse(filled(p, 0));
        assertNull(player);
        // The stored code asks the vibrator for 100 ms, starts the player, hides the lock screen
        // view and returns the layout to HOME.
        keys(p, "1234");
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        assertTrue(player.isReallyPlaying());
        assertEquals(View.INVISIBLE, LockScreenService.screenView.getVisibility());
        assertEquals(LockHomeView.LockState.HOME, v.state);
    }

    @Test
    public void theme8PasscodePageUnlocksWithTheRightCode() {
        prefs.edit().putBoolean("sb_themeX", false).commit();
        LockScreenView v = startLock().androidLayout;
        v.pager.setCurrentItem(0, false);
        idle(100);
        assertEquals(View.VISIBLE, LockScreenService.screenView.getVisibility());
        assertEquals(v.pager, v.passcodePanel.getRootView().getParent());
        keys(v.passcodePanel, "1");
        View handle = v.passcodePanel.getRootView().findViewById(R.id.pass_code_handle);
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        // The tap is centred horizontally and 4 px above the handle's bottom edge, and it is sent
        // to v.root rather than to the handle, so it must reach Delete through the layout's own
        // dispatch and remove the single entered digit.
        float x = at[0] + handle.getWidth() / 2f, y = at[1] + handle.getHeight() - 4; // the lower edge of Delete
        long t = SystemClock.uptimeMillis();
        touch(v.root, t, MotionEvent.ACTION_DOWN, x, y);
        touch(v.root, t, MotionEvent.ACTION_UP, x, y);
        idle(0);
        assertFalse(filled(v.passcodePanel, 0));
        keys(v.passcodePanel, "1234");
        assertEquals(View.INVISIBLE, LockScreenService.screenView.getVisibility());
        // Unlocking moves the pager to page 1; with the vibration and sound switches never set in
        // this test, nothing vibrates and no player is made.
        assertEquals(1, v.pager.getCurrentItem());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertNull(player);
    }

    @Test
    public void handleDeletesThenCancelsAndEmergencyOpensDialer() {
        LockHomeView v = startLock().iosLayout;
        v.navigateTo(LockHomeView.LockState.PASSCODE);
        idle(100);
        PassCodeView p = v.passCodeView;
        keys(p, "1");
        // The first click deletes the only digit, leaving enteredCount at 0 and the label Cancel
        // while the state stays PASSCODE; the second click cancels to HOME and hides the panel,
        // but the lock screen stays shown.
        p.handleButton.performClick();
        assertFalse(filled(p, 0));
        assertEquals(0, (int) p.enteredCount);
        assertEquals("Cancel", p.handleButton.getText().toString());
        assertEquals(LockHomeView.LockState.PASSCODE, v.state);
        p.handleButton.performClick();
        assertEquals(LockHomeView.LockState.HOME, v.state);
        assertEquals(View.GONE, p.getRootView().getVisibility());
        assertEquals(View.VISIBLE, LockScreenService.screenView.getVisibility());
        // Emergency starts TransparentActivity with ACTIVITY_CALL 1, the call that
        // TransparentActivityTest shows starting an ACTION_MAIN intent.
        p.getRootView().findViewById(R.id.pass_code_emergency).performClick();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("ACTIVITY_CALL", 0));
    }

    @Test
    public void dotsFollowThePasscodeLength() {
        PassCodeView p = startLock().iosLayout.passCodeView;
        // Each row is {code length, expected visibility of dot 4, expected visibility of dot 5}:
        // four digits hide both extra dots, five show dot 4, six show both.
        int[][] shown = {{4, View.GONE, View.GONE}, {5, View.VISIBLE, View.GONE}, {6, View.VISIBLE, View.VISIBLE}};
        for (int[] row : shown) {
            p.setPassCode("123456".substring(0, row[0]));
            assertEquals(row[1], p.dotViews[4].getVisibility());
            assertEquals(row[2], p.dotViews[5].getVisibility());
        }
        // The loop leaves "123456" as the code, so five keys fill dots 0 to 4 only, and the sixth
        // key unlocks.
        keys(p, "12345");
        assertTrue(filled(p, 4) && !filled(p, 5));
        keys(p, "6");
        assertEquals(View.INVISIBLE, LockScreenService.screenView.getVisibility());
    }
}
