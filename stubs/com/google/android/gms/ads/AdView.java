// Stand-in for Google Mobile Ads SDK (not served here): banner view; every load answers no fill.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
