/*
 * Turns content-change notifications into a music-stream volume ratio for active ad sessions. Each
 * onChange reads the current and maximum STREAM_MUSIC volume and converts them with the
 * VolumeRatioCalculator. Only when the ratio differs from lastVolume does it store the ratio and
 * call notifyListeners. That method writes the ratio into the listener, which must be a
 * VolumeState, and pushes it to every session's driver in the registry.
 */
package volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import calc.VolumeRatioCalculator;
import webbridge.AdSession;
import tracking.SessionRegistry;
import tracking.VolumeState;

public final class VolumeObserver extends ContentObserver {
    public final Context context;
    public final AudioManager audioManager;
    public final VolumeRatioCalculator calculator;
    public final VolumeListener listener;

    /**
     * This starts at 0.0f, so the first change to a non-zero ratio is always reported.
     */
    public float lastVolume;

    public final void notifyListeners() {
        float volume = lastVolume;
        VolumeState state = (VolumeState) listener;
        state.volume = volume;
        // The registry is resolved lazily on the first notification.
        if (state.registry == null) {
            state.registry = SessionRegistry.instance;
        }
        for (AdSession session : state.registry.getSessions()) {
            session.sessionDriver.setVolume(volume);
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float newVolume = getVolumeRatio();
        // This is an exact float comparison, so any difference, however small, counts as a change.
        boolean hasVolumeChanged = newVolume != lastVolume;
        if (!hasVolumeChanged) {
            return;
        }
        lastVolume = newVolume;
        notifyListeners();
    }

    public VolumeObserver(Handler handler, Context context, VolumeRatioCalculator calculator, VolumeListener listener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.calculator = calculator;
        this.listener = listener;
    }

    public final float getVolumeRatio() {
        int volume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return calculator.getVolumeRatio(volume, max);
    }

}
