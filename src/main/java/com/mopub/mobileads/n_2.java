package com.mopub.mobileads;

import android.view.View;

import com.sysaVik.AdsQureka;

/**
 * The app's own close button on AdsQureka (not part of MoPub): closes the screen as back does.
 */
public class n_2 implements View.OnClickListener {
    public final AdsQureka activity;

    public n_2(AdsQureka activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
