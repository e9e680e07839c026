// Stand-in for MoPub SDK (not served here): a native ad (none is ever served).
package com.mopub.nativeads;

public class NativeAd {
}
