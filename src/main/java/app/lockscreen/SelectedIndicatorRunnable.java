/*
 * Marks the old-theme second page indicator as selected. It sets the background drawable's state
 * to state_selected alone, which replaces any other states it had, such as pressed.
 */
package app.lockscreen;

import com.lock.ioslock.screenlock.iosscreenlock.R;
import com.sysaVik.theme.LockScreenView;

public class SelectedIndicatorRunnable implements Runnable {
	public final LockScreenView owner;

	public SelectedIndicatorRunnable(LockScreenView owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.root.findViewById(R.id.lockscreen_oldtheme_second_indicator).getBackground().setState(new int[]{android.R.attr.state_selected});
	}
}
