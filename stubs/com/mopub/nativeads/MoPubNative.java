// Stand-in for MoPub SDK (not served here): native ad request listener type.
package com.mopub.nativeads;

public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
