/*
 * Holds a single version string fixed at construction and returned unchanged.
 */
package adconfig;

public class AdConfig {
    public final String version;

    public AdConfig(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
