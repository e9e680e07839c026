/*
 * Returns volume over max in float; max 0 gives Infinity or NaN.
 */
package calc;

public class VolumeRatioCalculator {
    public float getVolumeRatio(int volume, int max) {
        return (float) volume / max;
    }
}
