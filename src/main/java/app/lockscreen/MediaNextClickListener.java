/*
 * Skips to the next track when its view is clicked, by sending a media-next key press through the
 * audio manager of the given control-center panel, which must already hold one.
 */
package app.lockscreen;

import android.view.KeyEvent;
import android.view.View;

public class MediaNextClickListener implements View.OnClickListener {
    public final ControlCenterView panel;

    public MediaNextClickListener(ControlCenterView panel){
        this.panel = panel;
    }

    public void onClick(View v){
        KeyEvent nextDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
        KeyEvent nextUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
        // Down then up forms one complete next-track press.
        panel.audioManager.dispatchMediaKeyEvent(nextDown);
        panel.audioManager.dispatchMediaKeyEvent(nextUp);
    }
}
