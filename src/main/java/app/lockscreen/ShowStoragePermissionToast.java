package app.lockscreen;

import android.widget.Toast;

import com.sysaVik.theme.TransparentActivity;

import java.util.Objects;

public class ShowStoragePermissionToast implements Runnable {
    public final TransparentActivity activity;

    public ShowStoragePermissionToast(TransparentActivity transparentActivity) {
        this.activity = transparentActivity;
    }

    /**
     * Showing a toast needs a looper thread.
     */
    public final void run() {
        TransparentActivity transparentActivity = this.activity;
        // Fails with NullPointerException if constructed with a null activity.
        Objects.requireNonNull(transparentActivity);
        Toast.makeText(transparentActivity, "Please add storeage permission", Toast.LENGTH_SHORT).show();
    }
}
