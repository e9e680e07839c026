package app.lockscreen;

import android.media.AudioManager;

public class VolumeSyncRunnable implements Runnable {
	public final ControlCenterView owner;

	public VolumeSyncRunnable(ControlCenterView owner) {
		this.owner = owner;
	}

	/**
	 * Reads STREAM_MUSIC on the calling thread, then posts to the seek bar. Max is set first
	 * so the level is not clamped to the old max.
	 */
	public void run() {
		final int max = this.owner.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		final int volume = this.owner.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		this.owner.volumeSeekBar.post(new Runnable() {
			public void run() {
				VolumeSyncRunnable.this.owner.volumeSeekBar.setMax(max);
				VolumeSyncRunnable.this.owner.volumeSeekBar.setProgress(volume);
			}
		});
	}
}
