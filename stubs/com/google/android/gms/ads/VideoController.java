// Stand-in for Google Mobile Ads SDK (not served here): video controller of an ad.
package com.google.android.gms.ads;

public final class VideoController {
    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {}
    }
}
