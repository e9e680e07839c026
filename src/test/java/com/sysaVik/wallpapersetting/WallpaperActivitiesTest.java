/*
 * Robolectric tests of the wallpaper picker and preview. ChooseWallpaperActivity lists the "wps"
 * assets in a grid, and a tap starts PreviewWallpaperActivity with the tapped file name. The
 * preview's set menu either stores the lock-screen choice in the lockscreen_setting prefs, sets
 * the system wallpaper, does both, or cancels. setFromMenu drives that menu and reports whether
 * WallpaperManager received a system bitmap.
 */
package com.sysaVik.wallpapersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.lock.ioslock.screenlock.iosscreenlock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivitiesTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The prefs file the tests read for the stored choice, wall_name and is_apple_wall, and write
     * for the sb_time_24h setting.
     */
    final SharedPreferences prefs = app.getSharedPreferences("lockscreen_setting", 0);

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    PreviewWallpaperActivity preview(String image) {
        return Robolectric.buildActivity(PreviewWallpaperActivity.class,
                new Intent(app, PreviewWallpaperActivity.class).putExtra("image", image)).setup().get();
    }

    /** Opens the set menu and taps one of its rows; returns whether the system wallpaper was set. */
    boolean setFromMenu(PreviewWallpaperActivity p, int row) throws Exception {
        // Runs AsyncTask work inline on the calling thread, so setting the wallpaper completes
        // within the click and the following idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        p.findViewById(R.id.preview_set).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(row).performClick();
        // After a row tap the menu must be closed, the preview finishing and its wallpaper bitmap
        // not recycled, since the preview still draws it.
        idle();
        assertFalse(menu.isShowing());
        assertTrue(p.isFinishing());
        assertFalse(((BitmapDrawable) p.wallpaper).getBitmap().isRecycled()); // the preview still draws it
        // A non-null FLAG_SYSTEM bitmap means the home-screen wallpaper was set.
        return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null;
    }

    @Test
    public void gridTapOpensPreviewWhichSetsTheLockScreenWallpaper() throws Exception {
        ChooseWallpaperActivity choose = Robolectric.buildActivity(ChooseWallpaperActivity.class).setup().get();
        assertEquals(Arrays.asList(app.getAssets().list("wps")), choose.fileNames);
        assertEquals(choose.fileNames.size(), choose.recyclerView.getAdapter().getItemCount());
        // Child 1 is the second cell, so the started intent must carry fileNames.get(1).
        choose.recyclerView.getChildAt(1).performClick();
        idle();
        Intent open = shadowOf(choose).getNextStartedActivity();
        assertEquals(choose.fileNames.get(1), open.getStringExtra("image"));

        PreviewWallpaperActivity p = Robolectric.buildActivity(PreviewWallpaperActivity.class, open).setup().get();
        assertTrue(p.timeText.getText().toString().matches("\\d\\d:\\d\\d"));
        // Set lockscreen stores wall_name and is_apple_wall but leaves the system wallpaper unset.
        assertFalse(setFromMenu(p, R.id.preview_menu_set_lockscreen));
        assertEquals(choose.fileNames.get(1), prefs.getString("wall_name", null));
        assertTrue(prefs.getBoolean("is_apple_wall", false));
    }

    @Test
    public void twelveHourClockWhenTheSettingIsOffAndTheClockStopsWithTheScreen() {
        // apply updates the in-memory prefs at once, so the activity built next already reads the
        // 12-hour setting.
        prefs.edit().putBoolean("sb_time_24h", false).apply();
        ActivityController<PreviewWallpaperActivity> c = Robolectric.buildActivity(PreviewWallpaperActivity.class,
                new Intent(app, PreviewWallpaperActivity.class).putExtra("image", "1.jpg")).setup();
        assertTrue(c.get().timeText.getText().toString().matches("\\d\\d:\\d\\d (AM|PM)"));
        // After destroy, no registered receiver is the preview's timeReceiver, so the clock no
        // longer updates.
        c.destroy();
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(w -> w.getBroadcastReceiver() == c.get().timeReceiver));
    }

    @Test
    public void homeAndBothSetTheSystemWallpaperOnlyBothStoresTheLockScreenOne() throws Exception {
        // Home sets the system wallpaper but stores no wall_name.
        assertTrue(setFromMenu(preview("2.jpg"), R.id.preview_menu_set_homescreen));
        assertFalse(prefs.contains("wall_name"));
        // Clearing the system wallpaper keeps the result of the first call from satisfying the
        // second check.
        WallpaperManager.getInstance(app).clear();
        assertTrue(setFromMenu(preview("3.jpg"), R.id.preview_menu_set_both));
        assertEquals("3.jpg", prefs.getString("wall_name", null));
        assertTrue(prefs.getBoolean("is_apple_wall", false));
    }

    @Test
    public void cancelGoesBackFromEveryScreenWithoutStoring() throws Exception {
        // The menu's cancel row neither stores nor sets anything; the preview's own cancel button
        // and the chooser's cancel text then both finish without storing.
        assertFalse(setFromMenu(preview("1.jpg"), R.id.preview_menu_cancel));
        PreviewWallpaperActivity p = preview("1.jpg");
        p.findViewById(R.id.preview_cancel).performClick();
        idle();
        assertTrue(p.isFinishing());
        ChooseWallpaperActivity choose = Robolectric.buildActivity(ChooseWallpaperActivity.class).setup().get();
        choose.findViewById(R.id.wallpaper_cancel_textView).performClick();
        idle();
        assertTrue(choose.isFinishing());
        assertNull(prefs.getString("wall_name", null));
        // The finished preview still holds its wallpaper drawable.
        assertNotNull(p.wallpaper);
    }
}
