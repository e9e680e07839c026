/*
 * Full-screen activity that keeps the status and navigation bars hidden and can be told to close
 * itself. It hides the bars in onCreate, again through a handler message, on every focus change
 * and whenever the bars come back. Each system-UI change also reapplies immersive flags to the
 * lock overlay held in LockScreenService.screenView. An intent carrying "needfinish" true turns
 * the window transparent and finishes it 100 ms later, and touching the window finishes it at
 * once.
 */
package com.sysaVik.theme;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.lockscreen.HideSystemUiRunnable;

public class HackStatusBarActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Every message reapplies the hidden-bar flags, whatever its code; onCreate sends one so the
     * hiding runs again after the current creation pass.
     */
    public StatusHandler handler = new StatusHandler();
    public View decorView;
    public class StatusHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideSystemUi();
        }
    }
    /**
     * A null argument means the launching intent; onNewIntent passes the new intent, so a relaunch
     * with "needfinish" closes an activity that is already running.
     */
    public final void handleIntent(Intent intent) {
        if(intent == null) {
            intent = getIntent();
        }
        boolean needFinish = intent.getBooleanExtra("needfinish", false);
        if(needFinish) {
            // The background is cleared first, so during the 100 ms before finish the window shows
            // what lies behind it.
            decorView.setBackgroundColor(Color.TRANSPARENT);
            decorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HackStatusBarActivity.this.finish();
                }
            }, 100);
            return;
        }
        intent.getStringExtra("wallpaper");
        intent.getBooleanExtra("isAppletWallPaper",false);
    }

    public final void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        handler.sendEmptyMessage(1);
        // decorView must be assigned before handleIntent runs, because the finish path draws on
        // it.
        decorView = getWindow().getDecorView();
        handleIntent(null);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Reapplies immersive flags to the overlay view owned by LockScreenService, then
                // queues a HideSystemUiRunnable on that view to hide the bars again.
                LockScreenService.screenView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
                LockScreenService.screenView.post(new HideSystemUiRunnable());
                Toast.makeText(HackStatusBarActivity.this,"dd",Toast.LENGTH_SHORT).show();
                // A cleared FULLSCREEN bit means the status bar is showing again, so this window
                // hides it once more.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    hideSystemUi();
                }
            }
        });
        decorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, but the activity is already
                // finishing.
                finish();
                return false;
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are reapplied on every focus change, whether focus was gained or lost.
        hideSystemUi();
    }
}
