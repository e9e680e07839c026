/*
 * Toggles auto-rotation from a control-center tile on a quick tap (at most 20 px of movement per
 * axis, under 200 ms) by writing system settings, then updates the tile icon and background. Like
 * the other tiles, it scales the tile up on press and back on release or cancel.
 */
package app.lockscreen;

import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lock.ioslock.screenlock.iosscreenlock.R;

public class RotationTouchListener implements View.OnTouchListener {
	public float downX;
	public float downY;
	public final ControlCenterView owner;

	public RotationTouchListener(ControlCenterView owner) {
		this.owner = owner;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.downX = event.getX();
				this.downY = event.getY();
				this.owner.animateScale(v, 1.0f, 1.03f, 1.0f, 1.03f);
				break;
			case MotionEvent.ACTION_UP:
				this.owner.animateScale(v, 1.03f, 1.0f, 1.03f, 1.0f);
				float dx = this.downX - event.getX();
				float dy = this.downY - event.getY();
				if (Math.abs(dx) <= 20 && Math.abs(dy) <= 20 && event.getEventTime() - event.getDownTime() < 200L) {
					try {
						// In accelerometer_rotation, 1 means auto-rotate is on, so this branch
						// turns it off.
						if (Settings.System.getInt(this.owner.context.getContentResolver(), "accelerometer_rotation") == 1) {
							// user_rotation is set to the display's current rotation before
							// auto-rotate is turned off. This keeps the screen locked in the
							// orientation it shows now; for example, a device held in landscape
							// stays in landscape.
							Settings.System.putInt(this.owner.context.getContentResolver(), "user_rotation", ((WindowManager) this.owner.context.getSystemService("window")).getDefaultDisplay().getRotation());
							Settings.System.putInt(this.owner.context.getContentResolver(), "accelerometer_rotation", 0);
							this.owner.rotationButton.setImageResource(R.drawable.ios11_control_center_lock_device_off);
							this.owner.rotationButton.setBackgroundResource(R.drawable.control_center_group_shape);
						} else {
							try {
								Settings.System.putInt(this.owner.context.getContentResolver(), "accelerometer_rotation", 1);
							} catch (Exception e) {
								// A failed write leaves auto-rotate off, and so does the look.
								break;
							}
							this.owner.rotationButton.setImageResource(R.drawable.ios11_control_center_lock_device_on);
							this.owner.rotationButton.setBackgroundResource(R.drawable.control_center_group_3_shape);
						}
					} catch (Settings.SettingNotFoundException e2) {
						// If accelerometer_rotation cannot be read, neither the setting nor the
						// tile changes.
						e2.printStackTrace();
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				this.owner.animateScale(v, 1.03f, 1.0f, 1.03f, 1.0f);
				break;
		}
		return true;
	}
}
