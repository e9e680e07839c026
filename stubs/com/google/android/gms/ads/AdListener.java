// Stand-in for Google Mobile Ads SDK (not served here): ad event listener.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {}
}
