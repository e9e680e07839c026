/*
 * Turns an upward drag on the lock screen's indicator strip, where LockScreenView attaches it,
 * into a fade of the pager, the status bar and the touched view, and opens the control center once
 * the drag reaches 220 px. ACTION_DOWN stores the raw start Y in startY, and each ACTION_MOVE
 * measures against it. Every other action falls through to a 400 ms CountDownTimer that brings the
 * pager, indicators and status bar back to opacity 1. Returning true consumes every event, so the
 * strip keeps receiving the rest of the gesture.
 */
package com.sysaVik.theme;

import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

public class HomeSwipeListener implements View.OnTouchListener {

    public final LockScreenView lockScreenView;
    /**
     * Raw screen Y, in pixels, of the latest ACTION_DOWN.
     */
    public float startY;

    public HomeSwipeListener(LockScreenView lockScreenView) {
        this.lockScreenView = lockScreenView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        LockHomeView.LockState oldState = LockHomeView.LockState.HOME;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = motionEvent.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float currY = motionEvent.getRawY();
                float delta = startY - currY;
                // Only an upward drag fades the views: a delta of 55 gives alpha 1 - 55/220 =
                // 0.75, and a downward or zero delta leaves the views as they are.
                if (delta > 0 && delta < 220) {
                    float alpha = 1f - delta / 220f;
                    lockScreenView.pager.setAlpha(alpha);
                    lockScreenView.statusBar.setAlpha(alpha);
                    view.setAlpha(alpha);
                } else if (delta >= 220) {
                    // Runs on every move event at or past 220, not once per gesture; navigateTo
                    // hides the views but leaves their faded alpha for the release timer to
                    // restore.
                    lockScreenView.navigateTo(LockHomeView.LockState.CONTROL_CENTER);
                }
                // The views follow the finger until it lifts.
                return true;
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
        // a release or cancel fades the views back to full opacity
        if (oldState.equals(LockHomeView.LockState.HOME)) {
            // Ramps from the pager's alpha to 1 over 400 ms, ticking every 10 ms; starting from
            // 0.5, 200 ms in gives 0.75. onFinish sets exactly 1,
            // because the last tick can stop short of it.
            float startAlpha = lockScreenView.pager.getAlpha();
            int animationDuration = 400;
            new CountDownTimer(animationDuration, 10) {
                @Override
                public void onTick(long millisUntilFinished) {
                    lockScreenView.pager.setAlpha(startAlpha + (animationDuration - millisUntilFinished) * (1f - startAlpha) / animationDuration);
                    lockScreenView.indicators.setAlpha(startAlpha + (animationDuration - millisUntilFinished) * (1f - startAlpha) / animationDuration);
                    lockScreenView.statusBar.setAlpha(startAlpha + (animationDuration - millisUntilFinished) * (1f - startAlpha) / animationDuration);
                }

                @Override
                public void onFinish() {
                    lockScreenView.pager.setAlpha(1f);
                    lockScreenView.statusBar.setAlpha(1f);
                    lockScreenView.indicators.setAlpha(1f);
                }
            }.start();
        }
        return true;
    }
}
