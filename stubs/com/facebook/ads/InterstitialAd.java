// Stand-in for Facebook Audience Network SDK (not served here): every interstitial load answers no fill.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public static class InterstitialLoadAdConfig {
        InterstitialAdListener listener;

        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }

    public InterstitialAd(Context context, String placementId) {}

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        NoFill.post(this, config.listener);
    }

    /**
     * Always returns false and displays nothing, whereas the real SDK displays a loaded ad.
     */
    public boolean show() {
        return false;
    }
}
