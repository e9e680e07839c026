package clicks;

import android.view.View;

import com.sysaVik.AdsQureka;
import com.sysaVik.retrofit.Livechat_Const;

/**
 * A tap on the AdsQureka image opens the Qureka link.
 */
public class AdsClickListener implements View.OnClickListener {
    public final AdsQureka activity;

    public AdsClickListener(AdsQureka activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Livechat_Const.intentQuereka(this.activity);
    }
}
