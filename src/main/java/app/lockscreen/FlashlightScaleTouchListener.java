package app.lockscreen;

import android.view.MotionEvent;
import android.view.View;

import com.lock.ioslock.screenlock.iosscreenlock.R;
import com.sysaVik.theme.LockHomeView;
import com.sysaVik.theme.LockScreenService;

/**
 * FlashlightScaleTouchListener torchs on/off after user click the torch button in the lock screen
 */
public class FlashlightScaleTouchListener implements View.OnTouchListener {
	public final LockHomeView owner;

	/**
	 * Constructor with parameter which is the layout of the lock screen
	 *
	 * @param layout the layout of the lock screen
	 */
	public FlashlightScaleTouchListener(LockHomeView layout) {
		this.owner = layout;
	}

	/**
	 * When clicking flashlight up animation effect then change appearance and turn on/off torch
	 *
	 * @param v       view object to have the button image
	 * @param event  the touch event
	 * @return boolean result responding when touching view event
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// A cancelled press only scales back.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Animates flashlightButton whatever view v is.
				this.owner.animateScale(this.owner.flashlightButton, 1.0f, 1.5f, 1.0f, 1.5f);
				break;
			case MotionEvent.ACTION_UP:
				this.owner.animateScale(this.owner.flashlightButton, 1.5f, 1.0f, 1.5f, 1.0f);
				// Every up toggles, with no distance or time check. The look follows the state
				// before the toggle.
				if (((LockScreenService) this.owner.service).flashController.torchOn) {
					this.owner.flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
					this.owner.flashlightButton.setBackgroundResource(R.drawable.lock_home_button_shape);
					((LockScreenService) this.owner.service).turnOffTorch();
					break;
				} else {
					this.owner.flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_on);
					this.owner.flashlightButton.setBackgroundResource(R.drawable.lock_home_flashlight_button_shape);
					((LockScreenService) this.owner.service).turnOnTorch();
					break;
				}
			case MotionEvent.ACTION_CANCEL:
				this.owner.animateScale(this.owner.flashlightButton, 1.5f, 1.0f, 1.5f, 1.0f);
				break;
		}
		return true;
	}
}
