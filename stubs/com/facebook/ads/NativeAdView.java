// Stand-in for Facebook Audience Network SDK (not served here): native ad view, a plain FrameLayout.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public enum Type { HEIGHT_300 }

    public NativeAdView(Context context) {
        super(context);
    }

    public static NativeAdView render(Context context, NativeAd nativeAd, Type type) {
        return new NativeAdView(context);
    }
}
