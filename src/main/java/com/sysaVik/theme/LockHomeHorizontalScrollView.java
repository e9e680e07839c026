/*
 * Horizontal scroller for a lock-screen row that reveals an action view when slid and then settles
 * open or closed. Touch events set touching. fling starts a settle animation in the direction
 * first recorded, and onScrollChanged fades the action view with the offset and records that
 * direction. All of these cast the listener to LockHomeRecycleAdapter.ScrollEndListener and share
 * its direction, flinging and settling fields. A scroll end calls onScrollEnd unless
 * autoScrollReturning is set; it is detected when the finger lifts with no fling pending, or when
 * the scroll slows or reaches an edge.
 */
package com.sysaVik.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class LockHomeHorizontalScrollView extends HorizontalScrollView {
    public boolean autoScrollReturning = false;
    public ScrollViewListener scrollViewListener = null;
    public boolean flinging=false;
    public boolean touching;
    /**
     * Any listener set here must be a LockHomeRecycleAdapter.ScrollEndListener, because fling,
     * onScrollChanged and onTouchEvent cast it to that type.
     */
    public interface ScrollViewListener {

    }
    public LockHomeHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void fling(int velocityX) {
        super.fling(velocityX);
        if (scrollViewListener != null) {
            LockHomeRecycleAdapter.ScrollEndListener listener = (LockHomeRecycleAdapter.ScrollEndListener) scrollViewListener;
            Log.i("myscrollview", "Fling ");
            listener.holder.actionView.setAlpha(1.0F);
            // While settling is already true, a fling only restores the action view's alpha and
            // starts no second animation.
            if (!listener.settling) {
                listener.flinging = true;
                // the first scroll direction decides which way the page settles
                if (listener.direction > 0) {
                    Log.i("myscrollview", "Fling 1");
                    listener.holder.scrollView.post(new ScrollRevealReturnRunnable(listener));
                } else {
                    Log.i("myscrollview", "Fling 2");
                    listener.holder.scrollView.post(new ScrollCloseReturnRunnable(listener));
                }
                // Direction is cleared so the next drag records a fresh first step.
                listener.direction = 0;
                listener.settling = true;
            }
        }
        flinging=true;
    }

    public boolean getAutoScrollReturning() {
        return autoScrollReturning;
    }
    public ScrollViewListener getScrollViewListener() {
        return scrollViewListener;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touch state is tracked here as well as in onTouchEvent, because interception sees the
        // events even when a child consumes them.
        int action = ev.getAction();
        if(action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // While autoScrollReturning is set, the fade, the direction capture and the scroll-end
        // callback are all skipped.
        if ((scrollViewListener != null) && (!autoScrollReturning)) {
            LockHomeRecycleAdapter.ScrollEndListener listener = (LockHomeRecycleAdapter.ScrollEndListener) scrollViewListener;
            // Alpha grows linearly with the offset: with revealWidth 200, x = 50 gives 0.25 and x
            // = 200 gives full opacity.
            listener.holder.actionView.setAlpha(Math.abs(x) * 1.0F / LockHomeRecycleAdapter.revealWidth);
            // Direction is recorded only for a partial, hand-driven scroll, not during a fling or
            // settle.
            if (x != 0 && x < LockHomeRecycleAdapter.revealWidth && !listener.flinging && !listener.settling) {
                if (listener.direction == 0) {
                    // Only the first step counts: oldx 10 to x 14 stores 4, which is positive, so
                    // a later fling posts the reveal runnable instead of the close one.
                    listener.direction = x - oldx;
                    Log.i("myscrollview", "direct" + listener.direction);
                }
                Log.i("myscrollview", "state chage" + x);
            } else {
                Log.i("myscrollview", "need return scroll state change");
            }
        }
        // The scroll counts as ended when one step moves less than 2 px, when x reaches the
        // measured width, or when it returns to 0.
        if (Math.abs(x - oldx) < 2 || x >= getMeasuredWidth() || x == 0) {
            // While a finger is down the end is not reported here; the lift in onTouchEvent
            // handles that case.
            if(!touching && scrollViewListener != null) {
                Log.d("SCROLL WITH LISTENER", "-- OnEndScroll");
                if (!autoScrollReturning)
                    ((LockHomeRecycleAdapter.ScrollEndListener)scrollViewListener).onScrollEnd();
            }
            // Clearing flinging lets the next finger lift report a scroll end.
            flinging=false;
        }

    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if(action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            // flinging stays true from a fling until the end check in onScrollChanged clears it,
            // and while it is set, lifting the finger reports no end.
            if (!flinging) {
                if (scrollViewListener != null) {
                        Log.d("SCROLL WITH LISTENER", "-- OnEndScroll");
                        if (!autoScrollReturning)
                            ((LockHomeRecycleAdapter.ScrollEndListener) scrollViewListener).onScrollEnd();
                    }
            }
        }
        return super.onTouchEvent(ev);
    }
    public void setAutoScrollReturning(boolean value) {
        autoScrollReturning = value;
    }
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;

    }
}
