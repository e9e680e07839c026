/*
 * Goes back one track on click, sending a media-previous key press through the panel's audio
 * manager.
 */
package app.lockscreen;

import android.view.KeyEvent;
import android.view.View;

public class MediaPreviousClickListener implements View.OnClickListener {
    public final ControlCenterView panel;

    public MediaPreviousClickListener(ControlCenterView panel){
        this.panel = panel;
    }

    public void onClick(View v){
        KeyEvent prevDown = new KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        KeyEvent prevUp = new KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        // The down event goes before the up, so the pair reads as one complete press.
        panel.audioManager.dispatchMediaKeyEvent(prevDown);
        panel.audioManager.dispatchMediaKeyEvent(prevUp);
    }
}
