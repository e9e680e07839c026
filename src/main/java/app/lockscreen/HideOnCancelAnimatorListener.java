/*
 * Animator listener that acts only on cancel: it hides homeText and puts its alpha back to 1, so
 * it is fully opaque the next time it is shown.
 */
package app.lockscreen;

import android.animation.Animator;
import android.view.View;

import com.sysaVik.theme.LockHomeView;

public class HideOnCancelAnimatorListener implements Animator.AnimatorListener
{
    public final LockHomeView widget;

    public HideOnCancelAnimatorListener(LockHomeView widget)
    {
        this.widget = widget;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {

    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {

    }

    /**
     * A normal end leaves homeText exactly as the animation left it.
     */
    @Override
    public void onAnimationEnd(Animator animation)
    {
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
        widget.homeText.setVisibility(View.GONE);
        widget.homeText.setAlpha(1f);
    }
}
