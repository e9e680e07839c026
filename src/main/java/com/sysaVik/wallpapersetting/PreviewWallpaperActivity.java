/*
 * Shows a chosen asset wallpaper full screen under a live clock and date, then offers to use it
 * for the lock screen, the home screen or both. The clock reads its 12/24-hour choice from the
 * "lockscreen_setting" preferences and is refreshed by a time receiver registered in onCreate and
 * removed in onDestroy. The lock-screen choice only records the image name and a flag in those
 * preferences, while the home-screen choice sets the system wallpaper from a bitmap copy in
 * SetWallpaperTask; both close the activity right after.
 */
package com.sysaVik.wallpapersetting;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lock.ioslock.screenlock.iosscreenlock.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import ads.ActivityLauncher;

public class PreviewWallpaperActivity extends AppCompatActivity {

    /**
     * The file name under "wps" passed as the "image" extra, and also the value saved as
     * "wall_name".
     */
    public String imageName;
    public InputStream imageStream = null;
    /**
     * Decoded once in onCreate and shared by the preview image and SetWallpaperTask.
     */
    public Drawable wallpaper;

    public Context context;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public TextView timeText;
    public TextView dateText;
    /**
     * Read from "sb_time_24h", defaulting to true when unset.
     */
    public boolean use24Hour = true;
    public BroadcastReceiver timeReceiver;

    /**
     * Formats the current time as "HH:mm" (14:05) or "hh:mm a" (02:05 PM in an English locale),
     * and the date as full weekday, full month name and day of month, all in the default locale.
     */
    public void updateClock() {
        SimpleDateFormat sdf;
        Calendar calendar = Calendar.getInstance();

        if (use24Hour) {
            sdf = new SimpleDateFormat("HH:mm");
        } else {
            sdf = new SimpleDateFormat("hh:mm a");
        }

        this.timeText.setText(sdf.format(calendar.getTime()));
        this.dateText.setText(new SimpleDateFormat("EEEE, MMMM d").format(calendar.getTime()));
    }

    @Override
    public void onBackPressed() {
        ActivityLauncher.closeActivity(PreviewWallpaperActivity.this, 0);
        return;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview);
        context = this;
        prefs = getSharedPreferences("lockscreen_setting", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        this.timeText = this.findViewById(R.id.preview_time);
        this.dateText = this.findViewById(R.id.preview_date);
        this.use24Hour = prefs.getBoolean("sb_time_24h", true);
        updateClock();
        updateClock();
        // ACTION_TIME_TICK arrives once a minute and only to receivers registered in code, so this
        // one is registered here; the other two actions catch manual time and time zone changes.
        this.timeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateClock();
            }
        };

        IntentFilter timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        context.registerReceiver(this.timeReceiver, timeFilter);

        // getExtras() is null when no extras were sent, so the caller must supply the "image"
        // string.
        imageName = getIntent().getExtras().getString("image");
        try {
            imageStream = getAssets().open("wps/" + this.imageName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        wallpaper = Drawable.createFromStream(imageStream, null);
        ((ImageView) findViewById(R.id.preview_back)).setImageDrawable(wallpaper);
        findViewById(R.id.preview_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.preview_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap of the set button.
                final Dialog dialog = new Dialog(PreviewWallpaperActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.set_wall_menu);
                dialog.findViewById(R.id.preview_menu_outside).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.preview_menu_set_lockscreen).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lock screen only: saves the name and flag; apply() updates the
                        // preferences in memory at once and writes to disk in the background.
                        prefsEditor.putString("wall_name", imageName);
                        prefsEditor.putBoolean("is_apple_wall",true);
                        prefsEditor.apply();
                        dialog.dismiss();
                        onBackPressed();
                    }
                });
                dialog.findViewById(R.id.preview_menu_set_homescreen).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Home screen only: the task runs on a background thread and carries on
                        // while the activity closes.
                        new SetWallpaperTask().execute();
                        dialog.dismiss();
                        onBackPressed();
                    }
                });
                dialog.findViewById(R.id.preview_menu_set_both).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both: records the name and flag for the lock screen and sets the system
                        // wallpaper through the task.
                        prefsEditor.putString("wall_name", imageName);
                        new SetWallpaperTask().execute();
                        prefsEditor.putBoolean("is_apple_wall",true);
                        prefsEditor.apply();
                        dialog.dismiss();
                        onBackPressed();
                    }
                });
                // Unlike a tap outside the menu, cancel also closes the preview.
                dialog.findViewById(R.id.preview_menu_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                });
                // Full-screen, undimmed, transparent window so the menu layout draws over the
                // preview.
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, which runs once per instance.
        unregisterReceiver(timeReceiver);
    }

    /**
     * Sets the system wallpaper off the main thread; the String parameters and result are unused.
     */
    public class SetWallpaperTask extends AsyncTask<String, String, String> {

        @Override
        public String doInBackground(String... strings) {
            WallpaperManager wallpaperManager = WallpaperManager
                    .getInstance(PreviewWallpaperActivity.this);

            // wallpaper must be a BitmapDrawable for this cast to succeed. The preview keeps
            // drawing its bitmap, so the wallpaper is set from a copy.
            Bitmap myWallpaper = ((BitmapDrawable) wallpaper).getBitmap().copy(Bitmap.Config.ARGB_8888, false);

            // copy() returns null when the copy cannot be made.
            if (myWallpaper != null) {

                try {
                    // setBitmap can throw IOException if the wallpaper cannot be set.
                    wallpaperManager.setBitmap(myWallpaper);
                    //kill the copy, to free the memory
                    myWallpaper.recycle();
                } catch (IOException e) {
                    Toast.makeText(PreviewWallpaperActivity.this, "Failed to set Backgroundimage", Toast.LENGTH_LONG);
                }
            } else {
                Toast.makeText(PreviewWallpaperActivity.this, "Failed to decode image.", Toast.LENGTH_LONG);
            }


            return null;
        }

    }

}
