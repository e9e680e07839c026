/*
 * Builds the lock-screen settings screen, where each switch, theme choice and text dialog writes
 * its value into the "lockscreen_setting" preferences. onCreate first checks the
 * notification-listener and system permissions and hands off to RequestPermissionActivity if any
 * is missing; only otherwise does it build the views. A gallery pick flows from the picker to a
 * uCrop crop and is then saved as a private "wall" file in onActivityResult. An open counter
 * stored in the same preferences decides whether back press shows a rate prompt. The passcode
 * switch and onActivityResult share a flag that keeps code-driven switch changes from re-entering
 * the listener.
 */
package com.sysaVik.mainsetting;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.kyleduo.switchbutton.SwitchButton;
import com.lock.ioslock.screenlock.iosscreenlock.R;
import com.sysaVik.getpermissionsetting.RequestPermissionActivity;
import com.sysaVik.passworksetting.PassCodeSettingActivity;
import com.sysaVik.retrofit.Livechat_Const;
import com.sysaVik.retrofit.SharedHelper;
import com.sysaVik.theme.ActiveLockService;
import com.sysaVik.theme.MusicControlService;
import com.sysaVik.theme.NotificationLisenerIOSService;
import com.sysaVik.wallpapersetting.ChooseWallpaperActivity;
import com.safedk.android.utils.Logger;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import ads.ActivityLauncher;
import ads.BannerAds;

import helper.LockScreenHelper;

/**
 * Holds the preferences and editor opened in onCreate; every listener below writes through that
 * one editor and calls apply after its puts.
 */
public class MainSettingActivity extends Activity {
    /**
     * Set to true around each setChecked call made by code, so the simple passcode listener skips
     * that change instead of treating it as a user tap.
     */
    public boolean suppressPasscodeCheck = false;
    /**
     * Each switch is read from its preference key once in onCreate and then written back on every
     * toggle.
     */
    public SwitchButton screenLockSwitch, simplePasscodeSwitch, unlockPasscodeSwitch, vibrationSwitch, unlockSoundSwitch, hideContentSwitch, time24hSwitch, batteryPercentageSwitch,musicControlSwitch, keepAppRunningSwitch;
    public RelativeLayout themeXItemLayout, theme8ItemLayout;
    public View themeXCheckView, theme8CheckView;
    /**
     * Holds whichever text dialog was opened last, so the OK and Cancel listeners inside that
     * dialog can dismiss it; opening another dialog replaces it.
     */
    public AlertDialog dialog;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    /**
     * firstOpen comes from "first_open_app" and drives the one-time toast in onResume;
     * showRateDialog is set in onCreate when the open count reaches a multiple of 5.
     */
    public boolean firstOpen = false, showRateDialog = false;
    /**
     * Stays -1 until onCreate reads "times_open_app"; a stored -1 means the rate prompt is
     * switched off for good.
     */
    public int openCount = -1;
    /**
     * Request code for the image picker; the crop step that follows uses 69 instead.
     */
    public int pickImageRequestCode = 1;
    /**
     * Static flag, true from onCreate until onDestroy, so other classes can tell whether this
     * screen exists.
     */
    public static boolean isRunning=false;

    /**
     * Writing -1 to "times_open_app" stops onCreate from counting opens, so the rate prompt never
     * comes back once the store has been opened from here. The market scheme needs an installed
     * store app; when none resolves, the store web page is opened instead. The flags open the
     * store in its own task and keep it out of this screen's history.
     */
    public static void openAppStore(MainSettingActivity activity) {
        activity.editor.putInt("times_open_app", -1);
        activity.editor.apply();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // ActivityLauncher starts the intent later, after the ad, so a missing store is found here.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            ActivityLauncher.launch(activity,intent,0);
        } else {
            ActivityLauncher.launch(activity,new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())),0);
        }
    }

    /**
     * Handles three results in turn: return from the passcode screen (111), the picked image
     * (pickImageRequestCode), and the cropped image (69). The 111 branch ignores resultCode and
     * only checks whether a passcode now exists. A pick starts the crop and then returns, because
     * its request code is not 69. Only the crop result decodes and stores the wallpaper.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 111) {
            // Switch-on succeeds only when "pass_code" is non-empty, e.g. the user backed out of
            // the passcode screen without saving, and the switch stays off.
            if (!this.prefs.getString("pass_code", "").equals("")) {
                this.editor.putBoolean("sb_simple_passcode", true);
                this.editor.apply();
                // The flag is raised before setChecked so the switch listener does not run again
                // and relaunch the passcode screen.
                this.suppressPasscodeCheck = true;
                this.simplePasscodeSwitch.setChecked(true);
                this.suppressPasscodeCheck = false;
            }
        }
        // Request 69 and result code 96 are uCrop's crop request and error codes,
        // so a pick result and a crop result both arrive here.
        if (resultCode == RESULT_OK) {
            if (requestCode == this.pickImageRequestCode) {
                Uri sourceUri = data.getData();
                if (sourceUri != null) {
                    // The crop output always goes to the same cache file, so each crop overwrites
                    // the last.
                    Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "SampleCropImage"));
                    // A 45:80 ratio reduces to 9:16, a tall phone-screen shape; since free-style
                    // crop is on, it is only the starting frame.
                    float pipelineAspectRatioX = 45;
                    float pipelineAspectRatioY = 80;
                    Bundle ucrop = new Bundle();
                    ucrop.putParcelable("com.yalantis.ucrop.InputUri", sourceUri);
                    ucrop.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
                    ucrop.putFloat("com.yalantis.ucrop.AspectRatioX", pipelineAspectRatioX);
                    ucrop.putFloat("com.yalantis.ucrop.AspectRatioY", pipelineAspectRatioY);
                    Bundle cropOptionsBundle = new Bundle();
                    cropOptionsBundle.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.JPEG.name());
                    cropOptionsBundle.putBoolean("com.yalantis.ucrop.HideBottomControls", true);
                    cropOptionsBundle.putBoolean("com.yalantis.ucrop.FreeStyleCrop", true);
                    // The option keys are merged into the same bundle so UCropActivity reads
                    // input, output, ratio and options from one set of extras.
                    ucrop.putAll(cropOptionsBundle);
                    Intent imageCropIntent = new Intent();
                    imageCropIntent.setClass(this, UCropActivity.class);
                    imageCropIntent.putExtras(ucrop);
                    safeStartActivityForResult(this, imageCropIntent, 69);
                }
            }
            if (requestCode != 69) {
                return;
            }
            // The crop screen puts the written file's URI under the same key that held the
            // destination.
            Uri resultUri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
            InputStream inputStream=null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The sample size is the cropped width divided by 1024, truncated. For a width of
            // 3000, 3000/1024 = 2.93 becomes 2, so the decoder keeps every second pixel in each
            // direction. A missing width gives -1/1024 which truncates to 0, and BitmapFactory
            // treats any value below 1 as 1, so the image is decoded at full size.
            options.inSampleSize = (int) ((((float) data.getIntExtra("com.yalantis.ucrop.ImageWidth", -1)) / 1024));
            try {
                inputStream = getContentResolver().openInputStream(resultUri);
                Bitmap image_bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                try {
                    // Saves the bitmap as JPEG at quality 30 into the app's private "wall" file,
                    // replacing any earlier one.
                    FileOutputStream fos = openFileOutput("wall", MODE_PRIVATE);
                    image_bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
                    fos.close();
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
                // These two flags mark the gallery image as the active wallpaper instead of a
                // built-in one. If decodeStream returned null, compress throws before this point
                // and the outer catch leaves both flags unchanged.
                this.editor.putBoolean("is_apple_wall", false);
                this.editor.putBoolean("is_change_gallery", true);
                this.editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally so a failed decode or write still releases it.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        if (resultCode == 96) {
            Throwable cropError = (Throwable) data.getSerializableExtra("com.yalantis.ucrop.Error");
        }
    }

    /**
     * When the open counter made showRateDialog true, back press shows a rate prompt instead of
     * leaving. AlertDialog buttons dismiss the dialog, so after any button the dismiss listener
     * finishes the screen; "never ask again" writes -1 so the counter stops, while "remind later"
     * keeps the count.
     */
    public void onBackPressed() {
        if (this.showRateDialog) {
            Log.i("MainSettingActivity", "onback press show dialog");
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
            builder.setTitle(R.string.rate_us_setting);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MainSettingActivity.openAppStore(MainSettingActivity.this);
                }
            });
            builder.setNegativeButton(R.string.nerver_ask_again, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MainSettingActivity.this.editor.putInt("times_open_app", -1);
                    MainSettingActivity.this.editor.apply();
                    MainSettingActivity.this.finish();
                }
            });
            builder.setNeutralButton(R.string.remindlater, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MainSettingActivity.this.finish();
                }
            });
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    MainSettingActivity.this.finish();
                }
            });
            Dialog dialog = builder.create();
            // The size is applied before show here.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Checks permissions before anything else, because a missing one sends the user to
     * RequestPermissionActivity and finishes this screen before any view or preference field is
     * set. Calling finish inside onCreate skips onStart and onResume, so onResume never touches
     * the unset switches. The rest wires each settings row to a preference key, an intent or a
     * dialog.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("MainSettingActivity","onCreate");
        isRunning=true;
        ComponentName cn = new ComponentName(this, NotificationLisenerIOSService.class);
        // The secure setting is a list of flattened component names, so contains finds each
        // service's entry; a null list counts as not enabled.
        String flat = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        final boolean enabledListener = flat != null && flat.contains(cn.flattenToString());
        ComponentName cm = new ComponentName(this, MusicControlService.class);
        String flatm = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        final boolean enabledListenerMusic = flatm != null && flatm.contains(cm.flattenToString());
        // Both listener services must be enabled; on API 23 and up, write-settings,
        // draw-over-apps, camera and notification-policy access are also required.
        boolean missingPermission = !enabledListener || !enabledListenerMusic;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            missingPermission = missingPermission || !Settings.System.canWrite(this)
                    || !Settings.canDrawOverlays(this)
                    || (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_NOTIFICATION_POLICY) != PackageManager.PERMISSION_GRANTED;
        }
        if (missingPermission) {
            safeStartActivity(MainSettingActivity.this, new Intent(MainSettingActivity.this, RequestPermissionActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_setting);
        BannerAds.loadBanner(this,findViewById(R.id.banners));
        ImageView gifImageView = this.findViewById(R.id.gifImageView);
        // With the flag on, the image at the stored Square_Card1 key is shown and a tap calls
        // Livechat_Const.intentQuereka; otherwise the whole container is hidden.
        if (SharedHelper.getBoolean(MainSettingActivity.this, Livechat_Const.ISNativeBanQureka))
        {
            Glide.with(getApplicationContext()).load(SharedHelper.getKey(getApplicationContext(),Livechat_Const.Square_Card1)).into(gifImageView);
            gifImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Livechat_Const.intentQuereka(MainSettingActivity.this);
                }
            });
        }
        else{
            findViewById(R.id.lay).setVisibility(View.GONE);
        }

        this.prefs = getSharedPreferences("lockscreen_setting", MODE_PRIVATE);
        this.editor = this.prefs.edit();
        this.firstOpen = this.prefs.getBoolean("first_open_app", true);
        // Each open that gets past the permission check adds one. Example: a stored 4 becomes 5, 5
        // % 5 == 0, so 0 is saved and the prompt shows on back press; four more opens bring it
        // back to 4, and the fifth shows it again. A stored -1 skips this block, so the count
        // stays -1.
        this.openCount = this.prefs.getInt("times_open_app", 0);
        if (this.openCount != -1) {
            this.openCount++;
            Log.i("MainSettingActivity", "open time " + this.openCount);
            if (this.openCount % 5 == 0) {
                this.openCount = 0;
                this.showRateDialog = true;
                Log.i("MainSettingActivity", "will show rate");
            }
            this.editor.putInt("times_open_app", this.openCount);
            this.editor.apply();
        }
        // The key is cleared at once, but the field keeps true for this instance so onResume can
        // still show the guide toast once.
        if (this.firstOpen) {
            this.editor.putBoolean("first_open_app", false);
            this.editor.apply();
        }
        findViewById(R.id.rl_disable_lockscreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system screen for setting a new device lock, so the user can change
                // the built-in lock from here.
                ActivityLauncher.launch(MainSettingActivity.this,new Intent("android.app.action.SET_NEW_PASSWORD"),0);
            }
        });

        findViewById(R.id.rl_share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Any failure while sharing, such as no app to receive the text, is caught and
                // dropped, so the tap does nothing.
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, MainSettingActivity.this.getString(R.string.rate_share_setting));
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + "com.lock.ioslock.screenlock.iosscreenlock");
                    ActivityLauncher.launch(MainSettingActivity.this,Intent.createChooser(sharingIntent, MainSettingActivity.this.getString(R.string.rate_share_setting)),0);
                } catch (Exception e) {
                }
            }
        });
        findViewById(R.id.rl_rateus).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainSettingActivity.openAppStore(MainSettingActivity.this);
            }
        });
        findViewById(R.id.rl_change_passcode).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                safeStartActivity(MainSettingActivity.this, new Intent(MainSettingActivity.this, PassCodeSettingActivity.class));
            }
        });
        findViewById(R.id.rl_choose_apple_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                safeStartActivity(MainSettingActivity.this, new Intent(MainSettingActivity.this, ChooseWallpaperActivity.class));
            }
        });
        findViewById(R.id.rl_choose_gallery_wallpaper).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainSettingActivity activity = MainSettingActivity.this;
                // Without storage read access, the permission is requested with code 101 and
                // onRequestPermissionsResult opens the same picker once it is granted.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
                    String[] mimeTypes = {"image/jpeg", "image/png"};
                    // The chooser is limited to JPEG and PNG, the formats the crop and decode
                    // steps then handle.
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                    safeStartActivityForResult(activity, Intent.createChooser(intent, activity.getString(R.string.label_select_picture)), activity.pickImageRequestCode);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                }
            }
        });
        findViewById(R.id.rl_edit_slide_unlock).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final Context context = MainSettingActivity.this;
                View layout = LayoutInflater.from(context).inflate(R.layout.edit_slide_to_unlock_dialog, null);
                final EditText swipeUnlockEdit = layout.findViewById(R.id.edt_themex);
                // Each field starts from its saved text or the string resource default; the first
                // field's text is selected so typing replaces it.
                swipeUnlockEdit.setText(MainSettingActivity.this.prefs.getString("swipe_unlock_text", MainSettingActivity.this.getString(R.string.ios11x_lock_swipe_unlock)));
                swipeUnlockEdit.setSelection(0, swipeUnlockEdit.getText().toString().length());
                final EditText slideUnlockEdit = layout.findViewById(R.id.edt_theme8);
                slideUnlockEdit.setText(MainSettingActivity.this.prefs.getString("slide_unlock_text", MainSettingActivity.this.getString(R.string.ios11_lock_swipe_unlock)));
                // OK saves both texts together, so editing one field also writes the other as it
                // stands.
                layout.findViewById(R.id.fl_ok).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        MainSettingActivity.this.editor.putString("swipe_unlock_text", swipeUnlockEdit.getText().toString());
                        MainSettingActivity.this.editor.putString("slide_unlock_text", slideUnlockEdit.getText().toString());
                        MainSettingActivity.this.editor.apply();
                        MainSettingActivity.this.dialog.dismiss();
                    }
                });
                layout.findViewById(R.id.fl_cancel).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        MainSettingActivity.this.dialog.dismiss();
                    }
                });
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
                builder.setView(layout);
                MainSettingActivity.this.dialog = builder.create();
                MainSettingActivity.this.dialog.show();
                MainSettingActivity.this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The keyboard opens with the dialog.
                MainSettingActivity.this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        findViewById(R.id.rl_edit_carrier).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final Context context = MainSettingActivity.this;
                View layout = LayoutInflater.from(context).inflate(R.layout.edit_carrier_name_dialog, null);
                final EditText carrierEdit = layout.findViewById(R.id.edt_carrier);
                // Preloads the saved carrier name or the resource default and selects all of it so
                // new typing replaces it.
                carrierEdit.setText(MainSettingActivity.this.prefs.getString("carrier_name", MainSettingActivity.this.getString(R.string.carrier_name)));
                carrierEdit.setSelection(0, carrierEdit.getText().toString().length());
                layout.findViewById(R.id.fl_ok).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        MainSettingActivity.this.editor.putString("carrier_name", carrierEdit.getText().toString());
                        MainSettingActivity.this.editor.apply();
                        MainSettingActivity.this.dialog.dismiss();
                    }
                });
                layout.findViewById(R.id.fl_cancel).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        MainSettingActivity.this.dialog.dismiss();
                    }
                });
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
                builder.setView(layout);
                MainSettingActivity.this.dialog = builder.create();
                MainSettingActivity.this.dialog.show();
                MainSettingActivity.this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                MainSettingActivity.this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        this.screenLockSwitch = findViewById(R.id.sb_enable_screen_lock);
        // The lock defaults to on; when it is on, LockScreenHelper.init runs at every open, and
        // when it is off, ActiveLockService is stopped.
        boolean enabled = this.prefs.getBoolean("sb_enable_screen_lock", true);
        if (enabled) {
            LockScreenHelper.init(this);
        } else {
            stopService(new Intent(this, ActiveLockService.class));
        }
        this.screenLockSwitch.setChecked(enabled);
        this.screenLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MainSettingActivity.this.editor.putBoolean("sb_enable_screen_lock", isChecked);
                MainSettingActivity.this.editor.apply();
                if (isChecked) {
                    LockScreenHelper.init(MainSettingActivity.this);
                } else {
                    stopService(new Intent(MainSettingActivity.this, ActiveLockService.class));
                }
                ActivityLauncher.launch(MainSettingActivity.this,null,0);
            }
        });
        this.keepAppRunningSwitch = findViewById(R.id.sb_keep_app_running);
        // Only this toggle saves its value without the follow-up ActivityLauncher.launch call.
        enabled = this.prefs.getBoolean("sb_keep_app_running", true);
        this.keepAppRunningSwitch.setChecked(enabled);
        this.keepAppRunningSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MainSettingActivity.this.editor.putBoolean("sb_keep_app_running", isChecked);
                MainSettingActivity.this.editor.apply();
            }
        });
        this.themeXItemLayout = findViewById(R.id.settings_themeX_item_checkView);
        this.themeXCheckView = findViewById(R.id.view_settings_themeX_item_checkView);
        // The two theme circles are read from separate keys with defaults true and false, so a
        // fresh install shows theme X selected.
        if (this.prefs.getBoolean("sb_themeX", true)) {
            this.themeXCheckView.setBackground(getResources().getDrawable(R.drawable.theme_enable_circle));
        } else {
            this.themeXCheckView.setBackground(getResources().getDrawable(R.drawable.theme_disable_circle));
        }
        this.themeXItemLayout.setOnClickListener(new View.OnClickListener() {

            // Picking a theme writes both keys, so exactly one stays true; theme8CheckView is
            // assigned further down in onCreate, which is done before any click can reach this
            // code.
            public void onClick(View view) {
                MainSettingActivity.this.editor.putBoolean("sb_themeX", true);
                MainSettingActivity.this.editor.putBoolean("sb_theme8", false);
                MainSettingActivity.this.themeXCheckView.setBackground(MainSettingActivity.this.getResources().getDrawable(R.drawable.theme_enable_circle));
                MainSettingActivity.this.theme8CheckView.setBackground(MainSettingActivity.this.getResources().getDrawable(R.drawable.theme_disable_circle));
                MainSettingActivity.this.editor.apply();
                ActivityLauncher.launch(MainSettingActivity.this,null,0);
            }
        });
        this.theme8ItemLayout = findViewById(R.id.settings_theme8_item_checkView);
        this.theme8CheckView = findViewById(R.id.view_settings_theme8_item_checkView);
        if (this.prefs.getBoolean("sb_theme8", false)) {
            this.theme8CheckView.setBackground(getResources().getDrawable(R.drawable.theme_enable_circle));
        } else {
            this.theme8CheckView.setBackground(getResources().getDrawable(R.drawable.theme_disable_circle));
        }
        this.theme8ItemLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainSettingActivity.this.editor.putBoolean("sb_theme8", true);
                MainSettingActivity.this.editor.putBoolean("sb_themeX", false);
                MainSettingActivity.this.theme8CheckView.setBackground(MainSettingActivity.this.getResources().getDrawable(R.drawable.theme_enable_circle));
                MainSettingActivity.this.themeXCheckView.setBackground(MainSettingActivity.this.getResources().getDrawable(R.drawable.theme_disable_circle));
                MainSettingActivity.this.editor.apply();
                ActivityLauncher.launch(MainSettingActivity.this,null,0);
            }
        });

        this.simplePasscodeSwitch = findViewById(R.id.sb_simple_passcode);
        this.simplePasscodeSwitch.setChecked(this.prefs.getBoolean("sb_simple_passcode", false));
        // Turning the switch off always saves false. Turning it on saves true only if a passcode
        // exists; otherwise the switch is set back to off under the suppress flag and the passcode
        // screen is started with 111, and onActivityResult turns the switch on once a passcode is
        // saved.
        this.simplePasscodeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!MainSettingActivity.this.suppressPasscodeCheck) {
                    if (!isChecked) {
                        MainSettingActivity.this.editor.putBoolean("sb_simple_passcode", isChecked);
                        MainSettingActivity.this.editor.apply();
                    } else if (MainSettingActivity.this.prefs.getString("pass_code", "").equals("")) {
                        // No passcode yet: keep the switch off and ask for one first
                        MainSettingActivity.this.suppressPasscodeCheck = true;
                        buttonView.setChecked(false);
                        MainSettingActivity.this.suppressPasscodeCheck = false;
                        // This path returns early, so the ActivityLauncher.launch call with a null
                        // intent at the end is skipped here.
                        ActivityLauncher.launch(MainSettingActivity.this,new Intent(MainSettingActivity.this, PassCodeSettingActivity.class),111);
                        return;
                    } else {
                        MainSettingActivity.this.editor.putBoolean("sb_simple_passcode", isChecked);
                        MainSettingActivity.this.editor.apply();
                    }
                    ActivityLauncher.launch(MainSettingActivity.this,null,0);
                }
            }
        });
        this.unlockPasscodeSwitch = findViewById(R.id.sb_unlock_passcode);
        // Unlock passcode defaults to on, unlike the simple passcode switch above.
        this.unlockPasscodeSwitch.setChecked(this.prefs.getBoolean("sb_unlock_passcode", true));
        this.unlockPasscodeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MainSettingActivity.this.editor.putBoolean("sb_unlock_passcode", isChecked);
                MainSettingActivity.this.editor.apply();
                ActivityLauncher.launch(MainSettingActivity.this,null,0);
            }
        });
        this.hideContentSwitch = findViewById(R.id.sb_hide_content);
        // Each of the switches from here to the end follows the same pattern: load with its
        // default, save on toggle, then call ActivityLauncher.launch with a null intent.
        this.hideContentSwitch.setChecked(this.prefs.getBoolean("sb_hide_content", false));
        this.hideContentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MainSettingActivity.this.editor.putBoolean("sb_hide_content", isChecked);
                MainSettingActivity.this.editor.apply();
                ActivityLauncher.launch(MainSettingActivity.this,null,0);
            }
        });

        this.musicControlSwitch = findViewById(R.id.sb_music_control);
        this.musicControlSwitch.setChecked(this.prefs.getBoolean("sb_music_control", true));
        this.musicControlSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MainSettingActivity.this.editor.putBoolean("sb_music_control", isChecked);
                MainSettingActivity.this.editor.apply();
                ActivityLauncher.launch(MainSettingActivity.this,null,0);
            }
        });

        this.vibrationSwitch = findViewById(R.id.sb_vibration);
        this.vibrationSwitch.setChecked(this.prefs.getBoolean("sb_vibration", false));
        this.vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MainSettingActivity.this.editor.putBoolean("sb_vibration", isChecked);
                MainSettingActivity.this.editor.apply();
                ActivityLauncher.launch(MainSettingActivity.this,null,0);
            }
        });
        this.unlockSoundSwitch = findViewById(R.id.sb_unlock_sound);
        this.unlockSoundSwitch.setChecked(this.prefs.getBoolean("sb_unlock_sound", false));
        this.unlockSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MainSettingActivity.this.editor.putBoolean("sb_unlock_sound", isChecked);
                MainSettingActivity.this.editor.apply();
                ActivityLauncher.launch(MainSettingActivity.this,null,0);
            }
        });
        this.time24hSwitch = findViewById(R.id.sb_time_24h);
        // The 24-hour clock and battery percentage options both default to on; vibration and
        // unlock sound default to off.
        this.time24hSwitch.setChecked(this.prefs.getBoolean("sb_time_24h", true));
        this.time24hSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MainSettingActivity.this.editor.putBoolean("sb_time_24h", isChecked);
                MainSettingActivity.this.editor.apply();
                ActivityLauncher.launch(MainSettingActivity.this,null,0);
            }
        });
        this.batteryPercentageSwitch = findViewById(R.id.sb_battery_percentage);
        this.batteryPercentageSwitch.setChecked(this.prefs.getBoolean("sb_battery_percentage", true));
        this.batteryPercentageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MainSettingActivity.this.editor.putBoolean("sb_battery_percentage", isChecked);
                MainSettingActivity.this.editor.apply();
                ActivityLauncher.launch(MainSettingActivity.this,null,0);
            }
        });
    }


    @Override
    public void onDestroy() {
        // Clears isRunning, which onCreate set, so the flag is false once this screen is gone.
        super.onDestroy();
        isRunning=false;
    }

    /**
     * Handles only the storage request from the gallery row and, once it is granted, opens the
     * same JPEG/PNG picker, whose pick comes back to onActivityResult under pickImageRequestCode.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when the request is interrupted, opens nothing.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            String[] mimeTypes = {"image/jpeg", "image/png"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            safeStartActivityForResult(this, Intent.createChooser(intent, getString(R.string.label_select_picture)), this.pickImageRequestCode);
        }
    }


    /**
     * Shows the setting guide toast only on the first resume after install; clearing the field
     * stops it from coming back on later resumes.
     */
    public void onResume() {
        super.onResume();
        if (this.firstOpen) {
            this.firstOpen = false;
            this.simplePasscodeSwitch.postDelayed(new Runnable() {
                public void run() {
                    Activity activity = MainSettingActivity.this;
                    // The 200 ms delay posts it after the screen is shown.
                    Toast.makeText(activity, activity.getString(R.string.setting_app_guide), Toast.LENGTH_LONG).show();
                }
            }, 200);
        }
    }

    // Logs the call and ignores a null intent
    public static void safeStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        // A fixed message is logged on every call, even when the intent is null and nothing
        // starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        // The result comes back to the activity's onActivityResult under the same request code,
        // which is 1 for the picker and 69 for the crop here.
        activity.startActivityForResult(intent, requestCode);
    }

    // Logs the call and ignores a null intent
    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // Unlike openAppStore, this does not check that a handler exists before starting.
        activity.startActivity(intent);
    }
}
