/*
 * Robolectric tests for gestures on the lock screen. touch, startLock, idle(ms), prefs and app
 * come from LockTestBase. startLock gives the service whose iosLayout or androidLayout is driven
 * by synthetic touches. Each test sends DOWN, MOVE and UP events at one time and x, then checks
 * positions, alphas, visibility and the LockState that LockHomeView moves between. Time is
 * advanced by hand so the animations finish before the checks.
 */
package com.sysaVik.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lock.ioslock.screenlock.iosscreenlock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GestureTest extends LockTestBase {
    static final int DOWN = MotionEvent.ACTION_DOWN, MOVE = MotionEvent.ACTION_MOVE, UP = MotionEvent.ACTION_UP;
    /**
     * One timestamp shared by every event of a test; the gestures depend on positions only.
     */
    long t = SystemClock.uptimeMillis();

    void ev(View v, int action, float y) {
        // Every event uses x = 100, so only the y value differs between events.
        touch(v, t, action, 100, y);
    }

    @Test
    public void securedThemeXBottomSwipeOpensThePasscodePage() {
        // commit() writes synchronously, so the secured theme X layout is in effect when startLock
        // runs.
        prefs.edit().putString("pass_code", "1234").putBoolean("sb_simple_passcode", true).commit();
        LockHomeView v = startLock().iosLayout;
        ev(v.bottomView, DOWN, 450);
        ev(v.bottomView, MOVE, 390);
        idle(400); // the panel stays where the finger holds it
        // A 60 px pull (450 to 390) dims the unlock panel to half, and the panel holds there while
        // the finger stays down.
        assertEquals(0.5f, v.unlockPanel.inflateView().getAlpha(), 0.01f);
        assertEquals(LockHomeView.LockState.HOME, v.state);
        ev(v.bottomView, MOVE, 320);
        // Releasing at 320, 130 px above the press, opens the passcode page while the lock screen
        // stays visible.
        ev(v.bottomView, UP, 320);
        idle(300);
        assertEquals(LockHomeView.LockState.PASSCODE, v.state);
        assertEquals(View.VISIBLE, v.passCodeView.getRootView().getVisibility());
        assertEquals(View.VISIBLE, LockScreenService.screenView.getVisibility());
    }

    @Test
    public void unsecuredScreenFollowsTheFingerAndDismissesOnlyPastTheLine() {
        LockHomeView v = startLock().iosLayout;
        View screen = LockScreenService.screenView;
        ev(v.bottomView, DOWN, v.homeTouchY + 60);
        ev(v.bottomView, MOVE, v.homeTouchY + 40);
        idle(300);
        // Without a passcode the screen moves with the finger: pressing at +60 and moving to +40
        // puts it at y = -20.
        assertEquals(-20f, screen.getY(), 0.01f);
        ev(v.bottomView, UP, v.homeTouchY + 50);
        // Released at +50, short of the line, it springs back to 0 and stays visible.
        idle(300);
        assertEquals(0f, screen.getY(), 0.01f);
        assertEquals(View.VISIBLE, screen.getVisibility());
        ev(v.bottomView, DOWN, v.homeTouchY + 60);
        ev(v.bottomView, MOVE, v.homeTouchY - 100);
        ev(v.bottomView, UP, v.homeTouchY - 100);
        // A pull to 100 above homeTouchY passes the line: the screen is hidden and its y reset to
        // 0 for next time.
        idle(400);
        assertEquals(View.INVISIBLE, screen.getVisibility());
        assertEquals(0f, screen.getY(), 0.01f);
    }

    @Test
    public void aPressCancelsTheHintAnimationsAndNoneRestarts() {
        LockHomeView v = startLock().iosLayout;
        // 600 ms lands inside the hint's text slide, so the press below interrupts running
        // animations.
        idle(600); // inside the text slide
        ev(v.bottomView, DOWN, v.homeTouchY + 60);
        assertFalse(v.bottomAlphaAnimator.isRunning());
        idle(1100);
        assertFalse(v.textFadeAnimator.isRunning());
        assertEquals(View.GONE, v.homeText.getVisibility());
        // Leaving home and coming back must not restart the hint; after 2.1 s the set is still
        // idle once the alpha animator is cancelled.
        v.navigateTo(LockHomeView.LockState.PASSCODE);
        v.navigateTo(LockHomeView.LockState.HOME);
        idle(2100);
        v.bottomAlphaAnimator.cancel();
        assertFalse(v.homeAnimatorSet.isRunning());
    }

    @Test
    public void statusBarPullOpensControlCenterAndTouchOrShortPullReturnsHome() {
        LockHomeView v = startLock().iosLayout;
        View bar = v.statusBarView, left = bar.findViewById(R.id.lockscreen_statusbar_spaceleftview);
        ev(bar, DOWN, 10);
        ev(bar, MOVE, 60);
        // Pulling the bar from 10 to 60 widens the left spacer by the 50 px pulled plus 10, and
        // dims the unlock panel to half.
        assertEquals(60, left.getLayoutParams().width);
        assertEquals(0.5f, v.unlockPanel.inflateView().getAlpha(), 0.01f);
        ev(bar, MOVE, 130);
        // Releasing at 130 opens the control center and shows its panel.
        ev(bar, UP, 130);
        idle(500);
        assertEquals(LockHomeView.LockState.CONTROL_CENTER, v.state);
        assertEquals(View.VISIBLE, v.controlPanel.createView().getVisibility());
        View panel = v.controlPanel.createView();
        ev(panel, DOWN, panel.getHeight() - 5);
        // A tap near the panel's bottom edge closes it at once and returns to home.
        ev(panel, UP, panel.getHeight() - 5);
        assertEquals(LockHomeView.LockState.HOME, v.state);
        assertEquals(View.GONE, v.controlPanel.createView().getVisibility());
        ev(bar, DOWN, 10);
        ev(bar, MOVE, 90);
        // A pull to 90 is too short: the spacer, bar position and panel alpha all return to the
        // home values.
        ev(bar, UP, 90);
        idle(300);
        assertEquals(0, left.getLayoutParams().width);
        assertEquals(0f, bar.getY(), 0.01f);
        assertEquals(1f, v.unlockPanel.inflateView().getAlpha(), 0.01f);
    }

    @Test
    public void theme8PagesUnlockOrOpenCameraAndIndicatorDragOpensControlCenter() {
        // Turning theme X off makes startLock use the theme 8 layout.
        prefs.edit().putBoolean("sb_themeX", false).commit();
        LockScreenView v = startLock().androidLayout;
        // Page 2 starts TransparentActivity with ACTIVITY_CALL 2, the camera path.
        v.pager.setCurrentItem(2);
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(2, camera.getIntExtra("ACTIVITY_CALL", 0));
        // Page 0 unlocks, hiding the lock screen once the animation ends.
        v.pager.setCurrentItem(0);
        idle(400);
        assertEquals(View.INVISIBLE, LockScreenService.screenView.getVisibility());

        ev(v.indicators, DOWN, 400);
        ev(v.indicators, MOVE, 290);
        idle(400); // the strip stays where the finger holds it
        // A 110 px drag (400 to 290) dims the status bar to half, and it holds there while the
        // finger stays down.
        assertEquals(0.5f, v.statusBar.getAlpha(), 0.01f);
        ev(v.indicators, MOVE, 170);
        // At 170 the control center opens over the pager with no release needed.
        assertEquals(View.INVISIBLE, v.pager.getVisibility());
        assertEquals(View.VISIBLE, v.controlPanel.createView().getVisibility());
        View panel = v.controlPanel.createView();
        ev(panel, DOWN, panel.getHeight() - 5);
        assertEquals(View.VISIBLE, v.pager.getVisibility());
        assertEquals(View.INVISIBLE, v.controlPanel.createView().getVisibility());
        // A press near the panel's bottom closes it, shows the pager again and returns it to page
        // 1.
        assertEquals(1, v.pager.getCurrentItem());
    }
}
