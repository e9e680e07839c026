/*
 * Shows an ad image from the URL stored under Image1 with a countdown label, and posts a
 * DelayedStart to run after 5000 ms. The Handler delay and the CountDownTimer both use 5000 ms but
 * run independently of each other. Tapping the image calls Livechat_Const.intentQuereka instead of
 * waiting.
 */
package com.sysaVik;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.lock.ioslock.screenlock.iosscreenlock.R;
import com.sysaVik.retrofit.Livechat_Const;
import com.sysaVik.retrofit.SharedHelper;

import startup.DelayedStart;

import pl.droidsonroids.gif.GifImageView;

public class Qureka extends AppCompatActivity {


    public String imageUrl;
    public  GifImageView gifImage;

    public  TextView adText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qureka);

        imageUrl = SharedHelper.getKey(getApplicationContext(), Livechat_Const.Image1);
        gifImage = findViewById(R.id.qimg);
        adText = findViewById(R.id.txtAds);

        Glide.with(getApplicationContext()).load(imageUrl).into(gifImage);

        new Handler().postDelayed(new DelayedStart(Qureka.this), 5000);


        // Ticks about once per 1000 ms over 5000 ms; onFinish hides the label instead of leaving
        // the last number shown.
        new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded up, so 4999 ms left shows 5.
                adText.setText(getString(R.string.adtxt) + " " + (millisUntilFinished + 999) / 1000);
            }

            public void onFinish() {
                adText.setVisibility(View.GONE);
            }
        }.start();

        gifImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Livechat_Const.intentQuereka(Qureka.this);
            }
        });
    }
}
