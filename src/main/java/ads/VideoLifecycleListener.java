/*
 * Video lifecycle callbacks for a Google ad; the only override, video end, just calls the base
 * implementation.
 */
package ads;

import com.google.android.gms.ads.VideoController;
import com.sysaVik.Ads.BigNativeAdClass;

public class VideoLifecycleListener extends VideoController.VideoLifecycleCallbacks {


    public VideoLifecycleListener(BigNativeAdClass bigNativeAdClass) {
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
