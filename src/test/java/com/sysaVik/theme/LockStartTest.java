/*
 * Checks which services the lock's starters request: the foreground ActiveLockService's screen
 * receiver, the boot receiver and the notification listener's creation. Start requests are read
 * back in order from the application shadow as class name plus the needInitLayout extra, and the
 * static ActiveLockReceiver.isActive flag records whether a lock start already happened.
 */
package com.sysaVik.theme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import app.lockscreen.ActiveLockReceiver;

@RunWith(RobolectricTestRunner.class)
public class LockStartTest extends LockTestBase {

    /**
     * Returns null once no start request is left, so tests can assert that nothing more was
     * requested.
     */
    String nextService() {
        Intent i = shadowOf(app).getNextStartedService();
        return i == null ? null : i.getComponent().getClassName() + ":" + i.getBooleanExtra("needInitLayout", false);
    }

    @Test
    public void foregroundServiceTurnsScreenOffIntoLockScreenStart() {
        ActiveLockService s = Robolectric.buildService(ActiveLockService.class).create().startCommand(0, 1).get();
        // The service runs in the foreground with notification id 2.
        assertEquals(2, shadowOf(s).getLastForegroundNotificationId());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        // Screen off requests a full layout rebuild and marks the lock active.
        assertEquals(LockScreenService.class.getName() + ":true", nextService());
        assertTrue(ActiveLockReceiver.isActive);
    }

    @Test
    public void screenReceiverNeedsOverlayPermissionAndRebuildsOnlyOnScreenOff() {
        Robolectric.buildService(ActiveLockService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(0);
        // Screen on also starts the lock service, but without a rebuild.
        assertEquals(LockScreenService.class.getName() + ":false", nextService());
        ShadowSettings.setCanDrawOverlays(false);
        // Without overlay permission the same screen-off broadcast requests nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        assertNull(nextService());
    }

    @Test
    public void bootStartsBothServicesOnlyWhenEnabledAndNotYetActive() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle(0);
        assertEquals(ActiveLockService.class.getName() + ":false", nextService());
        assertEquals(LockScreenService.class.getName() + ":true", nextService());
        // A second boot still starts ActiveLockService, but the lock start is skipped because the
        // first boot set isActive.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle(0);
        assertEquals(ActiveLockService.class.getName() + ":false", nextService());
        assertNull(nextService());
        // With the lock disabled, no service starts even though isActive is cleared.
        prefs.edit().putBoolean("sb_enable_screen_lock", false).commit();
        ActiveLockReceiver.isActive = false;
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle(0);
        assertNull(nextService());
    }

    @Test
    public void notificationListenerCreationStartsLockUnlessSettingsScreenRuns() {
        Robolectric.buildService(NotificationLisenerIOSService.class).create();
        assertEquals(ActiveLockService.class.getName() + ":false", nextService());
        assertEquals(LockScreenService.class.getName() + ":true", nextService());
        ActiveLockReceiver.isActive = false;
        // While the settings screen runs, the listener starts only ActiveLockService and leaves
        // isActive false.
        com.sysaVik.mainsetting.MainSettingActivity.isRunning = true;
        Robolectric.buildService(NotificationLisenerIOSService.class).create();
        assertEquals(ActiveLockService.class.getName() + ":false", nextService());
        assertNull(nextService());
        assertFalse(ActiveLockReceiver.isActive);
    }
}
