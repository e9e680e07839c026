/*
 * Snaps a lock-home scroll row back to its start, but only when it sits exactly at the adapter's
 * reveal width. While the smooth scroll runs, the view is flagged as auto-returning.
 */
package app.lockscreen;

import com.sysaVik.theme.LockHomeHorizontalScrollView;
import com.sysaVik.theme.LockHomeRecycleAdapter;

public class AutoScrollReturnTask implements Runnable {
    public final LockHomeHorizontalScrollView scrollView;

    public AutoScrollReturnTask(LockHomeRecycleAdapter adapter, LockHomeHorizontalScrollView scrollView) {
      this.scrollView = scrollView;
    }

    public void run() {
      if (this.scrollView != null && this.scrollView.getScrollX() == LockHomeRecycleAdapter.revealWidth) {
        this.scrollView.setAutoScrollReturning(true);
        this.scrollView.smoothScrollTo(0, 0);
        // The flag is cleared 700 ms later, after the smooth scroll has had time to finish.
        this.scrollView.postDelayed(new Runnable() {
          public void run() {
            AutoScrollReturnTask.this.scrollView.setAutoScrollReturning(false);
          }
        }, 700L);
      }
    }
  }
