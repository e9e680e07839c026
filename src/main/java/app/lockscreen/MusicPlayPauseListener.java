/*
 * Click handler that sends a media play/pause key press, down then up, through the panel's
 * AudioManager, then flips the shown play state.
 */
package app.lockscreen;

import android.view.KeyEvent;
import android.view.View;

public class MusicPlayPauseListener implements View.OnClickListener
{
    public final ControlCenterView controlCenter;

    public MusicPlayPauseListener(ControlCenterView controlCenterView)
    {
        controlCenter = controlCenterView;
    }

    @Override
    public void onClick(View view)
    {
        KeyEvent keyDownEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        KeyEvent keyUpEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        controlCenter.audioManager.dispatchMediaKeyEvent(keyDownEvent);
        controlCenter.audioManager.dispatchMediaKeyEvent(keyUpEvent);
        // playing is toggled here without waiting for the player. The next MEDIA_UPDATE broadcast
        // sets it again from MusicControlService.playbackState.
        controlCenter.playing = !controlCenter.playing;
        controlCenter.updatePlayButton();
    }
}
