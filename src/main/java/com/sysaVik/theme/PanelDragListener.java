/*
 * Moves a panel view with the finger on behalf of the LockHomeView host. ACTION_DOWN cancels the
 * host's running slide, fade and home animators, raises host.skipStatusBarReset and records the
 * start positions. ACTION_MOVE then has two modes, chosen by host.secured. When secured, an upward
 * drag lifts and fades the panel and the unlock panel's view, and 120 px opens the passcode page;
 * when unsecured, LockScreenService.screenView follows the finger upward. A release or cancel
 * clears skipStatusBarReset, settles the drag and ends with host.resetStatusBar.
 */
package com.sysaVik.theme;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.MotionEvent;
import android.view.View;

public class PanelDragListener implements View.OnTouchListener {

    public final View panel;
    /**
     * Raw Y at touch-down; secured mode measures the total drag from here, while prevY holds the
     * previous event's Y for the per-event steps of unsecured mode.
     */
    public float downY;
    public float prevY;
    public float lastY;
    public float restY;
    public final LockHomeView host;


    public PanelDragListener(LockHomeView host, View panel) {
        this.host = host;
        this.panel = panel;
        // Replaced at each ACTION_DOWN by the view's Y at that moment, so a drag starts from
        // wherever an animation left the view.
        restY = panel.getY();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // stop any animations
                host.skipStatusBarReset = true;
                // Cancelling first stops the host's animators from moving these views while the
                // finger does.
                if (host.bottomSlideInAnimator.isRunning()) {
                    host.bottomSlideInAnimator.cancel();
                }
                if (host.bottomSlideOutAnimator.isRunning()) {
                    host.bottomSlideOutAnimator.cancel();
                }
                if (host.textSlideAnimator.isRunning()) {
                    host.textSlideAnimator.cancel();
                }
                if (host.textFadeAnimator.isRunning()) {
                    host.textFadeAnimator.cancel();
                }
                if (host.bottomAlphaAnimator.isRunning()) {
                    host.bottomAlphaAnimator.cancel();
                }
                if (host.homeAnimatorSet.isRunning()) {
                    host.homeAnimatorSet.cancel();
                }
                restY = view.getY();
                lastY = motionEvent.getRawY();
                prevY = lastY;
                downY = lastY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = motionEvent.getRawY();
                if (host.secured) {
                    float delta = downY - lastY;
                    // A delta of 30 gives alpha 1 - 30/120 = 0.75 and lifts the panel 30 px above
                    // restY.
                    if (delta > 0 && delta < 120) {
                        float alpha = 1f - delta / 120f;
                        host.unlockPanel.inflateView().setAlpha(alpha);
                        view.setY(restY - delta);
                        view.setAlpha(alpha);
                    } else if (delta >= 120) {
                        // At 120 px the passcode page takes over, and both views snap back to rest
                        // at full opacity.
                        host.navigateTo(LockHomeView.LockState.PASSCODE);
                        host.unlockPanel.inflateView().setAlpha(1f);
                        view.setY(restY);
                        view.setAlpha(1f);
                    }
                } else {
                    float deltaIn = lastY - prevY;
                    // Adds only the change since the last event, and clamping to 0 keeps the
                    // screen view from going below its top: from -50, a downward step of 80 ends
                    // at 0, not 30.
                    int newY = (int) (LockScreenService.screenView.getY()+deltaIn);
                    if (newY > 0) {
                        newY = 0;
                    }
                    LockScreenService.screenView.setY(newY);
                }
                prevY = lastY;
                break;
            case MotionEvent.ACTION_UP:
            default:
                // On a secured HOME page with an upward offset, the release starts 400 ms
                // animators toward translationY 0 and alpha 1.
                host.skipStatusBarReset = false;
                lastY = motionEvent.getRawY();
                if (host.secured) {
                    if (host.state.equals(LockHomeView.LockState.HOME)) {
                        float delta = downY - lastY;
                        if (delta > 0) {
                            ObjectAnimator panelAnimator;
                            panelAnimator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("translationY", 0f), PropertyValuesHolder.ofFloat("alpha", 1f));
                            panelAnimator.setDuration(400L);
                            // Sets the dragged offset again before the animator runs translationY
                            // back to 0 and alpha back to 1.
                            view.setY(restY - delta);
                            panelAnimator.start();
                            ObjectAnimator passcodeAnimator;
                            passcodeAnimator = ObjectAnimator.ofFloat(host.unlockPanel.inflateView(), "alpha", 1f);
                            passcodeAnimator.setDuration(400L);
                            passcodeAnimator.start();
                        }
                    }
                } else {
                    // Screen Y grows downward, so releasing above host.homeTouchY passes true and
                    // releasing anywhere else passes false.
                    if (lastY < host.homeTouchY) {
                        ((LockScreenService) host.service).animateEndMove(true);
                    } else {
                        ((LockScreenService) host.service).animateEndMove(false);
                    }
                }
                host.resetStatusBar();
                break;
        }
        return true;
    }
}
