/*
 * Robolectric tests of TransparentActivity, which turns the int extra ACTIVITY_CALL into a started
 * activity. launch builds it with a call code and an optional PendingIntent, and started reads
 * back the next launched intent. The codes seen are 1 main, 2 camera, 3 calculator, 4 set alarm, 5
 * wireless settings, 6 airplane-mode settings, 7 the PendingIntent and 8 MainSettingActivity; code
 * 0 only finishes. The tests also check the return to the lock screen service and finishing when
 * recent apps are opened.
 */
package com.sysaVik.theme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;

import com.sysaVik.mainsetting.MainSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowResolveInfo;

import calculator.CalculatorLaunchCache;

@RunWith(RobolectricTestRunner.class)
public class TransparentActivityTest extends LockTestBase {

    ActivityController<TransparentActivity> launch(int call, PendingIntent pi) {
        // The pendingIntent extra is null for every call except 7.
        Intent i = new Intent(app, TransparentActivity.class).putExtra("ACTIVITY_CALL", call).putExtra("pendingIntent", pi);
        return Robolectric.buildActivity(TransparentActivity.class, i).setup();
    }

    String started() {
        Intent i = shadowOf(app).getNextStartedActivity();
        return i.getAction() != null ? i.getAction() + (i.getData() == null ? "" : " " + i.getData()) : i.getComponent().getClassName();
    }

    @Test
    public void alarmShortcutOpensThenComingBackReturnsTheLockScreen() {
        ActivityController<TransparentActivity> c = launch(4, null);
        assertEquals(AlarmClock.ACTION_SET_ALARM, started());
        // Before the alarm screen opens, a service is started with needUnlock set to true.
        assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("needUnlock", false));
        assertFalse(c.get().isFinishing());
        // Pausing and resuming, as when coming back from the alarm app, finishes the activity and
        // starts LockScreenService again.
        c.pause().resume();
        assertTrue(c.get().isFinishing());
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // checkActivities(true) makes startActivity fail for intents that no registered activity
        // resolves, so set-alarm cannot open and the activity finishes at once.
        shadowOf(app).checkActivities(true); // no alarm app: straight back
        assertTrue(launch(4, null).get().isFinishing());
    }

    @Test
    public void eachCallOpensItsTargetAndHomeOrUnknownGoBack() {
        launch(1, null);
        assertEquals(Intent.ACTION_MAIN, started());
        launch(5, null);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started());
        launch(6, null);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, started());
        // Call 7 sends the given PendingIntent, so its inner "tapped" intent is what starts.
        launch(7, PendingIntent.getActivity(app, 0, new Intent("tapped"), PendingIntent.FLAG_IMMUTABLE));
        assertEquals("tapped", started());
        launch(8, null);
        assertEquals(MainSettingActivity.class.getName(), started());
        assertTrue(launch(0, null).get().isFinishing());
        TransparentActivity a = launch(5, null).get();
        // A close-system-dialogs broadcast with reason recentapps finishes an open
        // TransparentActivity.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        idle(0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void calculatorIsFoundAmongInstalledAppsAndCachedElseTheStoreIsSearched() {
        // With no launcher app installed yet, call 3 falls back to a store search for Calculator.
        launch(3, null);
        assertEquals(Intent.ACTION_VIEW + " market://search?q=Calculator", started());
        ComponentName calc = new ComponentName("com.acme.calculator", "com.acme.calculator.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(calc);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(calc, f);
        // Once a launcher activity from that package is installed, call 3 starts it directly and
        // keeps its intent in CalculatorLaunchCache.
        launch(3, null);
        assertEquals(calc, shadowOf(app).getNextStartedActivity().getComponent());
        assertEquals(calc, CalculatorLaunchCache.intent.getComponent());
    }

    @Test
    public void cameraGetsAFileProviderOutputAndAMediaRow() {
        // Robolectric keeps external storage and its public folders apart; a device has one under the other
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        ResolveInfo camera = ShadowResolveInfo.newResolveInfo("Camera", "com.cam", "com.cam.Shoot");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // With a camera registered for IMAGE_CAPTURE, call 2 passes an output URI from the app's
        // FileProvider and inserts a MediaStore row whose DATA path ends with the same file name
        // as that URI.
        launch(2, null);
        Intent shot = shadowOf(app).getNextStartedActivity();
        Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.lock.ioslock.screenlock.iosscreenlock.fileProvider", out.getAuthority());
        String path = (String) shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().get(MediaStore.Images.Media.DATA);
        assertTrue(path.endsWith(out.getLastPathSegment()));
    }
}
