/*
 * Robolectric tests of the permission screen. On resume it asks for READ_PHONE_STATE, then
 * WRITE_EXTERNAL_STORAGE, one at a time. Each of five rows stays visible until its access is
 * granted, and clicking a row opens the matching system screen. Once all are granted the screen
 * finishes and opens MainSettingActivity. When a rationale is due for one of the two permissions,
 * it shows a toast and opens the app details page instead of asking. Grants are made through
 * Robolectric shadows, settings tables and MainSettingActivityTest helpers, and the lifecycle is
 * replayed with pause and resume.
 */
package com.sysaVik.getpermissionsetting;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.lock.ioslock.screenlock.iosscreenlock.R;
import com.sysaVik.mainsetting.MainSettingActivity;
import com.sysaVik.mainsetting.MainSettingActivityTest;
import com.sysaVik.theme.MusicControlService;
import com.sysaVik.theme.NotificationLisenerIOSService;
import com.sysaVik.theme.PopupNotificationPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestPermissionActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Matched by index: grants[i] grants the access behind rows[i].
     */
    final int[] rows = {R.id.notification_access, R.id.camera_access, R.id.modify_system_setting,
            R.id.change_do_not_disturb, R.id.draw_over_other_app};
    final Runnable[] grants = {
            () -> Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                    new ComponentName(app, NotificationLisenerIOSService.class).flattenToString() + ":"
                            + new ComponentName(app, MusicControlService.class).flattenToString()),
            () -> shadowOf(app).grantPermissions(CAMERA),
            () -> MainSettingActivityTest.setWriteSettings(true),
            () -> shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true),
            () -> ShadowSettings.setCanDrawOverlays(true)};

    /**
     * Write settings are revoked first so the modify row starts visible; setup runs the activity
     * through to resumed.
     */
    ActivityController<RequestPermissionActivity> open() {
        MainSettingActivityTest.setWriteSettings(false);
        return Robolectric.buildActivity(RequestPermissionActivity.class).setup();
    }

    /**
     * Checks that the last request held exactly this one permission with this request code.
     */
    void assertRequested(RequestPermissionActivity a, String permission, int code) {
        PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{permission}, request.requestedPermissions);
        assertEquals(code, request.requestCode);
    }

    @Test
    public void rowsHideAsGrantedAndAllGrantedOpensSettings() {
        ActivityController<RequestPermissionActivity> controller = open();
        RequestPermissionActivity a = controller.get();
        for (int row : rows) assertEquals(View.VISIBLE, a.findViewById(row).getVisibility());
        // The first resume asks for phone state with code 0.
        assertRequested(a, READ_PHONE_STATE, 0);
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // A second resume with no grant must not ask again, so the same request object remains the
        // last one.
        controller.pause().resume(); // denied: the dialog is not asked for again
        assertSame(asked, shadowOf(a).getLastRequestedPermission());
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        controller.pause().resume();
        // Once phone state is granted, the next resume asks for storage with code 1.
        assertRequested(a, WRITE_EXTERNAL_STORAGE, 1);
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // After grant i and a resume, rows up to i are GONE and later rows stay visible. After
        // grant 2, for example, rows 0 to 2 are hidden and rows 3 and 4 are not. The screen must
        // not finish before the last grant.
        for (int i = 0; i < rows.length; i++) {
            assertFalse(a.isFinishing());
            grants[i].run();
            controller.pause().resume();
            for (int j = 0; j < rows.length; j++) {
                assertEquals("row " + j + " after grant " + i, j <= i ? View.GONE : View.VISIBLE, a.findViewById(rows[j]).getVisibility());
            }
        }
        // The fifth grant's resume finishes the screen and starts settings.
        assertTrue(a.isFinishing());
        assertEquals(MainSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachRowOpensItsSystemScreen() {
        RequestPermissionActivity a = open().get();
        // The notification row starts two activities, the popup first and then the listener
        // settings screen.
        a.findViewById(R.id.notification_access).performClick();
        assertEquals(PopupNotificationPermissionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.camera_access).performClick();
        // The camera row requests CAMERA with code 1, the same code the storage request uses.
        assertRequested(a, CAMERA, 1);
        // View ids are kept as strings so they share one array with actions and data. The
        // do-not-disturb screen carries no data, while the other two name the app's package.
        String[][] screens = {{"" + R.id.modify_system_setting, Settings.ACTION_MANAGE_WRITE_SETTINGS, "package:" + app.getPackageName()},
                {"" + R.id.change_do_not_disturb, Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, null},
                {"" + R.id.draw_over_other_app, Settings.ACTION_MANAGE_OVERLAY_PERMISSION, "package:" + app.getPackageName()}};
        for (String[] s : screens) {
            a.findViewById(Integer.parseInt(s[0])).performClick();
            Intent screen = shadowOf(a).getNextStartedActivity();
            assertEquals(s[1], screen.getAction());
            assertEquals(s[2], screen.getDataString());
        }
    }

    @Test
    public void withARationaleDueTheAppDetailsPageOpensInsteadOfAsking() {
        // Each round sets the rationale flag for one permission and opens a fresh screen. That
        // screen must show the toast, open the app details page and make no request.
        for (String permission : new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE}) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
            ActivityController<RequestPermissionActivity> controller = open();
            RequestPermissionActivity a = controller.get();
            assertEquals(permission, permission.equals(READ_PHONE_STATE) ? "Need phone setting permission"
                    : "Need write external storage permission", ShadowToast.getTextOfLatestToast());
            Intent details = shadowOf(a).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
            assertEquals("package:" + app.getPackageName(), details.getDataString());
            assertEquals(null, shadowOf(a).getLastRequestedPermission());
            // Resuming after the page, with no grant, must not open the page again.
            controller.pause().resume(); // back from the page without a grant: it does not reopen
            assertEquals(null, shadowOf(a).getNextStartedActivity());
            // Phone state is granted at the end of each round so the second round gets past it and
            // reaches the storage step.
            shadowOf(app).grantPermissions(READ_PHONE_STATE);
        }
    }
}
