/*
 * Robolectric test of the notification-permission popup: after setup both switches are on and both
 * finger images carry a TranslateAnimation, and within 2.5 s of main-looper time the activity
 * finishes by itself with no user input.
 */
package com.sysaVik.theme;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.animation.TranslateAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PopupNotificationPermissionActivityTest {
    @Test
    public void popupShowsBothSwitchesOnSlidesTheFingersAndClosesItself() {
        PopupNotificationPermissionActivity popup = Robolectric.buildActivity(PopupNotificationPermissionActivity.class).setup().get();
        assertTrue(popup.musicControlSwitch.isChecked());
        assertTrue(popup.notificationSwitch.isChecked());
        assertTrue(popup.musicControlFingerImage.getAnimation() instanceof TranslateAnimation);
        assertTrue(popup.notificationFingerImage.getAnimation() instanceof TranslateAnimation);
        assertFalse(popup.isFinishing());
        // idleFor runs main-looper tasks due within 2500 ms; the assertion just before it shows
        // the popup is still open at time zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(popup.isFinishing());
    }
}
