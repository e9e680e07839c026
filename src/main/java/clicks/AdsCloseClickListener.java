package clicks;

import android.view.View;

import com.sysaVik.AdsQureka;

/**
 * The close button on AdsQureka: closes the screen as back does.
 */
public class AdsCloseClickListener implements View.OnClickListener {
    public final AdsQureka activity;

    public AdsCloseClickListener(AdsQureka activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
