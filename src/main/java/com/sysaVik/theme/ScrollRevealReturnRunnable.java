/*
 * Opens a notification row: makes its action view fully opaque, smooth-scrolls to the shared
 * revealWidth with the auto-scroll-returning flag set, and 300 ms later clears that flag and the
 * listener's flinging and settling.
 */
package com.sysaVik.theme;

import com.sysaVik.theme.LockHomeRecycleAdapter.ScrollEndListener;

public class ScrollRevealReturnRunnable implements Runnable {
    public final ScrollEndListener endListener;

    public ScrollRevealReturnRunnable(ScrollEndListener endListener) {
        this.endListener = endListener;
    }

    public void run() {
        endListener.holder.scrollView.setAutoScrollReturning(true);
        endListener.holder.actionView.setAlpha(1);
        endListener.holder.scrollView.smoothScrollTo(LockHomeRecycleAdapter.revealWidth, 0);
        endListener.holder.scrollView.postDelayed(new Runnable() {
            public void run() {
                endListener.flinging = false;
                endListener.settling = false;
                endListener.holder.scrollView.setAutoScrollReturning(false);
                // Re-arms the 8 s auto-scroll task, as the snap timers do after opening a row.
                LockHomeRecycleAdapter.scheduleAutoScroll(endListener.adapter, endListener.holder.scrollView);
            }
        }, 300);
    }
}
