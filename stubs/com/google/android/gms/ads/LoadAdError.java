// Stand-in for Google Mobile Ads SDK (not served here): the load error every request gets.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
