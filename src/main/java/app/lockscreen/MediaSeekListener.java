/*
 * Seeks the current media session when the user drags this seek bar, through the transport
 * controls that MusicControlService holds statically.
 */
package app.lockscreen;

import android.media.session.MediaController;
import android.widget.SeekBar;

import com.sysaVik.theme.MusicControlService;

public class MediaSeekListener implements SeekBar.OnSeekBarChangeListener {

	public MediaSeekListener(LockHomeController owner) {
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress changes made by code are skipped so that redrawing the bar never seeks. Nothing
		// happens while no controls are set.
		if (fromUser) {
			MediaController.TransportControls transportControls = MusicControlService.transportControls;
			if (transportControls != null)
				transportControls.seekTo(progress);

		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
