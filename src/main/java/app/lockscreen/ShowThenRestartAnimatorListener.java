/*
 * Animator listener that shows homeText when the animation starts and, one second after a normal
 * end, starts the widget's textFadeAnimator. The cancelled flag, cleared on each start, stops a
 * cancel from scheduling that restart; a cancel instead hides homeText with alpha back at 1.
 */
package app.lockscreen;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;

import com.sysaVik.theme.LockHomeView;

public class ShowThenRestartAnimatorListener implements Animator.AnimatorListener
{
    public final LockHomeView widget;
    public boolean cancelled;

    public ShowThenRestartAnimatorListener(LockHomeView homeView)
    {
        widget = homeView;
    }


    @Override
    public void onAnimationRepeat(Animator animation)
    {

    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // The platform also calls this after a cancel, which must not restart the fade.
        if (cancelled) return;
        // The restart is posted to a Handler on the current thread. The runnable does not check
        // cancelled, so a cancel that arrives after posting does not stop it.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                widget.textFadeAnimator.start();
            }
        }, 1000);
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
        cancelled = true;
        widget.homeText.setVisibility(View.GONE);
        widget.homeText.setAlpha(1f);
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        cancelled = false;
        widget.homeText.setVisibility(View.VISIBLE);
    }
}
