/*
 * Animator listener that hides homeText and resets its alpha to 1 when the animation ends or is
 * cancelled; start and repeat do nothing.
 */
package app.lockscreen;

import android.animation.Animator;
import android.view.View;

import com.sysaVik.theme.LockHomeView;

public class HideViewAnimatorListener implements Animator.AnimatorListener
{

    public final LockHomeView widget;

    public HideViewAnimatorListener(LockHomeView widget)
    {
        this.widget = widget;
    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {

    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // Alpha is reset after hiding, so homeText is not left faded the next time it is made
        // visible.
        widget.homeText.setVisibility(View.GONE);
        widget.homeText.setAlpha(1f);
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
        widget.homeText.setVisibility(View.GONE);
        widget.homeText.setAlpha(1f);
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
    }
}
