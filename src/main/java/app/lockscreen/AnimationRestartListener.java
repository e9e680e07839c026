package app.lockscreen;

import android.animation.Animator;
import android.view.View;

import com.sysaVik.theme.LockHomeView;

public class AnimationRestartListener implements Animator.AnimatorListener {
	public final LockHomeView owner;
	public boolean cancelled;

	public AnimationRestartListener(LockHomeView layout) {
		this.owner = layout;
	}

	public void onAnimationStart(Animator animation) {
		cancelled = false;
	}

	/**
	 * Chains into bottomAlphaAnimator. The platform also calls this after a cancel, and then the
	 * chain stops.
	 */
	public void onAnimationEnd(Animator animation) {
		if (!cancelled) this.owner.bottomAlphaAnimator.start();
	}

	public void onAnimationCancel(Animator animation) {
		cancelled = true;
		// On cancel the home text is hidden and its alpha reset to 1, so a later show starts fully
		// opaque.
		this.owner.homeText.setVisibility(View.GONE);
		this.owner.homeText.setAlpha(1.0f);
	}

	public void onAnimationRepeat(Animator animation) {
	}
}
