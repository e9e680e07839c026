/*
 * Handles MoPub native load results for one container. A loaded ad is rendered through an
 * AdapterHelper with the given ViewBinder and replaces the container's contents. A failure logs
 * the error code and hands the container to NativeBanner.loadFallbackNative.
 */
package ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;
import com.sysaVik.Ads.NativeBanner;

public class MoPubNativeBannerListener implements MoPubNative.MoPubNativeNetworkListener {

    public final Context context;
    public final ViewBinder binder;
    public final FrameLayout container;

    public MoPubNativeBannerListener(Context context, ViewBinder binder, FrameLayout container) {
        this.context = context;
        this.binder = binder;
        this.container = container;
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        Log.d("Mopub", "onNativeLoad: ");

        // A new helper is created for each loaded ad, and getAdView is given no view to reuse and
        // no parent, so it builds a fresh view bound through the binder.
        final AdapterHelper adapterHelper = new AdapterHelper(context, 0, 3);
        final View adapterHelperView = adapterHelper.getAdView(null, null, nativeAd, binder);

        container.removeAllViews();
        // The container is cleared before the new view is added, and the view is sized to match
        // the container's width and height.
        container.addView(adapterHelperView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        // The error is logged as the enum, its integer code and its string form.
        Log.d("Mopub", "onNativeFail: " + errorCode);
        Log.d("Mopub", "onNativeFail: " + errorCode.getIntCode());
        Log.d("Mopub", "onNativeFail: " + errorCode.toString());

        NativeBanner.loadFallbackNative(context, container);
    }

}
