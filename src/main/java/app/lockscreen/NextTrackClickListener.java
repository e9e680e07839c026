/*
 * Skips to the next track by sending a full media-next key press, a down and then an up, through
 * the owner's AudioManager, which delivers it to whatever currently handles media keys.
 */
package app.lockscreen;

import android.view.KeyEvent;
import android.view.View;

public class NextTrackClickListener implements View.OnClickListener {
	public final LockHomeController owner;

	public NextTrackClickListener(LockHomeController owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
		KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
		owner.musicViews.audioManager.dispatchMediaKeyEvent(downEvent);
		owner.musicViews.audioManager.dispatchMediaKeyEvent(upEvent);
	}
}
