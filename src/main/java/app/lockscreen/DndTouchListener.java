/*
 * Toggles do-not-disturb from a control-center tile on a quick tap and repaints the tile's icon
 * and background to match the new state. It uses the same tap test as the other tiles: at most 20
 * px of movement per axis and under 200 ms between down and up. From API 23 the state is read and
 * changed through the owner's NotificationManager interruption filter. Earlier versions use the
 * zen_mode global setting instead.
 */
package app.lockscreen;

import android.app.NotificationManager;
import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.lock.ioslock.screenlock.iosscreenlock.R;

public class DndTouchListener implements View.OnTouchListener {
	public float downX;
	public float downY;
	public final ControlCenterView owner;

	public DndTouchListener(ControlCenterView owner) {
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
				// Drags and long presses only get the scale-back animation and leave
				// do-not-disturb unchanged.
				if (Math.abs(dx) <= 20 && Math.abs(dy) <= 20 && event.getEventTime() - event.getDownTime() < 200L) {
					// Below API 23, zen_mode lives in Settings.Global. A value of 0 becomes 1 and
					// any other value becomes 0.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
						try {
							if (Settings.Global.getInt(this.owner.context.getContentResolver(), "zen_mode") == 0) {
								Settings.Global.putInt(this.owner.context.getContentResolver(), "zen_mode", 1);
								this.owner.dndButton.setImageResource(R.drawable.ios11_control_center_dnd_on);
								this.owner.dndButton.setBackgroundResource(R.drawable.control_center_group_3_shape);
							} else {
								Settings.Global.putInt(this.owner.context.getContentResolver(), "zen_mode", 0);
								this.owner.dndButton.setImageResource(R.drawable.ios11_control_center_dnd_off);
								this.owner.dndButton.setBackgroundResource(R.drawable.control_center_group_shape);
							}
						} catch (Settings.SettingNotFoundException e) {
							// If zen_mode cannot be read, neither the setting nor the tile
							// changes.
							e.printStackTrace();
						}
					} else if (this.owner.notificationManager.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_ALL) {
						this.owner.notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
						this.owner.dndButton.setImageResource(R.drawable.ios11_control_center_dnd_off);
						this.owner.dndButton.setBackgroundResource(R.drawable.control_center_group_shape);
					} else {
						try {
							// Turning the mode on uses the ALARMS filter, which lets only alarms
							// interrupt.
							this.owner.notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALARMS);
						} catch (Exception e2) {
							// Without policy access the mode stays off, and so does the look.
							break;
						}
						this.owner.dndButton.setImageResource(R.drawable.ios11_control_center_dnd_on);
						this.owner.dndButton.setBackgroundResource(R.drawable.control_center_group_3_shape);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				this.owner.animateScale(v, 1.03f, 1.0f, 1.03f, 1.0f);
				break;
		}
		// Returning true keeps the rest of the gesture on this tile.
		return true;
	}
}
