/*
 * Shows a screen of tappable rows, one for each special access the app checks (camera,
 * do-not-disturb policy, notification listeners, writing system settings, drawing over other
 * apps), and keeps a row visible only while its access is lacking. updatePermissionState runs on
 * create and on every resume. It re-checks each access, then asks for the phone state and storage
 * runtime permissions in that order, each at most once per screen instance. Tapping a row opens
 * the matching system page or dialog, and coming back resumes the screen, which runs the check
 * again. Once phone state, storage and all five checks pass, the screen finishes and opens
 * MainSettingActivity.
 */
package com.sysaVik.getpermissionsetting;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.lock.ioslock.screenlock.iosscreenlock.R;
import com.sysaVik.mainsetting.MainSettingActivity;
import com.sysaVik.theme.MusicControlService;
import com.sysaVik.theme.NotificationLisenerIOSService;
import com.sysaVik.theme.PopupNotificationPermissionActivity;
import com.safedk.android.utils.Logger;

@SuppressLint({"NewApi", "SetTextI18n"})
public class RequestPermissionActivity extends Activity {
    // Set to true before super.onCreate and cleared in onDestroy, so other classes can tell
    // whether this screen currently exists without holding an instance.
    public static boolean isActive;
    // One animation is shared by all five rows; it is started once in onCreate and cancelled in
    // onDestroy.
    public Animation animation;
    // Each runtime permission is asked for once per screen. The dialog or the details page resumes
    // this screen, so asking on every resume would reopen them without end.
    public boolean phoneStateAsked, storageAsked;

    // Each row is assigned in onCreate before the first call to updatePermissionState, which needs
    // all five to be non-null.
    public LinearLayout dndLayout;
    public LinearLayout cameraLayout;
    public LinearLayout notificationLayout;
    public LinearLayout systemSettingLayout;
    public LinearLayout overlayLayout;

    // Before API 23 there is no policy access to grant, so the check counts as passed.
    public final boolean hasDoNotDisturbAccess() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager =
                    (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            return notificationManager.isNotificationPolicyAccessGranted();
        }

        return true;
    }

    // Unlike the other checks, true here means the access is still missing. Before API 23 it
    // always returns false, so the overlay row is hidden there.
    public final boolean needsOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    // Both listener services must appear in the secure setting string; a null setting gives false.
    // For example, if only NotificationLisenerIOSService is enabled, enabled is true and
    // musicEnabled is false, so the result is false and the notification row stays visible.
    public final boolean isNotificationListenerEnabled() {
        String enabledListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        boolean enabled = enabledListeners != null && enabledListeners
                .contains(new ComponentName(this, NotificationLisenerIOSService.class).flattenToString());
        String musicListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        boolean musicEnabled = musicListeners != null && musicListeners
                .contains(new ComponentName(this, MusicControlService.class).flattenToString());

        if (enabled && musicEnabled) {
            return true;
        }
        return false;
    }

    public final boolean hasCameraPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheckCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (permissionCheckCamera == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    // This is the special write-settings access that is granted from a system page, not from a
    // runtime dialog.
    public final boolean hasWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("NewApi")
    public final void updatePermissionState() {
        if (hasCameraPermission()) {
            cameraLayout.setVisibility(View.GONE);
        } else {
            cameraLayout.setVisibility(View.VISIBLE);
        }

        if (hasDoNotDisturbAccess()) {
            dndLayout.setVisibility(View.GONE);
        } else {
            dndLayout.setVisibility(View.VISIBLE);
        }

        if (isNotificationListenerEnabled()) {
            notificationLayout.setVisibility(View.GONE);
        } else {
            notificationLayout.setVisibility(View.VISIBLE);
        }

        if (hasWriteSettingsPermission()) {
            systemSettingLayout.setVisibility(View.GONE);
        } else {
            systemSettingLayout.setVisibility(View.VISIBLE);
        }

        if (needsOverlayPermission()) {
            overlayLayout.setVisibility(View.VISIBLE);
        } else {
            overlayLayout.setVisibility(View.GONE);
        }

        boolean phoneStateGranted;
        int phoneStatePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

        if (phoneStatePermission == PermissionChecker.PERMISSION_GRANTED) {
            phoneStateGranted = true;
        } else {
            // If the rationale flag is set (the user has declined before), the code shows a toast
            // and sends the user to the app details page. Otherwise it opens the system dialog
            // with request code 0. Either way the flag stops the request from firing again when
            // the screen resumes.
            if (!phoneStateAsked) {
                phoneStateAsked = true;
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                    Toast.makeText(this, "Need phone setting permission", Toast.LENGTH_LONG).show();
                    openAppDetailsSettings();
                } else {
                    // No explanation needed
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
                }
            }
            phoneStateGranted = false;
        }

        // The storage request follows the same once-only pattern, with request code 1 for the
        // dialog.
        if (phoneStateGranted) {
            int storagePermissionState;
            int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermission == PermissionChecker.PERMISSION_GRANTED) {
                storagePermissionState = PackageManager.PERMISSION_GRANTED;
            } else {
                if (!storageAsked) {
                    storageAsked = true;
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(this, "Need write external storage permission", Toast.LENGTH_LONG).show();
                        openAppDetailsSettings();
                    } else {
                        // No explanation needed
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }
                storagePermissionState = PackageManager.PERMISSION_DENIED;
            }
            if (storagePermissionState == PackageManager.PERMISSION_GRANTED) {
                // overlay is negated because needsOverlayPermission returns true when access is
                // missing. The exit needs every row check to pass as well as both runtime grants.
                if (hasWriteSettingsPermission() && isNotificationListenerEnabled() && hasDoNotDisturbAccess()
                        && hasCameraPermission() && !needsOverlayPermission()) {
                    // The screen is finished before main settings is started, so it is not left on
                    // the back stack behind it.
                    finish();
                    startActivityLogged(this, new Intent(this, MainSettingActivity.class));
                }
            }
        }
    }

    // Opens this app's details page in the system settings, picked through the package URI. It
    // starts in a new task, is dropped once the user leaves it, and is kept out of recents.
    public final void openAppDetailsSettings() {
        Intent sysSettings = new Intent();
        sysSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        sysSettings.addCategory(Intent.CATEGORY_DEFAULT);
        sysSettings.setData(Uri.parse("package:" + getPackageName()));
        sysSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sysSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        sysSettings.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivityLogged(this, sysSettings);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isActive = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        animation = AnimationUtils.loadAnimation(this, R.anim.permission_up_down);

        // One tap starts the notification listener settings page and then
        // PopupNotificationPermissionActivity.
        notificationLayout = findViewById(R.id.notification_access);
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityLogged(RequestPermissionActivity.this,
                        new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                startActivityLogged(RequestPermissionActivity.this,
                        new Intent(RequestPermissionActivity.this, PopupNotificationPermissionActivity.class));
            }
        });

        cameraLayout = findViewById(R.id.camera_access);
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result callback is needed here: when the dialog closes the screen resumes and
                // updatePermissionState re-checks the camera.
                ActivityCompat.requestPermissions(RequestPermissionActivity.this,
                		new String[]{Manifest.permission.CAMERA}, 1);
            }
        });

        systemSettingLayout = findViewById(R.id.modify_system_setting);
        systemSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityLogged(RequestPermissionActivity.this, intent);
            }
        });

        dndLayout = findViewById(R.id.change_do_not_disturb);
        dndLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If starting this page throws, the row is hidden so it stops being offered. The
                // next resume can make it visible again.
                try {
                    startActivityLogged(RequestPermissionActivity.this,
                            new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                } catch (Exception e) {
                    dndLayout.setVisibility(View.GONE);
                }
            }
        });

        overlayLayout = findViewById(R.id.draw_over_other_app);
        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the first launch throws, it retries with the same action and the package set
                // through setData.
                try {
                    Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:"+getPackageName()));
                    startActivityLogged(RequestPermissionActivity.this, myIntent);
                } catch (Exception e) {
                    Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    myIntent.setData(Uri.parse("package:"+getPackageName()));
                    startActivityLogged(RequestPermissionActivity.this, myIntent);
                }
            }
        });

        // Runs before the animation starts; if everything is already granted, the screen finishes
        // right away.
        updatePermissionState();

        notificationLayout.setAnimation(animation);
        cameraLayout.setAnimation(animation);
        systemSettingLayout.setAnimation(animation);
        dndLayout.setAnimation(animation);
        overlayLayout.setAnimation(animation);
        animation.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        animation.cancel();
        isActive = false;
    }

    @Override
    public void onResume() {
        // Re-checks every access after the user comes back from a settings page or a permission
        // dialog.
        super.onResume();
        updatePermissionState();
    }

    // Logs the call and starts the activity; a null intent is ignored.
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
