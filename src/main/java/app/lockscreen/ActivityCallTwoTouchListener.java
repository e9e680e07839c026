/*
 * Sends a quick tap on a control-center tile to TransparentActivity as ACTIVITY_CALL 2, with the
 * tile growing on press and shrinking back on up or cancel. The start point is saved on down so
 * that the up event can tell a tap from a drag.
 */
package app.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.sysaVik.theme.TransparentActivity;
import com.safedk.android.utils.Logger;

public class ActivityCallTwoTouchListener implements View.OnTouchListener {
	public float downX;
	public float downY;
	public final ControlCenterView owner;

	public ActivityCallTwoTouchListener(ControlCenterView owner) {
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
				// The move on either axis must be at most 20 px and the press shorter than 200 ms.
				// For example, dx of -12 with a 120 ms press launches; dy of 30 does not.
				if (Math.abs(dx) <= 20 && Math.abs(dy) <= 20 && event.getEventTime() - event.getDownTime() < 200L) {
					Intent intent = new Intent(this.owner.context, TransparentActivity.class);
					intent.putExtra("ACTIVITY_CALL", 2);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ActivityCallTwoTouchListener.startActivitySafely(this.owner.context, intent);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				this.owner.animateScale(v, 1.03f, 1.0f, 1.03f, 1.0f);
				break;
		}
		// Returning true for all actions keeps later events of the gesture coming here.
		return true;
	}

	public static void startActivitySafely(Context context, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent != null) {
			context.startActivity(intent);
		}
	}
}
