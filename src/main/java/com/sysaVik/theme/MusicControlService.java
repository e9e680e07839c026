/*
 * Tracks the active media session and publishes its playback state and track details in public
 * static fields, broadcasting "com.lockscreen.MEDIA_UPDATE" after every refresh. On creation it
 * registers an active-sessions listener and picks a controller with selectController. The chosen
 * controller gets the one callback built by ensureCallback, and each callback event writes the
 * statics and then calls updateMediaInfo. updateMediaInfo reads only the statics and the current
 * controller, so metadata and state must be stored before it runs. Reading sessions requires this
 * listener to be enabled; a SecurityException is caught and the stopped defaults stay in place.
 */
package com.sysaVik.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import java.util.List;

public class MusicControlService extends NotificationListenerService implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, AudioManager.OnAudioFocusChangeListener {
    /**
     * Holds a PlaybackState constant. STATE_STOPPED is used throughout as "no music".
     */
    public static int playbackState = PlaybackState.STATE_STOPPED;
    /**
     * Milliseconds read from METADATA_KEY_DURATION; only the playing branch of updateMediaInfo
     * writes it, so a no-music refresh keeps the last track's value.
     */
    public static long trackDuration = 0;
    /**
     * Null after a refresh with no metadata; in the playing branch they are never null, falling
     * back to empty strings, and albumName falls back to Build.MODEL.
     */
    public static String trackTitle, artistName, albumName;
    public static Bitmap albumArt;

    /**
     * Last position from a playback-state event; reset to 0 whenever a controller is picked, a
     * session is destroyed or a session event arrives.
     */
    public static long playbackPosition = 0;

    /**
     * Set by selectController for the chosen session and cleared when none is found or the session
     * ends; while null, updateMediaInfo reports no music.
     */
    public static MediaController.TransportControls transportControls;

    /**
     * Single source for every track field; set from the controller on selection and replaced on
     * each metadata event.
     */
    public static MediaMetadata metadata;
    public String logTag = "MusicControlService";
    public MediaController mediaController;
    /**
     * Built once and reused for every controller, so unregistering with the same instance detaches
     * it from the previous controller.
     */
    public MediaController.Callback callback = null;
    public MediaSessionManager sessionManager;
    /**
     * Kept so onDestroy can remove exactly the listener that was added.
     */
    public MediaSessionManager.OnActiveSessionsChangedListener sessionsListener = null;
    public ComponentName componentName;

    /**
     * Lazily builds the shared callback; it must run before any registerCallback call, which would
     * otherwise receive null.
     */
    public void ensureCallback() {
        if (callback == null) {
            callback = new MediaController.Callback() {
                @Override
                public void onAudioInfoChanged(MediaController.PlaybackInfo info) {
                    super.onAudioInfoChanged(info);
                }

                @Override
                public void onExtrasChanged(Bundle extras) {
                    super.onExtrasChanged(extras);
                }

                @Override
                public void onMetadataChanged(MediaMetadata mdata) {
                    super.onMetadataChanged(mdata);
                    // Stored first because updateMediaInfo reads the static field, not its
                    // argument.
                    metadata = mdata;
                    updateMediaInfo();
                }

                @Override
                public void onPlaybackStateChanged(PlaybackState state) {
                    super.onPlaybackStateChanged(state);
                    // updateMediaInfo overwrites this from the live controller when it has a
                    // state, so this value only sticks when it does not. A session may report
                    // no state at all (null), which changes nothing here.
                    if (state != null) {
                        playbackState = state.getState();
                        playbackPosition = state.getPosition();
                        Log.i(logTag, "current: " + state.getPosition() + "last" + state.getLastPositionUpdateTime() + "Extra");
                    }
                    updateMediaInfo();
                }

                @Override
                public void onQueueChanged(List<MediaSession.QueueItem> queue) {
                    super.onQueueChanged(queue);
                }

                @Override
                public void onQueueTitleChanged(CharSequence title) {
                    super.onQueueTitleChanged(title);
                }

                @Override
                public void onSessionDestroyed() {
                    super.onSessionDestroyed();
                    // Clearing the controller, controls and metadata forces the no-music branch,
                    // and with metadata null that branch also blanks the text fields and art.
                    mediaController = null;
                    transportControls = null;
                    playbackState = PlaybackState.STATE_STOPPED;
                    metadata = null;
                    playbackPosition = 0;
                    updateMediaInfo();
                }

                @Override
                public void onSessionEvent(String event, Bundle extras) {
                    super.onSessionEvent(event, extras);
                    // Every custom session event, whatever its name, resets the stored position to
                    // zero.
                    playbackPosition = 0;
                    updateMediaInfo();
                }
            };
        }
    }

    /**
     * Returns the first controller in STATE_PLAYING, otherwise the first in the list, and stores
     * its transport controls in the static field. Example: [paused A, playing B] gives B; [paused
     * A, paused B] gives A; an empty list gives null.
     */
    public final MediaController selectController(List<MediaController> mediaControllers) {
        MediaController tmp = null;
        boolean foundPlaying = false;
        for (int i = 0; i < mediaControllers.size(); i++) {
            tmp = mediaControllers.get(i);

            if (tmp != null && tmp.getPlaybackState() != null && tmp.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                transportControls = tmp.getTransportControls();
                foundPlaying = true;
                break;
            }
        }

        // no session is playing: fall back to the first one
        if (!foundPlaying && mediaControllers.size() > 0) {
            tmp = mediaControllers.get(0);
            transportControls = tmp.getTransportControls();
        }

        // tmp can only be null here when the list was empty; the shared controls and state then
        // switch to "no music".
        if (tmp != null) {
            return tmp;
        } else {
            transportControls = null;
            playbackState = PlaybackState.STATE_STOPPED;
        }
        return tmp;
    }

    /**
     * Rebuilds the static track fields from metadata and broadcasts a change in every case, so
     * receivers can show or hide their display.
     */
    public void updateMediaInfo() {

        // The live controller state takes precedence over any value written by the callback.
        if ((mediaController != null && mediaController.getPlaybackState() != null)) {
            playbackState = mediaController.getPlaybackState().getState();
        }

        // Any missing controller, metadata or controls, or a stopped state, counts as no music.
        if (mediaController == null || metadata == null || transportControls == null || playbackState == PlaybackState.STATE_STOPPED) {
            // not have music
            if (metadata == null) {
                albumName = artistName = trackTitle = null;
                albumArt = null;
            }
            Intent intent = new Intent("com.lockscreen.MEDIA_UPDATE");
            sendBroadcast(intent);
        } else {
            // init data

            try {
                // An exception here leaves the previous duration in place.
                trackDuration = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
            } catch (Exception e) {
            }

            Log.i(logTag, "" + trackDuration);

            // Art falls back from ART to ALBUM_ART to DISPLAY_ICON and may stay null.
            albumArt = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART);

            if (albumArt == null) {
                albumArt = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
            }
            if (albumArt == null) {
                albumArt = metadata.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON);
            }

            artistName = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
            trackTitle = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
            if (trackTitle == null) {
                trackTitle = metadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE);
            }
            albumName = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM);

            // Artist falls back through ALBUM_ARTIST, AUTHOR, DISPLAY_SUBTITLE, WRITER and
            // COMPOSER, then to an empty string.
            if (artistName == null) {
                artistName = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST);
            }

            if (artistName == null) {
                artistName = metadata.getString(MediaMetadata.METADATA_KEY_AUTHOR);
            }

            if (artistName == null) {
                artistName = metadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE);
            }

            if (artistName == null) {
                artistName = metadata.getString(MediaMetadata.METADATA_KEY_WRITER);
            }

            if (artistName == null) {
                artistName = metadata.getString(MediaMetadata.METADATA_KEY_COMPOSER);
            }

            if (artistName == null) {
                artistName = "";
            }
            if (trackTitle == null) {
                trackTitle = "";
            }
            if (albumName == null) {
                albumName = "";
            }

            // Example: metadata holding only a title yields artist "" and album Build.MODEL.
            if (albumName.equals("")) {
                albumName = Build.MODEL;
            }

            Intent intent = new Intent("com.lockscreen.MEDIA_UPDATE");
            sendBroadcast(intent);
        }


    }

    /**
     * Notification events are ignored; the listener role is what lets getActiveSessions accept
     * componentName.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(logTag, "service create");

        // Identifies this listener to the session manager; getActiveSessions throws
        // SecurityException unless that component is an enabled notification listener.
        componentName = new ComponentName(this, MusicControlService.class);

        sessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);

        try {
            // On every change in active sessions, detaches the callback from the old controller,
            // selects a new one and refreshes.
            sessionManager.addOnActiveSessionsChangedListener(
                    sessionsListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
                        @Override
                        public void onActiveSessionsChanged(List<MediaController> controllers) {

                            // The old controller stops reporting, so it cannot overwrite the
                            // statics of the one selected now.
                            if (mediaController != null) {
                                mediaController.unregisterCallback(callback);
                            }
                            mediaController = selectController(controllers);
                            if (mediaController == null) {
                                playbackState = PlaybackState.STATE_STOPPED;
                                // Nulling metadata makes the refresh blank the text fields as
                                // well.
                                metadata = null;
                                updateMediaInfo();
                            } else {
                                ensureCallback();
                                mediaController.registerCallback(callback);
                                // Read directly because the callback only reports later changes.
                                metadata = mediaController.getMetadata();
                                playbackPosition = 0;
                                updateMediaInfo();

                            }
                        }
                    }, componentName);

            // Initial selection, since the listener fires only when the set of sessions changes.
            List<MediaController> mediaControllers = this.sessionManager.getActiveSessions(componentName);
            mediaController = selectController(mediaControllers);
            if (mediaController != null) {
                ensureCallback();
                mediaController.registerCallback(callback);
                metadata = mediaController.getMetadata();
                playbackPosition = 0;
                updateMediaInfo();
            }
        } catch (SecurityException e) {
            // User has not enabled this notification feature
        } finally {
            // Runs even after a SecurityException, so a broadcast still goes out with the stopped
            // state.
            playbackPosition = 0;
            updateMediaInfo();
        }
    }

    @Override
    public void onDestroy() {
        if (mediaController != null) {
            mediaController.unregisterCallback(callback);
        }
        playbackState = PlaybackState.STATE_STOPPED;
        mediaController = null;
        transportControls = null;
        sessionManager.removeOnActiveSessionsChangedListener(sessionsListener);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mediaController != null) {
            return START_STICKY;
        }
        try {

            List<MediaController> mediaControllers = this.sessionManager.getActiveSessions(componentName);
            mediaController = selectController(mediaControllers);
            if (mediaController != null) {
                ensureCallback();
                mediaController.registerCallback(callback);
                metadata = mediaController.getMetadata();
            }
        } catch (SecurityException e) {
            // User has not enabled this notification feature
        } finally {
            playbackPosition = 0;
            updateMediaInfo();
        }
        return START_STICKY;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false reports the error as unhandled to MediaPlayer.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }
}
