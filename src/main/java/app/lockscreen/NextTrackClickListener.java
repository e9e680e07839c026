package app.lockscreen;

import android.view.KeyEvent;
import android.view.View;

public class NextTrackClickListener implements View.OnClickListener {
	public final LockHomeController owner;

	public NextTrackClickListener(LockHomeController owner) {
		this.owner = owner;
	}

	/**
	 * Sends down then up so the next-track key counts as one complete press.
	 */
	public void onClick(View v) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
		KeyEvent event1 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
		owner.musicViews.audioManager.dispatchMediaKeyEvent(event);
		owner.musicViews.audioManager.dispatchMediaKeyEvent(event1);
	}
}
