/*
 * Closes a notification row: smooth-scrolls its scroll view to 0 with the auto-scroll-returning
 * flag set, then after 300 ms clears that flag and the listener's flinging and settling so a later
 * scroll end can snap again.
 */
package com.sysaVik.theme;

import com.sysaVik.theme.LockHomeRecycleAdapter.ScrollEndListener;

public class ScrollCloseReturnRunnable implements Runnable {
    public final ScrollEndListener endListener;

    public ScrollCloseReturnRunnable(ScrollEndListener endListener) {
        this.endListener = endListener;
    }

    public void run() {
        endListener.holder.scrollView.setAutoScrollReturning(true);
        endListener.holder.scrollView.smoothScrollTo(0, 0);
        endListener.holder.scrollView.postDelayed(new Runnable() {
            public void run() {
                endListener.flinging = false;
                endListener.settling = false;
                endListener.holder.scrollView.setAutoScrollReturning(false);
            }
        }, 300);
    }
}
