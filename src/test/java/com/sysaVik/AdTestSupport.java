package com.sysaVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.sysaVik.retrofit.Livechat_Const;
import com.sysaVik.retrofit.SharedHelper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import backend.AppDataServer;

/** Shared setup of the ad tests: app-data settings, time, the Qureka link and the image server. */
public class AdTestSupport {
    public static final String LINK = "https://example.com/quiz";

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void put(String key, Object value) {
        if (value instanceof Boolean) SharedHelper.putBoolean(app(), key, (Boolean) value);
        else SharedHelper.putKey(app(), key, (String) value);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the view and checks that the stored Qureka link opens. */
    public static void assertTapOpensLink(Activity activity, View view) {
        put(Livechat_Const.QUREKA_LINK, LINK);
        view.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(LINK, open.getDataString());
    }

    /** Serves stubs/backend/data on a free port; returns the URL of its image. */
    public static String serveImage(HttpServer[] holder) throws Exception {
        holder[0] = AppDataServer.start(0, new File("stubs/backend/data"));
        return "http://127.0.0.1:" + holder[0].getAddress().getPort() + "/qureka.png";
    }

    /** Lets Glide's background load reach the view, without moving the clock. */
    public static void awaitImage(ImageView view) throws InterruptedException {
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }
}
