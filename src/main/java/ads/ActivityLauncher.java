/*
 * Shows a full-screen ad before starting an intent or closing a screen. launch and closeActivity
 * wrap their arguments in InterstitialParams and pass them to showInterstitial. showInterstitial
 * records the activity in a shared static field, puts up a blocking loading dialog and loads a
 * Google interstitial when the stored Mediation value is "Google". Otherwise, or when that Google
 * load fails, it loads a Facebook interstitial. The params travel on into the show runnable or the
 * Facebook listener, so the request survives the asynchronous load.
 */
package ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.sysaVik.retrofit.Livechat_Const;
import com.sysaVik.retrofit.SharedHelper;

/**
 * Every screen change goes through here: an interstitial is loaded and shown first, and its
 * listener then starts the intent and finishes the activity when asked.
 */
public class ActivityLauncher {
    /**
     * Reset to 0 at the start of each showInterstitial call.
     */
    public static int adState;
    /**
     * The activity of the latest request; setLoading builds its dialog on this field, so it must
     * be assigned before setLoading(true) runs.
     */
    public static Activity activity;
    public static com.facebook.ads.InterstitialAd fbInterstitialAd;
    public static InterstitialAd interstitialAd;
    /**
     * At most one dialog exists at a time, because setLoading dismisses any previous one before
     * building another.
     */
    private static Dialog loadingDialog;

    /**
     * Carries one request through the asynchronous load callbacks; closeActivity passes a null
     * intent and is the only caller that sets finishOnDismiss.
     */
    public static class InterstitialParams {
        public final Activity activity;
        public final Intent intent;
        public final int requestCode;
        public final boolean finishOnDismiss;

        public InterstitialParams(Activity activity, Intent intent, int requestCode, boolean finishOnDismiss) {
            this.activity = activity;
            this.intent = intent;
            this.requestCode = requestCode;
            this.finishOnDismiss = finishOnDismiss;
        }
    }

    public static void launch(Activity activity, Intent intent, int requestCode) {
        showInterstitial(new InterstitialParams(activity, intent, requestCode, false));
    }

    public static void closeActivity(Activity activity, int requestCode) {
        showInterstitial(new InterstitialParams(activity, null, requestCode, true));
    }

    /**
     * The order matters: activity is assigned first because setLoading reads the static field
     * rather than the params.
     */
    private static void showInterstitial(final InterstitialParams params) {
        activity = params.activity;
        adState = 0;
        setLoading(true);
        // getKey returns "" for an unset value, so a missing Mediation setting takes the Facebook
        // branch.
        if (SharedHelper.getKey(activity, Livechat_Const.Mediation).equals("Google")) {
            InterstitialAd.load(activity, "ca-app-pub-3940256099942544/1033173712", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd ad) {
                    interstitialAd = ad;
                    // runOnUiThread puts the show on the activity's UI thread and runs it at once
                    // when already there.
                    params.activity.runOnUiThread(new InterstitialShowRunnable(params));
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.d("Admob", "Google Interstitial Fail=>" + loadAdError);
                    // Cleared so a failed load leaves no ad from an earlier request behind.
                    interstitialAd = null;
                    loadFacebookInterstitial(params);
                }
            });
        } else {
            loadFacebookInterstitial(params);
        }
    }

    private static void loadFacebookInterstitial(InterstitialParams params) {
        // Each call builds a new Facebook ad and replaces the static reference, so only the latest
        // request's ad is held.
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(params.activity, "YOUR_PLACEMENT_ID");
        fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig()
                .withAdListener(new InterstitialAdListenerImpl(params.intent, params.activity, params.requestCode, params.finishOnDismiss))
                .build());
    }

    /**
     * Always dismisses the current dialog first; true then builds a fresh one from a spinner and
     * text on the static activity, while false only hides.
     */
    public static void setLoading(boolean loading) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (loading) {
            LinearLayout layout = new LinearLayout(activity);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(48, 48, 48, 48);
            layout.addView(new ProgressBar(activity));
            TextView text = new TextView(activity);
            text.setText("Loading Ad...");
            text.setPadding(48, 0, 0, 0);
            layout.addView(text);
            // Not cancelable, so back cannot close it; it stays until setLoading is called again.
            loadingDialog = new AlertDialog.Builder(activity).setView(layout).setCancelable(false).create();
            loadingDialog.show();
        }
    }
}
