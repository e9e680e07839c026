/*
 * Animator listener that chains animations: when its animation ends without a cancel, it starts
 * the widget's homeAnimatorSet. A cancel sets the flag, hides homeText and resets its alpha, and
 * the next start clears the flag again.
 */
package app.lockscreen;

import android.animation.Animator;
import android.view.View;

import com.sysaVik.theme.LockHomeView;

public class StartOnEndAnimatorListener implements Animator.AnimatorListener
{
    public final LockHomeView widget;
    public boolean cancelled;

    public StartOnEndAnimatorListener(LockHomeView homeView)
    {
        widget = homeView;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        cancelled = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {

    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // The platform also calls this after a cancel, which must not restart the chain.
        if (!cancelled) widget.homeAnimatorSet.start();
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
        cancelled = true;
        widget.homeText.setVisibility(View.GONE);
        widget.homeText.setAlpha(1f);
    }
}
