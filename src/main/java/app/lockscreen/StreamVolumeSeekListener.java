package app.lockscreen;

import android.media.AudioManager;
import android.widget.SeekBar;

public class StreamVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	public final LockHomeController owner;

	public StreamVolumeSeekListener(LockHomeController owner) {
		this.owner = owner;
	}

	/**
	 * Every progress change, including programmatic ones, is written to STREAM_MUSIC; flags 0
	 * shows no system volume UI.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		this.owner.musicViews.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
