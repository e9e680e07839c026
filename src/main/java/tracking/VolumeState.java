package tracking;

import volume.VolumeListener;

/**
 * The last volume ratio VolumeObserver pushed, and the registry whose sessions it went to.
 */
public class VolumeState implements VolumeListener {
    public float volume;
    public SessionRegistry registry;
}
