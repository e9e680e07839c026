/*
 * Animator listener that clears the passcode entry 50 ms after its animation ends, posted to a
 * Handler on the current thread.
 */
package app.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;

import com.sysaVik.theme.PassCodeView;

public class DelayedAnimatorListener extends AnimatorListenerAdapter
{
    public final PassCodeView passCodeView;

    public DelayedAnimatorListener(PassCodeView passCodeView)
    {
        super();
        this.passCodeView = passCodeView;
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
        super.onAnimationCancel(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // onAnimationEnd also fires after a cancel, so a cancelled animation still resets the
        // entry after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                DelayedAnimatorListener.this.passCodeView.resetEntry();
            }
        }, 50);
        super.onAnimationEnd(animation);
    }
}
