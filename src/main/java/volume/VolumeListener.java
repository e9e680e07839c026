/*
 * Empty marker interface that declares no methods. VolumeState implements it.
 */
package volume;

public interface VolumeListener {
}
