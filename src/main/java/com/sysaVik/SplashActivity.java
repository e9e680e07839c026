/*
 * Starts the loading indicator, initialises OneSignal with ONESIGNAL_APP_ID and requests app data
 * for a fixed package name. After 3500 ms it opens Qureka or MainSettingActivity through
 * ActivityLauncher. The choice follows the ISQUREKA boolean stored in SharedHelper. The reply to
 * the request is handled by AppDataCallback, not in this class, so the routing can rest on a value
 * saved on an earlier run.
 */
package com.sysaVik;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.lock.ioslock.screenlock.iosscreenlock.R;
import com.onesignal.OneSignal;
import com.sysaVik.mainsetting.MainSettingActivity;
import com.sysaVik.retrofit.ApiClient;
import com.sysaVik.retrofit.ApiInterface;
import com.sysaVik.retrofit.Livechat_Const;
import com.sysaVik.retrofit.SharedHelper;
import com.wang.avi.AVLoadingIndicatorView;

import startup.AppDataCallback;

import ads.ActivityLauncher;

public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        AVLoadingIndicatorView avLoadingIndicatorView = findViewById(R.id.avi);
        // show the loading indicator after a short delay
        avLoadingIndicatorView.removeCallbacks(avLoadingIndicatorView.b);
        if (!avLoadingIndicatorView.a) {
            avLoadingIndicatorView.postDelayed(avLoadingIndicatorView.c, 500L);
            avLoadingIndicatorView.a = true;
        }


        OneSignal.g = 7;
        OneSignal.f = 1;
        OneSignal.z(this);
        OneSignal.O(Livechat_Const.ONESIGNAL_APP_ID);

        // Retrofit's create builds the ApiInterface implementation from the client that ApiClient
        // returns.
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // The request runs asynchronously and its reply goes to AppDataCallback. The fixed 3500 ms
        // wait below does not wait for it, so ISQUREKA is read as stored at that moment.
        apiService.getAppData("com.lock.ioslock.screenlock.iosscreenlock")
                .enqueue(new AppDataCallback(SplashActivity.this));

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // onCreate runs on the main thread, so new Handler() is bound to the main looper.
                // runOnUiThread therefore runs the routing at once, inside this same callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (SharedHelper.getBoolean(SplashActivity.this,Livechat_Const.ISQUREKA)){
                            Intent intent = new Intent(SplashActivity.this, Qureka.class);
                            // Both branches pass 0 as the third argument, and this splash screen
                            // is not finished here.
                            ActivityLauncher.launch(SplashActivity.this,intent,0);
                        }else {
                            Intent intent = new Intent(SplashActivity.this, MainSettingActivity.class);
                            ActivityLauncher.launch(SplashActivity.this,intent,0);
                        }
                    }
                });
            }
        }, 3500);
    }

}
