/*
 * Robolectric test of the Qureka screen. It shows an image from the local stub server, and tapping
 * the image opens the stored link. A label counts down the seconds, and when the countdown ends
 * the screen opens MainSettingActivity and finishes itself.
 */
package com.sysaVik;

import static com.sysaVik.AdTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lock.ioslock.screenlock.iosscreenlock.R;
import com.sun.net.httpserver.HttpServer;
import com.sysaVik.mainsetting.MainSettingActivity;
import com.sysaVik.retrofit.Livechat_Const;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QurekaTest {
    final HttpServer[] server = new HttpServer[1];

    @After
    public void stop() {
        if (server[0] != null) server[0].stop(0);
    }

    @Test
    public void showsImageCountsDownThenOpensSettings() throws Exception {
        // The image URL is stored under Image1 before the activity is built, so the image loads
        // from the local server.
        put(Livechat_Const.Image1, serveImage(server));
        Qureka qureka = Robolectric.buildActivity(Qureka.class, new Intent(app(), Qureka.class)).setup().get();
        ImageView image = qureka.findViewById(R.id.qimg);
        TextView label = qureka.findViewById(R.id.txtAds);
        awaitImage(image);
        assertTapOpensLink(qureka, image);

        String prefix = qureka.getString(R.string.adtxt) + " ";
        // Each pass checks the label reads the prefix and the seconds left, 5 down to 1, with
        // nothing started yet, then moves the clock one second.
        for (int left = 5; left >= 1; left--) {
            assertEquals(prefix + left, label.getText().toString());
            assertEquals(View.VISIBLE, label.getVisibility());
            assertNull(shadowOf(qureka).getNextStartedActivity());
            idle(1000);
        }
        // After the fifth second the label is hidden, settings is started and Qureka finishes.
        assertEquals(View.GONE, label.getVisibility());
        Intent next = shadowOf(qureka).getNextStartedActivity();
        assertEquals(MainSettingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(qureka.isFinishing());
    }
}
