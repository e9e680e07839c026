/*
 * Robolectric test of the app's start, run against the stub back end on port 8080 with ApiClient
 * pointed at it through a system property. The launcher intent must resolve to the splash screen.
 * The splash shows a spinner while a background fetch stores the Mediation setting, then hands on
 * to settings. Settings, with no permissions granted, finishes at once and opens the permission
 * screen. show() prints each screen's visible texts and draws it to a PNG. NATIVE graphics mode
 * lets Robolectric draw real pixels into that bitmap.
 */
package com.sysaVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysaVik.getpermissionsetting.RequestPermissionActivity;
import com.sysaVik.mainsetting.MainSettingActivity;
import com.sysaVik.retrofit.ApiClient;
import com.sysaVik.retrofit.Livechat_Const;
import com.sysaVik.retrofit.SharedHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.AppDataServer;

/** The app's start as Android does it: launcher activity, splash, then each screen it hands on to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    /**
     * Started before and stopped after every test; the property set with it must be cleared too so
     * other tests do not inherit the address.
     */
    HttpServer server;

    @Before
    public void startBackend() throws Exception {
        // The port that the sample data's image addresses name
        server = AppDataServer.start(8080, new File("stubs/backend/data"));
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:8080/");
    }

    @After
    public void stopBackend() {
        server.stop(0);
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    @Test
    public void launcherShowsSplashThenSettingsWhichAsksForPermissions() throws Exception {
        // The package manager resolves the launcher activity, the same way the home screen finds
        // it.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.lock.ioslock.screenlock.iosscreenlock");
        String launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name;
        assertEquals(SplashActivity.class.getName(), launcher);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View spinner = splash.findViewById(com.lock.ioslock.screenlock.iosscreenlock.R.id.avi);
        // After 500 ms of looper time the spinner is still visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, spinner.getVisibility());
        show(splash);
        // Polls with real sleeps, up to 100 × 50 ms, because the fetch runs on its own thread and
        // idling the looper does not advance it.
        for (int i = 0; i < 100 && SharedHelper.getKey(splash, Livechat_Const.Mediation).isEmpty(); i++) {
            Thread.sleep(50);
        }
        // "Google" is the Mediation value in the stub back end's sample data.
        assertEquals("Google", SharedHelper.getKey(splash, Livechat_Const.Mediation));

        // Another 3500 ms of looper time brings the splash to start MainSettingActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainSettingActivity.class.getName(), next.getComponent().getClassName());

        Activity settings = Robolectric.buildActivity(MainSettingActivity.class, next).setup().get();
        // Without permissions the settings screen finishes during setup and starts
        // RequestPermissionActivity.
        assertTrue(settings.isFinishing());
        Intent permission = shadowOf(settings).getNextStartedActivity();
        assertEquals(RequestPermissionActivity.class.getName(), permission.getComponent().getClassName());
        show(Robolectric.buildActivity(RequestPermissionActivity.class, permission).setup().get());
    }

    /** Prints the screen's activity and visible texts and saves a PNG of it under target/screens. */
    static void show(Activity activity) throws Exception {
        // Measuring and laying out at exactly 480 × 800 makes the picture independent of the
        // window size Robolectric reports.
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("screen " + activity.getClass().getName() + ":" + texts);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The PNG is named by the activity's simple name, so a later run overwrites the earlier
        // file.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth first and skips any view not shown, together with its subtree. Each
     * non-empty TextView's text is appended in brackets, e.g. " [Allow]".
     */
    static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
