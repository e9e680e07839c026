/*
 * Goes back a track by sending a complete media-previous key press, a down followed by an up,
 * through the owner's AudioManager to the current media-key handler.
 */
package app.lockscreen;

import android.view.KeyEvent;
import android.view.View;

public class PreviousTrackClickListener implements View.OnClickListener {
	public final LockHomeController owner;

	public PreviousTrackClickListener(LockHomeController owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		owner.musicViews.audioManager.dispatchMediaKeyEvent(downEvent);
		owner.musicViews.audioManager.dispatchMediaKeyEvent(upEvent);
	}
}
