/*
 * Shows a layout with both switches turned on and two finger images that slide right, then closes
 * itself when the slide ends. One TranslateAnimation instance is started on both images, so they
 * move together and its end listener calls finish().
 */
package com.sysaVik.theme;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.kyleduo.switchbutton.SwitchButton;
import com.lock.ioslock.screenlock.iosscreenlock.R;

public class PopupNotificationPermissionActivity extends Activity{
    public SwitchButton musicControlSwitch, notificationSwitch;
    public ImageView musicControlFingerImage, notificationFingerImage;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        musicControlFingerImage = findViewById(R.id.window_music_control_finger_imageView);
        notificationFingerImage = findViewById(R.id.window_notification_finger_imageView);
        musicControlSwitch = findViewById(R.id.window_music_control_switchButton);
        notificationSwitch = findViewById(R.id.window_notification_switchButton);
        // Moves 32 pixels along x only; this constructor takes absolute pixel values.
        TranslateAnimation trans = new TranslateAnimation(0, 32, 0, 0);
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {finish();}

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        trans.setDuration(1000);
        trans.setFillAfter(true);
        // The slide starts after a 1000 ms delay and lasts 1000 ms; fillAfter keeps the images at
        // the end position until the activity finishes.
        trans.setStartOffset(1000);
        musicControlSwitch.setChecked(true);
        notificationSwitch.setChecked(true);
        musicControlFingerImage.startAnimation(trans);
        notificationFingerImage.startAnimation(trans);
    }
}
