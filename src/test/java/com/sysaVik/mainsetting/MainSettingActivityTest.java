/*
 * Robolectric tests for the settings screen. It opens only once every checked permission is
 * granted; otherwise it finishes and sends the user to RequestPermissionActivity. The tests cover
 * the switches and theme circles stored in the "lockscreen_setting" preferences, the passcode
 * round trip, the edit dialogs and the rating count. They also cover the share, rate and
 * system-lock rows and the gallery pick-and-crop flow. grantAll runs before each screen is built
 * so the gate lets it through. Robolectric state persists within a test, so loops grant again on
 * every pass. Clicks routed through ActivityLauncher need idle() before their effect shows.
 */
package com.sysaVik.mainsetting;

import static android.Manifest.permission.ACCESS_NOTIFICATION_POLICY;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.kyleduo.switchbutton.SwitchButton;
import com.lock.ioslock.screenlock.iosscreenlock.R;
import com.sysaVik.getpermissionsetting.RequestPermissionActivity;
import com.sysaVik.passworksetting.PassCodeSettingActivity;
import com.sysaVik.theme.ActiveLockService;
import com.sysaVik.theme.MusicControlService;
import com.sysaVik.theme.NotificationLisenerIOSService;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import ads.ActivityLauncher;

@RunWith(RobolectricTestRunner.class)
public class MainSettingActivityTest {
    /**
     * The application the activity under test runs in, shared by every test here.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the activity reads and writes, so tests can preset values before
     * opening and check them after a click; mode 0 is MODE_PRIVATE.
     */
    final SharedPreferences prefs = app.getSharedPreferences("lockscreen_setting", 0);

    /** Both notification listeners, write settings, overlay, camera, policy access, phone state and storage. */
    public static void grantAll() {
        Application app = RuntimeEnvironment.getApplication();
        // The secure setting holds the enabled listeners as flattened component names joined by
        // ':', so both services appear enabled at once.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationLisenerIOSService.class).flattenToString() + ":"
                        + new ComponentName(app, MusicControlService.class).flattenToString());
        setWriteSettings(true);
        ShadowSettings.setCanDrawOverlays(true);
        // Runtime permissions are granted on the shadow application, so checks from the activity's
        // own context succeed.
        shadowOf(app).grantPermissions(CAMERA, ACCESS_NOTIFICATION_POLICY, READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
    }

    public static void setWriteSettings(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        // Write-settings access is an app op for this uid and package: MODE_ALLOWED grants it, and
        // MODE_ERRORED makes it read as denied.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    public static void idle() {
        // Runs every task already queued on the main looper, such as posted callbacks and work the
        // activity defers after a click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String started(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // next start or null once the queue is empty.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Explicit intents are reported by target class name and implicit ones by action, so one
        // string comparison covers both kinds.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    MainSettingActivity open() {
        grantAll();
        // setup() drives create, start, post-create, resume and visible, so the permission gate
        // has already run when get() returns.
        return Robolectric.buildActivity(MainSettingActivity.class).setup().get();
    }

    /** Clicks and checks the change went through ActivityLauncher, whose "no fill" then runs. */
    static void clickThroughLauncher(MainSettingActivity a, int id) {
        // Clearing the static first means the equality check proves this click, not an earlier
        // one, set it.
        ActivityLauncher.activity = null;
        a.findViewById(id).performClick();
        assertEquals(a, ActivityLauncher.activity);
        idle();
    }

    @Test
    public void gateSendsToPermissionScreenUntilAllAreGrantedThenShowsSettings() {
        // No grants are made here, so the gate must fire: the activity finishes and the only start
        // is the permission screen.
        Activity gated = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
        assertTrue(gated.isFinishing());
        assertEquals(RequestPermissionActivity.class.getName(), started(gated));
        // Opening again after grantAll shows the gate now passes: nothing started, and the first
        // switch is on screen.
        Activity settings = open();
        assertFalse(settings.isFinishing());
        assertNull(started(settings));
        assertTrue(settings.findViewById(R.id.sb_enable_screen_lock).isShown());
    }

    @Test
    public void eachCheckedPermissionAloneClosesTheGate() {
        String ios = new ComponentName(app, NotificationLisenerIOSService.class).flattenToString();
        String music = new ComponentName(app, MusicControlService.class).flattenToString();
        // Each entry removes one grant after grantAll. The first two leave only one of the two
        // listeners in the list, the rest deny write settings, overlays, camera and policy access.
        Runnable[] missing = {
                () -> Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", music),
                () -> Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", ios),
                () -> setWriteSettings(false),
                () -> ShadowSettings.setCanDrawOverlays(false),
                () -> shadowOf(app).denyPermissions(CAMERA),
                () -> shadowOf(app).denyPermissions(ACCESS_NOTIFICATION_POLICY)};
        for (int i = 0; i < missing.length; i++) {
            // Grants are restored each pass so only the single missing one differs; "case i" names
            // the failing entry.
            grantAll();
            missing[i].run();
            Activity a = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
            assertTrue("case " + i, a.isFinishing());
            assertEquals("case " + i, RequestPermissionActivity.class.getName(), started(a));
        }
    }

    @Test
    public void switchesStoreTheirKeysFromTheCodesDefaultsThroughTheLauncher() {
        MainSettingActivity a = open();
        // The lock switch defaults to on, so opening starts ActiveLockService.
        assertEquals(ActiveLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Rows are view id, preference key and the default the activity shows when the key is
        // absent.
        Object[][] switches = {{R.id.sb_enable_screen_lock, "sb_enable_screen_lock", true},
                {R.id.sb_unlock_passcode, "sb_unlock_passcode", true}, {R.id.sb_hide_content, "sb_hide_content", false},
                {R.id.sb_music_control, "sb_music_control", true}, {R.id.sb_vibration, "sb_vibration", false},
                {R.id.sb_unlock_sound, "sb_unlock_sound", false}, {R.id.sb_time_24h, "sb_time_24h", true},
                {R.id.sb_battery_percentage, "sb_battery_percentage", true}};
        for (Object[] s : switches) {
            String key = (String) s[1];
            boolean def = (Boolean) s[2];
            // Before the click the switch shows the default, e.g. sb_hide_content off; after one
            // click the key is stored as the opposite.
            assertEquals(key, def, ((SwitchButton) a.findViewById((Integer) s[0])).isChecked());
            clickThroughLauncher(a, (Integer) s[0]);
            assertEquals(key, !def, prefs.getBoolean(key, def));
        }
        // The loop's first row turned the lock off, which stopped the service; turning it back on
        // starts it again.
        assertEquals(ActiveLockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        clickThroughLauncher(a, R.id.sb_enable_screen_lock);
        assertEquals(ActiveLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        SwitchButton keep = a.findViewById(R.id.sb_keep_app_running);
        assertTrue(keep.isChecked());
        // This switch is clicked directly, without the launcher check, and its key goes from the
        // default true to false.
        keep.performClick();
        assertFalse(prefs.getBoolean("sb_keep_app_running", true));

        // Theme X starts selected. The clicked views differ from the views whose backgrounds show
        // the selection circles.
        assertEquals(R.drawable.theme_enable_circle, circle(a, R.id.view_settings_themeX_item_checkView));
        assertEquals(R.drawable.theme_disable_circle, circle(a, R.id.view_settings_theme8_item_checkView));
        // Picking one theme stores true for it and false for the other, so exactly one circle is
        // enabled after each click.
        clickThroughLauncher(a, R.id.settings_theme8_item_checkView);
        assertTrue(prefs.getBoolean("sb_theme8", false));
        assertFalse(prefs.getBoolean("sb_themeX", true));
        assertEquals(R.drawable.theme_disable_circle, circle(a, R.id.view_settings_themeX_item_checkView));
        assertEquals(R.drawable.theme_enable_circle, circle(a, R.id.view_settings_theme8_item_checkView));
        clickThroughLauncher(a, R.id.settings_themeX_item_checkView);
        assertTrue(prefs.getBoolean("sb_themeX", false));
        assertFalse(prefs.getBoolean("sb_theme8", true));
        assertEquals(R.drawable.theme_enable_circle, circle(a, R.id.view_settings_themeX_item_checkView));
    }

    static int circle(Activity a, int id) {
        // Returns the resource id the view's background drawable was inflated from, which tells
        // the enable and disable circles apart.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void storedChoicesAreRestoredAndAStoredOffLockStopsTheService() {
        // apply() updates the in-memory preferences at once, so the activity built next reads
        // these values.
        prefs.edit().putBoolean("sb_enable_screen_lock", false).putBoolean("sb_vibration", true)
                .putBoolean("sb_themeX", false).putBoolean("sb_theme8", true).apply();
        MainSettingActivity a = open();
        // A stored off lock means no start at all, only a stop of ActiveLockService.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(ActiveLockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(a.screenLockSwitch.isChecked());
        assertTrue(a.vibrationSwitch.isChecked());
        assertEquals(R.drawable.theme_disable_circle, circle(a, R.id.view_settings_themeX_item_checkView));
        assertEquals(R.drawable.theme_enable_circle, circle(a, R.id.view_settings_theme8_item_checkView));
    }

    @Test
    public void simplePasscodeSwitchAsksForAPasscodeFirstThenTurnsOn() {
        MainSettingActivity a = open();
        // With no stored passcode the click leaves the switch off and, after idle, asks for one
        // with request code 111.
        a.simplePasscodeSwitch.performClick();
        assertFalse(a.simplePasscodeSwitch.isChecked());
        idle();
        IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(111, request.requestCode);
        PassCodeSettingActivity passcode = Robolectric.buildActivity(PassCodeSettingActivity.class, request.intent).setup().get();
        // Four digits, Next, then the same four digits confirm the code on the passcode screen,
        // which then finishes with its result.
        passcode.passcodeInput.append("1234");
        passcode.nextButton.performClick();
        passcode.passcodeInput.append("1234");
        idle();
        assertTrue(passcode.isFinishing());
        // Feeding that result back to the settings screen turns the switch on and stores the key.
        shadowOf(a).receiveResult(request.intent, shadowOf(passcode).getResultCode(), shadowOf(passcode).getResultIntent());
        assertTrue(a.simplePasscodeSwitch.isChecked());
        assertTrue(prefs.getBoolean("sb_simple_passcode", false));
    }

    @Test
    public void simplePasscodeRules() {
        MainSettingActivity a = open();
        a.simplePasscodeSwitch.performClick();
        idle();
        IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        // A cancelled passcode screen leaves the switch off and writes no key at all.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertFalse(a.simplePasscodeSwitch.isChecked());
        assertFalse(prefs.contains("sb_simple_passcode"));

        // Once a passcode exists, the switch turns on directly through the launcher without asking
        // for one.
        prefs.edit().putString("pass_code", "9876").apply();
        clickThroughLauncher(a, R.id.sb_simple_passcode);
        assertTrue(prefs.getBoolean("sb_simple_passcode", false));
        // Turning it off needs no passcode screen and stores false.
        a.simplePasscodeSwitch.performClick();
        assertFalse(prefs.getBoolean("sb_simple_passcode", true));
        idle();
    }

    @Test
    public void editDialogsStoreOnOkAndLeaveOnCancel() {
        MainSettingActivity a = open();
        // Rows are the row to click, the edit field inside the dialog and the string it shows by
        // default; both theme texts open from the same row.
        int[][] dialogs = {{R.id.rl_edit_slide_unlock, R.id.edt_themex, R.string.ios11x_lock_swipe_unlock},
                {R.id.rl_edit_slide_unlock, R.id.edt_theme8, R.string.ios11_lock_swipe_unlock},
                {R.id.rl_edit_carrier, R.id.edt_carrier, R.string.carrier_name}};
        // Preference keys matching the rows of dialogs by index.
        String[] keys = {"swipe_unlock_text", "slide_unlock_text", "carrier_name"};
        for (int i = 0; i < dialogs.length; i++) {
            // Cancel runs first. The reopened dialog still shows the default text, which proves
            // cancel stored nothing; OK then stores the typed text.
            for (int button : new int[]{R.id.fl_cancel, R.id.fl_ok}) {
                a.findViewById(dialogs[i][0]).performClick();
                AlertDialog dialog = a.dialog;
                EditText edit = dialog.findViewById(dialogs[i][1]);
                assertEquals(a.getString(dialogs[i][2]), edit.getText().toString());
                edit.setText("typed " + i);
                dialog.findViewById(button).performClick();
                assertFalse(dialog.isShowing());
            }
            assertEquals("typed " + i, prefs.getString(keys[i], null));
        }
    }

    @Test
    public void everyFifthOpenAsksForARatingOnBackAndOkOpensTheStore() {
        // Registering a resolver for the store page link lets the store intent resolve to an
        // activity in the test.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "store";
        storeApp.activityInfo.name = "store.Details";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        // Starting from 4, this open brings the count to 0, which arms the rating prompt shown on
        // back.
        prefs.edit().putInt("times_open_app", 4).apply();
        MainSettingActivity a = open();
        a.onBackPressed();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // OK opens the store page, sets the count to -1 so it is never asked again, and finishes
        // the screen.
        assertEquals(store.getData(), shadowOf(a).getNextStartedActivity().getData());
        assertEquals(-1, prefs.getInt("times_open_app", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void rateCountAndNeverAsk() {
        // Pairs of stored count and count after one open: 3 becomes 4, 4 wraps to 0 and sets
        // showRateDialog, and -1 stays -1, so the prompt never returns.
        int[][] counts = {{3, 4}, {4, 0}, {-1, -1}};
        for (int[] c : counts) {
            prefs.edit().putInt("times_open_app", c[0]).apply();
            MainSettingActivity a = open();
            assertEquals("from " + c[0], c[1], prefs.getInt("times_open_app", 99));
            assertEquals("from " + c[0], c[1] == 0, a.showRateDialog);
        }
        prefs.edit().putInt("times_open_app", 4).apply();
        MainSettingActivity a = open();
        a.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(-1, prefs.getInt("times_open_app", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareRateAndDisableSystemLockRowsSendTheirIntents() {
        MainSettingActivity a = open();
        clickThroughLauncher(a, R.id.rl_share);
        // Share wraps an ACTION_SEND plain-text intent in a chooser, with the app's store link as
        // the text.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        clickThroughLauncher(a, R.id.rl_rateus);
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(a).getNextStartedActivity().getDataString());
        // The disable-lock row starts the system's set-new-password action.
        clickThroughLauncher(a, R.id.rl_disable_lockscreen);
        assertEquals("android.app.action.SET_NEW_PASSWORD", started(a));
    }

    @Test
    public void guideToastShowsOnFirstOpenOnly() {
        open();
        // Advancing the clock 200 ms runs the delayed guide toast posted on open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(app.getString(R.string.setting_app_guide), ShadowToast.getTextOfLatestToast());
        // The first open clears first_open_app, so the second open after reset shows no toast.
        assertFalse(prefs.getBoolean("first_open_app", true));
        ShadowToast.reset();
        open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void galleryWallpaperIsPickedCroppedAndSavedAsWall() throws Exception {
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Writes a real 90 by 120 PNG so the cropper has an image to decode.
            Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri image = Uri.fromFile(picked);
        MainSettingActivity a = open();
        a.findViewById(R.id.rl_choose_gallery_wallpaper).performClick();
        // Picking from the gallery first requests storage read permission with request code 101.
        assertEquals(101, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        // The grant is delivered by hand, and the activity then opens an image chooser.
        a.onRequestPermissionsResult(101, new String[]{READ_EXTERNAL_STORAGE}, new int[]{0});
        IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        assertEquals("image/*", ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));

        // A picked image goes straight to cropping with request code 69.
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        // The cropper runs on the same intent and its result is passed back, as the real screen
        // would return it.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(a).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The crop result is saved as "wall" in the files dir, and the flags record a gallery
        // wallpaper in place of the built-in one.
        assertTrue(new File(app.getFilesDir(), "wall").length() > 0);
        assertFalse(prefs.getBoolean("is_apple_wall", true));
        assertTrue(prefs.getBoolean("is_change_gallery", false));
    }
}
