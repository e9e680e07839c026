package app.lockscreen;

import android.view.MotionEvent;
import android.view.View;

public class ScaleTouchListener implements View.OnTouchListener {
	public final ControlCenterView owner;

	public ScaleTouchListener(ControlCenterView owner) {
		this.owner = owner;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Press feedback only: grows to 1.03 on down, returns to 1.0 on up or cancel, and
		// always consumes the event.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.owner.animateScale(v, 1.0f, 1.03f, 1.0f, 1.03f);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			this.owner.animateScale(v, 1.03f, 1.0f, 1.03f, 1.0f);
		}
		return true;
	}
}
