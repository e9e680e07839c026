// Test-only: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in its methods, which
// the SDK 35 runtime lacks, so WallpaperManager cannot load without a class of this name.
package android.app.wallpaper;

public final class WallpaperDescription {
}
