/*
 * Runs a passcode flow driven by a text watcher on a single input field. If a passcode is stored
 * under "pass_code" in the "lockscreen_setting" preferences, the user must first retype it, and it
 * is checked as soon as the length matches; a match switches to create mode. In create mode, four
 * or five characters reveal the next button, and a sixth moves ahead by itself. moveToConfirmStep
 * keeps the first entry and clears the field, and the retyped entry is compared once it reaches
 * the same length. A match saves the passcode and closes the screen; a mismatch restarts the first
 * entry.
 */
package com.sysaVik.passworksetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lock.ioslock.screenlock.iosscreenlock.R;

import ads.ActivityLauncher;
import ads.BannerAds;

public class PassCodeSettingActivity extends AppCompatActivity {
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public EditText passcodeInput;
    public TextView hintText, failedHintText;
    public TextView nextButton;

    /**
     * These two flags form the states: creatingNew false means checking the old passcode.
     * creatingNew true with awaitingConfirm false means the first entry, and both true means the
     * confirm entry.
     */
    public boolean awaitingConfirm;
    public boolean creatingNew;
    /**
     * An empty string means no passcode is stored.
     */
    public String savedPasscode;
    /**
     * Set only by moveToConfirmStep and read only in the confirm state.
     */
    public String firstPasscode;

    @Override
    public void onBackPressed() {
        ActivityLauncher.closeActivity(PassCodeSettingActivity.this, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode_setting);

        FrameLayout bannerContainer = findViewById(R.id.banners);
        BannerAds.loadBanner(this, bannerContainer);

        prefs = getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        passcodeInput = findViewById(R.id.passcode_settings_input);
        // After 300 ms, sends the input a synthetic down/up pair, the same events a user tap would
        // deliver.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                passcodeInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock
                        .uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                passcodeInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock
                        .uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }, 300);
        
        hintText = findViewById(R.id.passcode_settings_hint);
        failedHintText = findViewById(R.id.passcode_settings_failed_hint);
        TextView cancelButton = findViewById(R.id.passcode_settings_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        awaitingConfirm = false;
        nextButton = findViewById(R.id.passcode_settings_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassCodeSettingActivity.moveToConfirmStep(PassCodeSettingActivity.this);
            }
        });
        savedPasscode = prefs.getString("pass_code", "");
        // The next button starts hidden in both branches; only the first-entry branch of the
        // watcher shows it.
        if (!savedPasscode.equals("")) {
            hintText.setText(getString(R.string.passcode_settings_old_hint));
            creatingNew = false;

            nextButton.setVisibility(View.GONE);
        } else {
            hintText.setText(getString(R.string.passcode_settings_new_hint));
            creatingNew = true;

            nextButton.setVisibility(View.GONE);
        }

        passcodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This also fires when the code itself calls setText(""), with a length of 0. The
                // code orders its state changes so that clear is either ignored or only hides the
                // next button.
                int length = s.length();
                if (creatingNew) {
                    if (!awaitingConfirm) {
                        // For example, "1234" or "12345" shows next, shorter text hides it, and
                        // "123456" moves on without a tap.
                        if (length >= 4) {
                            nextButton.setVisibility(View.VISIBLE);
                        } else {
                            nextButton.setVisibility(View.GONE);
                        }
                        if (length == 6) {
                            PassCodeSettingActivity.moveToConfirmStep(PassCodeSettingActivity.this);
                        }
                    } else {
                        // The comparison waits until the lengths match. For example, with a first
                        // entry of "1234", typing "1235" is a mismatch at four characters and
                        // restarts the flow.
                        if (length == firstPasscode.length()) {
                            if (s.toString().equals(firstPasscode)) {
                                // apply writes in the background, so the screen can close at once.
                                prefsEditor.putString("pass_code", firstPasscode);
                                prefsEditor.apply();

                                ActivityLauncher.closeActivity(PassCodeSettingActivity.this, 0);
                            } else {
                                hintText.setText(getString(R.string.passcode_settings_new_hint));
                                failedHintText.setText(getString(R.string.passcode_settings_new_failed_hint));
                                // The clear fires while awaitingConfirm is still true, but length
                                // 0 never equals the first entry's length, so nothing else happens
                                // before the flag is reset.
                                passcodeInput.setText("");
                                awaitingConfirm = false;
                            }
                        }
                    }
                } else {
                    // Passcode checking: the field is judged once its length equals the stored
                    // passcode's length.
                    if (length == savedPasscode.length()) {
                        if (s.toString().equals(savedPasscode)) {
                            hintText.setText(getString(R.string.passcode_settings_new_hint));
                            // The clear fires while creatingNew is still false, and length 0 does
                            // not match the stored length, so it is ignored before create mode
                            // begins.
                            passcodeInput.setText("");
                            failedHintText.setText("");
                            creatingNew = true;
                            awaitingConfirm = false;

                            nextButton.setVisibility(View.GONE);
                        } else {
                            hintText.setText(getString(R.string.passcode_settings_old_hint));
                            failedHintText.setText(getString(R.string.passcode_settings_old_failed_hint));
                            passcodeInput.setText("");
                            awaitingConfirm = false;

                            nextButton.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Reads the field before clearing it. Because the clear happens before awaitingConfirm is set,
     * the watcher treats the empty text as a first-entry change and hides the next button.
     */
    public static void moveToConfirmStep(PassCodeSettingActivity activity) {
        activity.hintText.setText(activity.getString(R.string.passcode_settings_re_new_hint));
        activity.firstPasscode = activity.passcodeInput.getText().toString();
        activity.failedHintText.setText("");
        activity.passcodeInput.setText("");
        activity.awaitingConfirm = true;

        activity.nextButton.setVisibility(View.GONE);

    }
}
