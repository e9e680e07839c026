/*
 * Checks that the status-bar cover activity, opened over a running lock screen, hides the
 * navigation and status bars and finishes either on a tap or shortly after launch when its intent
 * asks.
 */
package com.sysaVik.theme;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HackStatusBarActivityTest extends LockTestBase {
    @Test
    public void hidesSystemBarsAndFinishesOnTouchOrWhenAsked() {
        startLock();
        HackStatusBarActivity a = Robolectric.buildActivity(HackStatusBarActivity.class).setup().get();
        View decor = a.getWindow().getDecorView();
        int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // Both hide flags must be set on the decor view; masking with both catches either one
        // missing.
        assertTrue((decor.getSystemUiVisibility() & hidden) == hidden);
        assertFalse(a.isFinishing());
        tap(decor);
        assertTrue(a.isFinishing());
        Intent i = new Intent(app, HackStatusBarActivity.class).putExtra("needfinish", true);
        HackStatusBarActivity b = Robolectric.buildActivity(HackStatusBarActivity.class, i).setup().get();
        idle(150);
        assertTrue(b.isFinishing());
    }
}
