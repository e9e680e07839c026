package wallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * Loads an app-private image file (MainSettingActivity writes the cropped gallery image as "wall").
 */
public class WallpaperLoader {

    /** Null when the file does not exist or cannot be decoded. */
    public static Drawable load(Context context, String name) {
        File file = context.getFileStreamPath(name);
        if (!file.exists()) {
            return null;
        }
        return Drawable.createFromPath(file.getAbsolutePath());
    }
}
