package app.lockscreen;

import android.view.KeyEvent;
import android.view.View;

/**
 * Holds the controller whose musicViews audio manager sends the keys and whose play state is
 * flipped.
 */
public class PlayPauseClickListener implements View.OnClickListener {
	public final LockHomeController owner;

	public PlayPauseClickListener(LockHomeController owner) {
		this.owner = owner;
	}

	/**
	 * Sends one media play/pause key press, down then up, through the owner's AudioManager.
	 * isPlaying is then flipped locally, not read from the player, and updatePlayPauseIcon redraws
	 * from that flag.
	 */
	public void onClick(View v) {
		KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		owner.musicViews.audioManager.dispatchMediaKeyEvent(downEvent);
		owner.musicViews.audioManager.dispatchMediaKeyEvent(upEvent);
		owner.isPlaying = !owner.isPlaying;
		owner.updatePlayPauseIcon();
	}
}
