/*
 * Shows the Google interstitial held in ActivityLauncher.interstitialAd for params.activity, then
 * attaches a full-screen callback. On dismissal, the callback starts params.intent for a result,
 * finishes the activity when params.finishOnDismiss is set, and sets ActivityLauncher.adState to 1
 * either way.
 */
package ads;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.internal.special.SpecialsBridge;
import com.safedk.android.utils.Logger;

public class InterstitialShowRunnable implements Runnable {

    public final ActivityLauncher.InterstitialParams params;

    public InterstitialShowRunnable(final ActivityLauncher.InterstitialParams params) {
        this.params = params;
    }

    @Override
    public void run() {
        // The shared loading flag is cleared before the ad is shown.
        ActivityLauncher.setLoading(false);
        // The show call goes through SpecialsBridge with the stored ad and the activity, not
        // through the ad object directly.
        SpecialsBridge.interstitialAdShow(ActivityLauncher.interstitialAd, params.activity);

        // The dismissal handling matches InterstitialAdListenerImpl.onInterstitialDismissed, so
        // both ad networks leave the same navigation and adState afterwards.
        ActivityLauncher.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                if (params.intent != null) {
                    startActivityForResultSafely(params.activity,params.intent, params.requestCode);
                }

                if (params.finishOnDismiss) {
                    params.activity.finish();
                    ActivityLauncher.adState = 1;
                } else {
                    ActivityLauncher.adState = 1;
                }
            }

            // Unlike the listener's helper, this one also passes a non-null intent to
            // BrandSafetyUtils.detectAdClick with the Google ads tag before starting it; a null
            // intent returns early.
            public static void startActivityForResultSafely(Activity activity,
                                                                   Intent intent, int requestCode) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");

                if(intent == null) {
                    return;
                }
                BrandSafetyUtils.detectAdClick(intent,"com.google.ads");
                activity.startActivityForResult(intent, requestCode);

            }
        });
    }
}
