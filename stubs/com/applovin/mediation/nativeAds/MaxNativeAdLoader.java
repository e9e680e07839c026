// Stand-in for AppLovin MAX SDK (not served here): native ad loader (no native ad is ever loaded).
package com.applovin.mediation.nativeAds;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdLoader {
    public void destroy(MaxAd ad) {}
}
