/*
 * Renders a loaded MoPub native ad into a container and falls back to a Facebook native ad on
 * failure. On load, an AdapterHelper builds an ad view from the supplied ViewBinder, and that view
 * replaces the container's content at full width and height.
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
import com.sysaVik.Ads.BigNativeAdClass;

public class MoPubNativeListener implements MoPubNative.MoPubNativeNetworkListener {
    public final Context context;
    public final ViewBinder viewBinder;
    public final FrameLayout container;

    public MoPubNativeListener(BigNativeAdClass bigNativeAdClass, Context context, ViewBinder viewBinder, FrameLayout container){
        this.context=context;
        this.viewBinder=viewBinder;
        this.container=container;
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        Log.d("Mopub","onNativeLoad: ");
        AdapterHelper adapterHelper = new AdapterHelper(context, 0, 3);
        View view = adapterHelper.getAdView(null, null, nativeAd, viewBinder);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        container.removeAllViews();
        // Clearing first keeps only one native ad view in the container per load.
        container.addView(view, layoutParams);

    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        Log.d("Mopub","onNativeFail: "+errorCode);
        Log.d("Mopub","onNativeFail: "+errorCode.getIntCode());
        Log.d("Mopub","onNativeFail: "+errorCode.toString());
        // The failure is logged three ways, as the error itself, its integer code and its string
        // form, before the Facebook fallback is requested.
        BigNativeAdClass.loadFacebookAd(context,container);
    }


}
