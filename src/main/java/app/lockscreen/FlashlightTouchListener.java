/*
 * Switches the torch on or off from a control-center tile on a quick tap, using the
 * LockScreenService held in the owner's parent field. The service's torchOn flag picks the
 * direction: if the torch is on, the tile shows the off look and the torch is turned off, and the
 * reverse if it is off.
 */
package app.lockscreen;

import android.view.MotionEvent;
import android.view.View;

import com.lock.ioslock.screenlock.iosscreenlock.R;
import com.sysaVik.theme.LockScreenService;

public class FlashlightTouchListener implements View.OnTouchListener {
	public float downX;
	public float downY;
	public final ControlCenterView owner;

	public FlashlightTouchListener(ControlCenterView owner) {
		this.owner = owner;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			// A cancel only restores the scale.
			case MotionEvent.ACTION_DOWN:
				this.downX = event.getX();
				this.downY = event.getY();
				this.owner.animateScale(v, 1.0f, 1.03f, 1.0f, 1.03f);
				break;
			case MotionEvent.ACTION_UP:
				this.owner.animateScale(v, 1.03f, 1.0f, 1.03f, 1.0f);
				float dx = this.downX - event.getX();
				float dy = this.downY - event.getY();
				// A tap needs at most 20 px of movement on each axis and less than 200 ms of hold;
				// anything else only scales the tile back.
				if (Math.abs(dx) <= 20 && Math.abs(dy) <= 20 && event.getEventTime() - event.getDownTime() < 200L) {
					// The cast requires parent to be a LockScreenService; any other type throws
					// ClassCastException here.
					if (((LockScreenService) this.owner.parent).flashController.torchOn) {
						this.owner.flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
						this.owner.flashlightButton.setBackgroundResource(R.drawable.control_center_group_shape);
						((LockScreenService) this.owner.parent).turnOffTorch();
					} else {
						this.owner.flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_on);
						this.owner.flashlightButton.setBackgroundResource(R.drawable.control_center_flash_light_on_shape);
						((LockScreenService) this.owner.parent).turnOnTorch();
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				this.owner.animateScale(v, 1.03f, 1.0f, 1.03f, 1.0f);
		}
		// Consumes every event so that the up and cancel events reach this listener.
		return true;
	}
}
