/*
 * Tracks whether the flashlight is on and, on older platforms, holds the camera the torch needs.
 * From API 23, a torch callback registered with the camera service records torchOn for the first
 * camera id; below that, the legacy Camera is opened at construction. release drops the callback.
 */
package app.lockscreen;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

public class TorchController {
    public CameraManager cameraManager;
    public Camera camera = null;
    public Camera.Parameters parameters;
    public boolean torchOn;

    public boolean released;
    public CameraManager.TorchCallback torchCallback;


    public TorchController(Context context){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            openLegacyCamera();

        } else {
            if (cameraManager == null) {
                cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                torchCallback = new CameraManager.TorchCallback() {
                    @Override
                    public void onTorchModeChanged(@NonNull String cameraId, boolean enabled) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                // Only changes for the first listed camera update torchOn. A
                                // failure reading the ids, an empty list included, is only logged
                                // and leaves torchOn unchanged.
                                if (cameraManager.getCameraIdList()[0].equals(cameraId)) {
                                    torchOn = enabled;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        super.onTorchModeChanged(cameraId, enabled);
                    }
                };
                // A null handler delivers the callbacks on the looper of the constructing thread.
                cameraManager.registerTorchCallback(torchCallback, null);
            }
        }
    }

    /**
     * For a controller that is being discarded: unregisters the torch callback.
     */
    public void release() {
        if (torchCallback != null) {
            cameraManager.unregisterTorchCallback(torchCallback);
        }
    }

    public void openLegacyCamera(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            try {
                released = false;

                // Opens the first back-facing camera; on failure the error is logged and camera
                // stays null.
                camera = Camera.open();

            } catch(Exception e) {
                Log.e("Error", "" + e);
            }

        }
    }

}
