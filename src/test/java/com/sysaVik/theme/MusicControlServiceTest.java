/*
 * Checks the music panel on the lock screen and in the control center against media sessions. Each
 * test starts the lock, registers controllers with the media session manager shadow, then creates
 * MusicControlService, which picks a controller and publishes its state into static fields that
 * the panel views read. Playback changes are fired through the controller shadow's callbacks, and
 * idle lets the main looper run the resulting updates and the panel's time ticks.
 */
package com.sysaVik.theme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.lock.ioslock.screenlock.iosscreenlock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import app.lockscreen.ControlCenterView;
import app.lockscreen.LockHomeController;

@RunWith(RobolectricTestRunner.class)
public class MusicControlServiceTest extends LockTestBase {
    /**
     * A single bitmap, so assertSame can check that this exact art object reaches views and
     * fields.
     */
    Bitmap art = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

    MediaController player(int state, long position, MediaMetadata meta) {
        // Registering the controller with the session manager shadow is what makes it visible to a
        // session lookup.
        MediaController mc = new MediaSession(app, "p" + state).getController();
        shadowOf(mc).setPlaybackState(state(state, position));
        shadowOf(mc).setMetadata(meta);
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(mc);
        return mc;
    }

    static PlaybackState state(int state, long position) {
        // Speed 1 means the position advances with the clock from the given start.
        return new PlaybackState.Builder().setState(state, position, 1f).build();
    }

    MediaMetadata song(long duration) {
        return new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "Band").putString(MediaMetadata.METADATA_KEY_ALBUM, "Album")
                .putLong(MediaMetadata.METADATA_KEY_DURATION, duration).putBitmap(MediaMetadata.METADATA_KEY_ART, art).build();
    }

    @Test
    public void playingSessionFillsLockPanelAndControlCenter() {
        LockHomeView v = startLock().iosLayout;
        LockHomeController c = v.unlockPanel;
        assertEquals(View.GONE, c.musicViews.musicPanel.getVisibility());
        MediaController mc = player(PlaybackState.STATE_PLAYING, 60000, song(240000));
        Robolectric.buildService(MusicControlService.class).create().startCommand(0, 1);
        idle(0);
        assertEquals(View.VISIBLE, c.musicViews.musicPanel.getVisibility());
        assertEquals("Song|Band|Album", c.musicViews.songText.getText() + "|" + c.musicViews.bandText.getText() + "|" + c.musicViews.albumText.getText());
        assertSame(art, ((BitmapDrawable) c.musicViews.albumArt.getDrawable()).getBitmap());
        // The seek bar's maximum is the duration in milliseconds, 240000 for a four-minute song.
        assertEquals(240000, c.musicViews.timeSeekBar.getMax());
        // While playing, both the lock panel and the control center show a pause icon.
        assertEquals(R.drawable.ios11_music_controller_pause, res(c.musicViews.playButton.getDrawable()));
        v.navigateTo(LockHomeView.LockState.CONTROL_CENTER);
        ControlCenterView cc = v.controlPanel;
        assertEquals("Song", cc.musicTitle.getText().toString());
        assertEquals("Band", cc.musicSubTitle.getText().toString());
        assertEquals(R.drawable.ios11_control_center_music_pause, res(cc.playButton.getDrawable()));

        // The new state is set on the controller before the callback fires, so a reader of either
        // sees the pause.
        shadowOf(mc).setPlaybackState(state(PlaybackState.STATE_PAUSED, 61000));
        shadowOf(mc).executeOnPlaybackStateChanged(state(PlaybackState.STATE_PAUSED, 61000));
        idle(0);
        assertEquals(R.drawable.ios11_music_controller_play, res(c.musicViews.playButton.getDrawable()));
        assertEquals(R.drawable.ios11_control_center_music_play, res(cc.playButton.getDrawable()));
        // Pausing swaps both icons to play but keeps the panel shown.
        assertEquals(View.VISIBLE, c.musicViews.musicPanel.getVisibility());

        MediaController next = player(PlaybackState.STATE_PLAYING, 0, song(1000)); // another app plays
        // Once another session plays, the service has removed its callback from the old
        // controller.
        assertTrue(shadowOf(mc).getCallbacks().isEmpty());
        // The callback gets null, yet the static state reads PLAYING, so the state comes from the
        // controller itself.
        shadowOf(next).executeOnPlaybackStateChanged(null);
        idle(0);
        assertEquals(PlaybackState.STATE_PLAYING, MusicControlService.playbackState);
    }

    @Test
    public void servicePrefersThePlayingSessionFallsBackInMetadataAndClearsWhenGone() {
        LockHomeController c = startLock().iosLayout.unlockPanel;
        // A paused session is registered first, so the service must choose the playing one over
        // it.
        player(PlaybackState.STATE_PAUSED, 0, song(1000));
        MediaController playing = player(PlaybackState.STATE_PLAYING, 0, new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE, "Shown")
                .putString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST, "Group")
                .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, art).build());
        Robolectric.buildService(MusicControlService.class).create();
        idle(0);
        // Missing title, artist and album fall back to display title, album artist and
        // Build.MODEL.
        assertEquals("Shown|Group|" + Build.MODEL, MusicControlService.trackTitle + "|" + MusicControlService.artistName + "|" + MusicControlService.albumName);
        // Album art falls back from the art key to the album art key.
        assertSame(art, MusicControlService.albumArt);
        shadowOf(playing).executeOnSessionDestroyed();
        idle(0);
        // When the chosen session is destroyed, the state returns to 1, which is
        // PlaybackState.STATE_STOPPED, and the fields and panel clear.
        assertEquals(1, MusicControlService.playbackState);
        assertNull(MusicControlService.trackTitle);
        assertEquals(View.GONE, c.musicViews.musicPanel.getVisibility());
        assertNull(new MusicControlService().selectController(new ArrayList<>()));
    }

    @Test
    public void panelTimesCountDownWhilePlayingUpWithoutDurationAndFreezeWhenPaused() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // a half-hour offset must not move track times
        try {
            countTimes();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    void countTimes() {
        LockHomeController c = startLock().iosLayout.unlockPanel;
        MediaController mc = player(PlaybackState.STATE_PLAYING, 0, song(240000));
        Robolectric.buildService(MusicControlService.class).create();
        idle(2500);
        // After 2.5 s from position 0 the elapsed time shows whole seconds, 00:02.
        assertEquals("00:02", c.musicViews.startTimeText.getText().toString());
        // Remaining time, 237.5 s, may show as 03:57 or 03:58 depending on rounding, so only the
        // prefix is checked.
        assertTrue(c.musicViews.endTimeText.getText().toString().startsWith("- 03:5"));
        assertEquals(2, c.musicViews.timeSeekBar.getProgress() / 1000);
        shadowOf(mc).setPlaybackState(state(PlaybackState.STATE_PAUSED, 61000));
        shadowOf(mc).executeOnPlaybackStateChanged(state(PlaybackState.STATE_PAUSED, 61000));
        idle(3000);
        // Paused at 61000 ms, the texts stay at 01:01 and 240 - 61 = 179 s left, 02:59, however
        // long the clock runs.
        assertEquals("01:01|- 02:59", c.musicViews.startTimeText.getText() + "|" + c.musicViews.endTimeText.getText());
        shadowOf(mc).setPlaybackState(state(PlaybackState.STATE_PLAYING, 0));
        // A zero duration makes the panel count up from the playing position, reaching 00:05 after
        // 5.5 s.
        shadowOf(mc).executeOnMetadataChanged(song(0));
        idle(5500);
        assertEquals("00:05", c.musicViews.startTimeText.getText().toString());
    }

    @Test
    public void panelButtonsSendMediaKeysSeekMovesTheSessionAndVolumeSetsMusicStream() {
        LockHomeController c = startLock().iosLayout.unlockPanel;
        MediaController mc = player(PlaybackState.STATE_PLAYING, 0, song(240000));
        Robolectric.buildService(MusicControlService.class).create();
        idle(100);
        c.musicViews.playButton.performClick();
        c.musicViews.nextButton.performClick();
        c.musicViews.previousButton.performClick();
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        List<Integer> keys = new ArrayList<>();
        // Each key event is encoded as key code times ten plus action, so 850 and 851 are
        // play/pause down and up, 87x next and 88x previous.
        for (KeyEvent e : shadowOf(am).getDispatchedMediaKeyEvents()) keys.add(e.getKeyCode() * 10 + e.getAction());
        assertEquals(List.of(850, 851, 870, 871, 880, 881), keys);
        // The play button turns to play after the press even though the session itself still
        // reports playing.
        assertEquals(R.drawable.ios11_music_controller_play, res(c.musicViews.playButton.getDrawable()));
        View bar = c.musicViews.timeSeekBar;
        long t = SystemClock.uptimeMillis();
        // A tap in the bar's middle must seek the session's transport controls to whatever
        // progress the bar took.
        touch(bar, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 5);
        touch(bar, t, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 5);
        assertEquals(c.musicViews.timeSeekBar.getProgress(), shadowOf(mc.getTransportControls()).getSeekToPositionMs());
        c.musicViews.volumeSeekBar.setProgress(5);
        // The volume bar writes straight to the music stream.
        assertEquals(5, am.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
