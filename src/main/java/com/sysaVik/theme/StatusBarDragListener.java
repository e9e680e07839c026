/*
 * Lets the user drag the lock screen's status bar view down with a finger and returns it to the
 * top when released. Each touch event reads the finger's raw screen Y and moves the bar to it.
 * While the finger is near the top, the same Y also sets the width of two spacer views and fades
 * the controller's unlock panel. Moves past 120 px switch the controller to its control-centre
 * state, and moves above that switch it back to home. On release, a short drop springs back with a
 * timer, and a longer one animates to the controller's top margin and then asks it to reset the
 * bar.
 */
package com.sysaVik.theme;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lock.ioslock.screenlock.iosscreenlock.R;

public class StatusBarDragListener implements View.OnTouchListener {
    /**
     * Shared with the rest of the lock screen: this listener reads its state, unlockPanel and
     * statusBarMarginTop, and writes its skipStatusBarReset flag.
     */
    public final LockHomeView controller;
    public StatusBarDragListener(final LockHomeView controller){
        this.controller = controller;
    }
    @Override
    public boolean onTouch(final View target, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Kept true from press until the release branch clears it.
                controller.skipStatusBarReset = true;
                // Raw Y is in screen coordinates, so the value stays correct even though the
                // touched view itself moves.
                float deltaY = event.getRawY();
                // Pressing 60 px from the top makes each spacer 60 px wide.
                if(deltaY < 100){
                    View spaceleft = target.findViewById(R.id.lockscreen_statusbar_spaceleftview);
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) spaceleft.getLayoutParams();
                    params1.width = (int)deltaY;
                    spaceleft.setLayoutParams(params1);
                    View spaceright = target.findViewById(R.id.lockscreen_statusbar_spacerightview);
                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) spaceright.getLayoutParams();
                    params2.width = (int)deltaY;
                    spaceright.setLayoutParams(params2);
                }
                target.setY(deltaY);
                break;
            }
            case MotionEvent.ACTION_UP:
            // Any action other than DOWN and MOVE, cancel included, takes this release path,
            // because default shares the block.
            default: {
                controller.skipStatusBarReset = false;
                final float endY = event.getRawY();
                Log.i("end ypos", " Y " + endY );
                // A release above 120 px springs back to the top. A deeper release animates to the
                // controller's top margin instead.
                if( endY< 120){
                    // shrink the pull back to the top over 200 ms
                    new CountDownTimer(200, 4) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Linear shrink from endY to 0. For example, with endY 90 and 100 ms
                            // left, this gives 45, and the panel alpha becomes 1 - 45/120 = 0.625.
                            float effectPosY = (endY * millisUntilFinished) / 200;
                            Log.i("myscrollview","scrollend 2 scrollTO");
                            View spaceleft = target.findViewById(R.id.lockscreen_statusbar_spaceleftview);
                            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) spaceleft.getLayoutParams();
                            params1.width = (int)effectPosY;
                            spaceleft.setLayoutParams(params1);
                            View spaceright = target.findViewById(R.id.lockscreen_statusbar_spacerightview);
                            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) spaceright.getLayoutParams();
                            params2.width = (int)effectPosY;
                            spaceright.setLayoutParams(params2);
                            target.setY(effectPosY);
                            controller.unlockPanel.inflateView().setAlpha(1 - effectPosY / 120);
                        }

                        @Override
                        public void onFinish() {
                            View spaceleft = target.findViewById(R.id.lockscreen_statusbar_spaceleftview);
                            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) spaceleft.getLayoutParams();
                            params1.width = 0;
                            spaceleft.setLayoutParams(params1);
                            View spaceright = target.findViewById(R.id.lockscreen_statusbar_spacerightview);
                            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) spaceright.getLayoutParams();
                            params2.width = 0;
                            spaceright.setLayoutParams(params2);
                            target.setY(0);
                            controller.unlockPanel.inflateView().setAlpha(1);
                        }
                    }.start();
                } else {
                    ObjectAnimator toTop = ObjectAnimator.ofFloat(target,"translationY", controller.statusBarMarginTop);
                    toTop.setDuration(400);
                    toTop.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The reset runs on both end and cancel, so an interrupted animation
                            // still leaves the bar reset.
                            controller.resetStatusBar();
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            controller.resetStatusBar();
                        }
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    toTop.start();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float deltaY = event.getRawY();
                Log.i("ypos", " Y " + deltaY );
                // Only this band scales the spacers and the fade. Beyond it, the bar keeps
                // following the finger without changing them.
                if( deltaY <120){
                    View spaceleft = target.findViewById(R.id.lockscreen_statusbar_spaceleftview);
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) spaceleft.getLayoutParams();
                    params1.width = (int)deltaY;
                    spaceleft.setLayoutParams(params1);
                    View spaceright = target.findViewById(R.id.lockscreen_statusbar_spacerightview);
                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) spaceright.getLayoutParams();
                    params2.width = (int)deltaY;
                    spaceright.setLayoutParams(params2);
                    // The fade runs from opaque at the top toward transparent at 120 px; at 60 px
                    // the alpha is 0.5.
                    controller.unlockPanel.inflateView().setAlpha(1 - deltaY / 120);

                    // The state check keeps navigateTo from being called again on every move event
                    // within the same band.
                    if(controller.state != LockHomeView.LockState.HOME){
                        controller.navigateTo(LockHomeView.LockState.HOME);
                    }
                }
                else{
                    // go to control center
                    if(controller.state != LockHomeView.LockState.CONTROL_CENTER){
                        controller.navigateTo(LockHomeView.LockState.CONTROL_CENTER);
                    }
                }
                // Runs in both branches, so the bar tracks the finger at any depth.
                target.setY(deltaY);
                break;
            }
        }
        // Consuming every event, including DOWN, is what makes Android deliver the following MOVE
        // and UP events to this listener.
        return true;
    }
}
