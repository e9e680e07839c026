// Stand-in for MoPub SDK (not served here): layout binding of a native ad.
package com.mopub.nativeads;

public class ViewBinder {
}
