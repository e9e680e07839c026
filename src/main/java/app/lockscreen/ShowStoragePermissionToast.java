/*
 * Shows a short toast asking for storage permission, tied to the given activity. As a Runnable, it
 * can be posted to that activity's main thread.
 */
package app.lockscreen;

import android.widget.Toast;

import com.sysaVik.theme.TransparentActivity;


public class ShowStoragePermissionToast implements Runnable {
    public final TransparentActivity activity;

    public ShowStoragePermissionToast(TransparentActivity transparentActivity) {
        this.activity = transparentActivity;
    }

    /**
     * Showing a toast needs a looper thread.
     */
    public final void run() {
        Toast.makeText(this.activity, "Please add storeage permission", Toast.LENGTH_SHORT).show();
    }
}
