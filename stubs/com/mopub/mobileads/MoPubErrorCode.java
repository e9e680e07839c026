// Stand-in for MoPub SDK (not served here): ad error codes.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
