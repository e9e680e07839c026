/*
 * Robolectric tests for the passcode screen. A new code is entered, then entered again to confirm,
 * and is saved under "pass_code". An existing code must be typed before a new one. A four- or
 * five-digit code needs Next, while a sixth digit moves on without it. A failed confirmation
 * starts over with a failed hint. Cancel saves nothing.
 */
package com.sysaVik.passworksetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.lock.ioslock.screenlock.iosscreenlock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PassCodeSettingActivityTest {
    /**
     * The same preferences file the screen reads, so tests can preset an old code and read the
     * saved one.
     */
    final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("lockscreen_setting", 0);

    PassCodeSettingActivity open() {
        return Robolectric.buildActivity(PassCodeSettingActivity.class).setup().get();
    }

    static void type(PassCodeSettingActivity p, String digits) {
        // Appends one character at a time so text-change handling runs per key, as with real
        // typing.
        for (char c : digits.toCharArray()) p.passcodeInput.append(String.valueOf(c));
    }

    /**
     * Checks, in one call, which stage hint shows, the failed-hint text and that the input was
     * cleared between stages.
     */
    static void assertTexts(PassCodeSettingActivity p, int hint, String failed, String input) {
        assertEquals(p.getString(hint), p.hintText.getText().toString());
        assertEquals(failed, p.failedHintText.getText().toString());
        assertEquals(input, p.passcodeInput.getText().toString());
    }

    @Test
    public void sixDigitCodeTypedTwiceIsSavedAndTheScreenCloses() {
        PassCodeSettingActivity p = open();
        assertTexts(p, R.string.passcode_settings_new_hint, "", "");
        // The sixth digit moves to the confirm stage without Next and clears the input.
        type(p, "123456");
        assertTexts(p, R.string.passcode_settings_re_new_hint, "", "");
        type(p, "123456");
        // Runs the queued work so the save and finish take effect before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("123456", prefs.getString("pass_code", ""));
        assertTrue(p.isFinishing());
    }

    @Test
    public void nextFromFourDigitsAndAMismatchShowsTheFailedHint() {
        PassCodeSettingActivity p = open();
        // The input is cleared before each length; Next shows only for four or five digits, e.g.
        // GONE for "123" and VISIBLE for "1234".
        for (String code : new String[]{"1", "12", "123", "1234", "12345"}) {
            p.passcodeInput.setText("");
            type(p, code);
            assertEquals(code, code.length() >= 4 ? View.VISIBLE : View.GONE, p.nextButton.getVisibility());
        }
        p.passcodeInput.setText("");
        type(p, "1234");
        p.nextButton.performClick();
        assertTexts(p, R.string.passcode_settings_re_new_hint, "", "");
        assertEquals(View.GONE, p.nextButton.getVisibility());
        // The confirm stage checks as soon as it has as many digits as the first code, so "4321"
        // against "1234" fails. It returns to the new-code stage with the failed hint and saves
        // nothing.
        type(p, "4321");
        assertTexts(p, R.string.passcode_settings_new_hint, p.getString(R.string.passcode_settings_new_failed_hint), "");
        assertEquals("", prefs.getString("pass_code", ""));
        assertFalse(p.isFinishing());
        type(p, "5678");
        assertEquals(View.VISIBLE, p.nextButton.getVisibility());
        p.nextButton.performClick();
        assertTexts(p, R.string.passcode_settings_re_new_hint, "", "");
    }

    @Test
    public void anExistingCodeMustBeTypedFirst() {
        // A stored code puts the screen in the old-code stage first.
        prefs.edit().putString("pass_code", "2580").apply();
        PassCodeSettingActivity p = open();
        assertTexts(p, R.string.passcode_settings_old_hint, "", "");
        // A wrong four-digit old code stays in that stage and shows the old failed hint.
        type(p, "2581");
        assertTexts(p, R.string.passcode_settings_old_hint, p.getString(R.string.passcode_settings_old_failed_hint), "");
        type(p, "2580");
        assertTexts(p, R.string.passcode_settings_new_hint, "", "");
        // The new code is then set as usual, with Next after four digits and a matching
        // confirmation.
        type(p, "9999");
        p.nextButton.performClick();
        type(p, "9999");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9999", prefs.getString("pass_code", ""));
        assertTrue(p.isFinishing());
    }

    @Test
    public void cancelClosesWithoutSaving() {
        PassCodeSettingActivity p = open();
        type(p, "1234");
        // Cancel finishes the screen even with digits typed, and no code is stored.
        p.findViewById(R.id.passcode_settings_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(p.isFinishing());
        assertEquals("", prefs.getString("pass_code", ""));
    }
}
