/*
 * Robolectric test of the splash screen against a stub back end that serves one JSON reply per
 * test from a temporary folder on a free port. splash() waits until every top-level key of the
 * reply is in the app's preferences. The test then checks the stored values and the OneSignal log.
 * The splash must start Qureka between 3400 and 3500 ms of looper time, and Qureka must hand on to
 * MainSettingActivity within 5000 ms more.
 */
package com.sysaVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.sysaVik.mainsetting.MainSettingActivity;
import com.sysaVik.retrofit.ApiClient;
import com.sysaVik.retrofit.Livechat_Const;
import com.sysaVik.retrofit.SharedHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import backend.AppDataServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    static final String PKG = "com.lock.ioslock.screenlock.iosscreenlock";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    HttpServer server;

    @After
    public void stop() {
        // Relies on splash() having started the server, which the test always does.
        server.stop(0);
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    /** Starts the back end with this reply, launches the splash and waits until the whole reply is stored. */
    Activity splash(String json) throws Exception {
        File data = tmp.newFolder();
        Files.write(new File(data, PKG + ".json").toPath(), json.getBytes());
        server = AppDataServer.start(0, data);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        int keys = new com.google.gson.JsonParser().parse(json).getAsJsonObject().size();
        for (int i = 0; i < 100 && SharedHelper.prefs(splash).getAll().size() < keys; i++) Thread.sleep(50);
        return splash;
    }

    /**
     * Returns the class name of the next started activity, or null when nothing was started.
     */
    static String next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void splashStoresAppDataAndOpensQurekaWhichHandsOnToSettings() throws Exception {
        Activity splash = splash("{\"ISQUREKA\": true, \"Mediation\": \"Facebook\", \"QUREKA_LINK\": \"https://example.com/\"}");
        assertEquals("Facebook", SharedHelper.getKey(splash, Livechat_Const.Mediation));
        assertEquals("https://example.com/", SharedHelper.getKey(splash, Livechat_Const.QUREKA_LINK));
        assertTrue(SharedHelper.getBoolean(splash, Livechat_Const.ISQUREKA));
        // At least one OneSignal log line must contain the app's OneSignal id.
        assertTrue(ShadowLog.getLogsForTag("OneSignal").stream().anyMatch(l -> l.msg.contains(Livechat_Const.ONESIGNAL_APP_ID)));

        // Nothing has started at 3400 ms, and Qureka has started by 3500 ms. With ISQUREKA true
        // the splash goes to Qureka rather than straight to settings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent qurekaIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Qureka.class.getName(), qurekaIntent.getComponent().getClassName());

        Activity qureka = Robolectric.buildActivity(Qureka.class, qurekaIntent).setup().get();
        // 5000 ms covers Qureka's five-second countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(MainSettingActivity.class.getName(), next(qureka));
        assertTrue(qureka.isFinishing());
    }
}
