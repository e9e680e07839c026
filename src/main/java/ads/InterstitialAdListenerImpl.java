/*
 * Drives the Audience Network interstitial flow for ActivityLauncher. When the ad loads, it clears
 * the shared loading flag and shows ActivityLauncher.fbInterstitialAd at once. When the ad is
 * dismissed or fails, it carries on with the caller's navigation: start the stored intent for a
 * result, optionally finish the activity, and set ActivityLauncher.adState to 1 in every branch.
 * On error, a true ISADSQUREKA preference instead opens AdsQureka and passes the original intent
 * and finish flag as extras.
 */
package ads;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.sysaVik.AdsQureka;
import com.sysaVik.retrofit.Livechat_Const;
import com.sysaVik.retrofit.SharedHelper;
import com.safedk.android.utils.Logger;

public class InterstitialAdListenerImpl implements InterstitialAdListener {

    /**
     * The intent may be null; then no activity is started and only the finish and state steps run.
     */
    public final Intent intent;
    public final Activity activity;
    public final int requestCode;
    public final boolean finishOnDismiss;

    public InterstitialAdListenerImpl(Intent intent, Activity activity, int requestCode,             boolean finishOnDismiss) {
        this.intent = intent;
        this.activity = activity;
        this.requestCode = requestCode;
        this.finishOnDismiss = finishOnDismiss;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.d("FBADS", "Interstitial ad displayed.");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.d("FBADS", "Interstitial ad dismissed.");

        if (intent != null) {
            startActivityForResultSafely(activity,intent, requestCode);
        }

        // Both branches set adState to 1; the only difference is whether the current activity is
        // finished.
        if (finishOnDismiss) {
            activity.finish();
            ActivityLauncher.adState = 1;
        } else {
            ActivityLauncher.adState = 1;
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The loading flag is cleared first, so it is off whichever branch runs.
        ActivityLauncher.setLoading(false);
        Log.d("FBADS", "Interstitial ad failed to load: " + adError.getErrorMessage());
        if (SharedHelper.getBoolean(activity, Livechat_Const.ISADSQUREKA)) {
            Intent intent = new Intent(activity, AdsQureka.class);
            // The original intent and finish flag travel as extras under the keys Intent and
            // IsFinish, leaving navigation to AdsQureka.
            intent.putExtra("Intent", this.intent);
            intent.putExtra("IsFinish", finishOnDismiss);
            startActivitySafely(activity,intent);
            ActivityLauncher.adState = 1;

        } else{

            if (intent != null) {

                startActivityForResultSafely(activity,intent, requestCode);

            }

            if (finishOnDismiss) {

                activity.finish();
                ActivityLauncher.adState = 1;

            } else{
                ActivityLauncher.adState = 1;

            }

        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("FBADS", "Interstitial ad is loaded and ready to be displayed!");

        ActivityLauncher.setLoading(false);
        // show() is called on the static field rather than the ad argument, so that field must
        // hold the ad this listener was attached to.
        ActivityLauncher.fbInterstitialAd.show();
    }


    /**
     * Returns without starting anything when the intent is null, so a caller may pass the stored
     * intent unchecked; the activity must not be null.
     */
    public static void startActivityForResultSafely(Activity activity,
                                                           Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");

        if(intent == null) {
            return;
        }

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same null guard as above, but it starts the activity without asking for a result.
     */
    public static void startActivitySafely(Activity activity, Intent data) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");

        if(data == null) {
            return;
        }

        activity.startActivity(data);
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("FBADS", "Interstitial ad clicked!");

    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("FBADS", "Interstitial ad impression logged!");

    }
}
