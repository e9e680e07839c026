/*
 * Shows a full-screen ad image that Glide loads from the URL stored in SharedHelper under
 * ImageAds1, with separate click handlers for the image and the close button. The launching intent
 * may carry a follow-up Intent under "Intent" and a flag under "IsFinish". Pressing back starts
 * that follow-up intent if there is one. If the flag is set, it also finishes
 * ActivityLauncher.activity, and then it finishes this screen.
 */
package com.sysaVik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.lock.ioslock.screenlock.iosscreenlock.R;
import com.sysaVik.retrofit.Livechat_Const;
import com.sysaVik.retrofit.SharedHelper;
import com.safedk.android.utils.Logger;

import ads.ActivityLauncher;

import pl.droidsonroids.gif.GifImageView;

import clicks.AdsClickListener;
import clicks.AdsCloseClickListener;

public class AdsQureka extends AppCompatActivity {
    /**
     * Defaults to false and is only set in onCreate when the "Intent" extra is present; in that
     * case a missing "IsFinish" extra gives true.
     */
    public boolean finishOnBack = false;

    public static final int DEFAULT_FLAG;
    public Intent nextIntent;

    static {
        DEFAULT_FLAG = 0;
    }
    @Override
    public void onBackPressed() {
        // nextIntent stays null when the launching intent had no "Intent" extra, so back then only
        // finishes.
        if (nextIntent != null)
            startActivitySafely(AdsQureka.this, nextIntent);
        if (finishOnBack)
            ActivityLauncher.activity.finish();
        finish();
    }

    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored rather than passed to startActivity.
        if (intent == null) return;
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_qureka);
        // Both fields keep their defaults unless the "Intent" extra exists, so an "IsFinish" extra
        // on its own has no effect.
        if (getIntent().hasExtra("Intent")) {
            nextIntent = getIntent().getParcelableExtra("Intent");
            finishOnBack = getIntent().getBooleanExtra("IsFinish",true);
        }

        GifImageView gifImageView = findViewById(R.id.gifImageView);
        ImageView imgClose = findViewById(R.id.imgClose);

        Glide.with(AdsQureka.this)
                .load(SharedHelper.getKey(AdsQureka.this, Livechat_Const.ImageAds1))
                .into(gifImageView);
        gifImageView.setOnClickListener(new AdsClickListener(AdsQureka.this));

        imgClose.setOnClickListener(new AdsCloseClickListener(AdsQureka.this));
    }
}
