/*
 * Builds a PIN pad view and checks what is typed on it against a stored pass code. getRootView
 * inflates the layout once and wires the keypad, handle and emergency buttons; setPassCode must
 * follow it, since it sizes the digit buffer and shows one dot per digit. Each key press goes
 * through enterDigit, which fills the buffer and dims a dot. When the buffer is full, a match
 * resets it, gives optional vibration and sound and unlocks through the listener and host service,
 * and a mismatch shakes the lock icon, hint and dots. enteredCount is shared with
 * HandleClickListener, which deletes digits from the same buffer.
 */
package com.sysaVik.theme;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lock.ioslock.screenlock.iosscreenlock.R;

import java.util.Arrays;

import app.lockscreen.DelayedAnimatorListener;
import app.lockscreen.EmergencyClickListener;
import app.lockscreen.LockHost;
import app.lockscreen.PassCodeAdapter;

public class PassCodeView {

    public View rootView;
    public Context context;
    public LockHost service;
    public GridView passCodeGridView;
    /**
     * A filled digit shows as a disabled dot; deleting or resetting enables it again.
     */
    public View[] dotViews;
    public TextView handleButton;
    public TextView hintText;
    public ImageView lockIconView;
    public LinearLayout dotsContainer;
    public PassCodeListener listener;
    /**
     * Both flags default to false and are read only when a complete code matches.
     */
    public boolean soundEnabled = false;

    public boolean vibrateEnabled = false;
    /**
     * Keys carry their grid position as an Integer tag: tags 0 to 8 enter digits 1 to 9 (tag 4
     * enters 5) and any higher tag enters 0; only ACTION_DOWN counts, so a digit is entered as the
     * finger goes down.
     */
    public View.OnTouchListener keypadTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int index = (int) v.getTag();

                if (index < 9) {
                    enterDigit(PassCodeView.this, index + 1);
                } else { // 0
                    enterDigit(PassCodeView.this, 0);
                }
            }

            // Returning false leaves the touch unconsumed, so the key's own onTouchEvent still
            // runs.
            return false;
        }
    };
    /**
     * Allocated by setPassCode; null until then.
     */
    public Integer[] enteredDigits;
    /**
     * Both the number of digits typed and the index of the next free slot; HandleClickListener
     * lowers it to delete.
     */
    public Integer enteredCount = 0; // at start of application, no PIN numbers have been entered
    /**
     * Replaced by the pass code's length in setPassCode.
     */
    public Integer codeLength = 4;
    public String passCode = "";

    public PassCodeView(Context context,
                        LockHost service,
                        PassCodeListener listener) {
        this.context = context;
        this.service = service;
        this.listener = listener;
    }

    /**
     * A number has been entered on the PIN Pad
     */
    public static void enterDigit(PassCodeView passCodeView, int digit) {
        // Don't add more ints if all PIN digits have already been entered
        if (passCodeView.enteredCount < passCodeView.codeLength) {
            // Order matters: store and dim at the current count, then increment, so the count
            // again names the next free slot.
            passCodeView.enteredDigits[passCodeView.enteredCount] = digit;
            passCodeView.dotViews[passCodeView.enteredCount].setEnabled(false);
            passCodeView.enteredCount ++;

            passCodeView.updateHandleLabel();
            if (passCodeView.enteredCount == passCodeView.codeLength) {
                // Arrays.toString gives a form like "[1, 2, 3, 4]"; removing brackets, commas and
                // spaces leaves "1234" for a plain string comparison.
                String pinSubmitted = Arrays.toString(passCodeView.enteredDigits).replaceAll("\\[|\\]|,|\\s", "");
                if (pinSubmitted.equals(passCodeView.passCode)) {
                    /**
                     * correct pass code
                     * we're good to go
                     */
                    passCodeView.resetEntry();

                    //Vibrate
                    if (passCodeView.vibrateEnabled) {
                        // Vibrates for 100 ms, with VibrationEffect on API 26 and later and the
                        // older vibrate(long) below it; a missing vibrator service is skipped.
                        Vibrator v = (Vibrator) passCodeView.context.getSystemService(Context.VIBRATOR_SERVICE);
                        if (v != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                v.vibrate(100);
                            }
                        }
                    }

                    //Sound
                    if (passCodeView.soundEnabled) {
                        // MediaPlayer.create returns null when the resource cannot be prepared. The
                        // player is released once the sound has played.
                        MediaPlayer mediaPlayer = MediaPlayer.create(passCodeView.context, R.raw.unlock_sound);
                        if (mediaPlayer != null) {
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                public void onCompletion(MediaPlayer mp) {
                                    mp.release();
                                }
                            });
                            mediaPlayer.start();
                        }
                    }

                    // Reports success, then casts the host to LockScreenService to dismiss the
                    // lock, so the LockHost given to the constructor must be that type or a
                    // ClassCastException follows.
                    passCodeView.listener.onUnlockResult(true);
                    ((LockScreenService) passCodeView.service).dismissLock();
                    //go to home
                    if(passCodeView.listener!= null)
                        passCodeView.listener.navigateTo(LockHomeView.LockState.HOME);
                } else {
                    /**
                     * Incorrect passCode
                     * animate lock icon, clockView and passCode grid
                     */
                    AnimatorSet animatorSet = new AnimatorSet();
                    // Nine 50 ms animators move the lock icon, hint and dots to +50, then -50,
                    // then back to 0 pixels of horizontal offset.
                    ObjectAnimator[] animators = new ObjectAnimator[9];
                    animators[0] = ObjectAnimator.ofFloat(passCodeView.lockIconView, "translationX", 50).setDuration(50);
                    animators[1] = ObjectAnimator.ofFloat(passCodeView.hintText, "translationX", 50).setDuration(50);
                    animators[2] = ObjectAnimator.ofFloat(passCodeView.dotsContainer, "translationX", 50).setDuration(50);
                    animators[3] = ObjectAnimator.ofFloat(passCodeView.lockIconView, "translationX", -50).setDuration(50);
                    animators[4] = ObjectAnimator.ofFloat(passCodeView.hintText, "translationX", -50).setDuration(50);
                    animators[5] = ObjectAnimator.ofFloat(passCodeView.dotsContainer, "translationX", -50).setDuration(50);
                    animators[6] = ObjectAnimator.ofFloat(passCodeView.lockIconView, "translationX", 0).setDuration(50);
                    animators[7] = ObjectAnimator.ofFloat(passCodeView.hintText, "translationX", 0).setDuration(50);
                    animators[8] = ObjectAnimator.ofFloat(passCodeView.dotsContainer, "translationX", 0).setDuration(50);
                    //Set timing
                    animatorSet.play(animators[0]).with(animators[1]).with(animators[2]);
                    animatorSet.play(animators[3]).with(animators[4]).with(animators[5]);
                    animatorSet.play(animators[6]).with(animators[7]).with(animators[8]);
                    // Chains the groups: animator 0's group ends before animator 3's starts, which
                    // ends before animator 6's, so the shake is three 50 ms steps, 150 ms in all.
                    animatorSet.play(animators[3]).after(animators[0]).before(animators[6]);
                    animatorSet.start();

                    // The listener goes on the last group's animator, which starts 100 ms after
                    // start(), so it is attached before that animator runs.
                    animators[6].addListener(new DelayedAnimatorListener(passCodeView));
                }
            }
        }
    }

    /**
     * Inflates and wires the view only on the first call and returns the same view afterward;
     * every other method touches fields set here, so this must run first.
     */
    public View getRootView() {
        if (this.rootView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // With no parent, the root's XML layout attributes are not turned into layout params
            // here.
            this.rootView = inflater.inflate(R.layout.lock_pass_code, null);

            this.passCodeGridView = this.rootView.findViewById(R.id.pass_code_gridview);
            PassCodeAdapter adapter = new PassCodeAdapter(context, keypadTouchListener);
            this.passCodeGridView.setAdapter(adapter);

            // Six dots, so codes of up to six digits can be shown; setPassCode hides the ones past
            // the code's length.
            dotViews = new View[6];
            dotViews[0] = this.rootView.findViewById(R.id.pass_code_dots_0);
            dotViews[1] = this.rootView.findViewById(R.id.pass_code_dots_1);
            dotViews[2] = this.rootView.findViewById(R.id.pass_code_dots_2);
            dotViews[3] = this.rootView.findViewById(R.id.pass_code_dots_3);
            dotViews[4] = this.rootView.findViewById(R.id.pass_code_dots_4);
            dotViews[5] = this.rootView.findViewById(R.id.pass_code_dots_5);

            this.hintText = this.rootView.findViewById(R.id.pass_code_hint_text);
            this.lockIconView = this.rootView.findViewById(R.id.pass_code_lock_icon);
            this.dotsContainer = this.rootView.findViewById(R.id.pass_code_dots_container);

            this.handleButton = this.rootView.findViewById(R.id.pass_code_handle);
            this.handleButton.setOnClickListener(new HandleClickListener(this));

            // Must follow the handleButton lookup above, since it writes to that view; with
            // enteredCount still 0 it shows Cancel.
            updateHandleLabel();

            TextView emergencyCallText = this.rootView.findViewById(R.id.pass_code_emergency);
            emergencyCallText.setOnClickListener(new EmergencyClickListener(this));
        }

        return this.rootView;
    }

    /**
     * Cancel with no digits, Delete otherwise, matching what HandleClickListener does on a tap.
     */
    public final void updateHandleLabel() {
        if (enteredCount == 0) {
            handleButton.setText(R.string.string_Cancel);
        } else {
            handleButton.setText(R.string.string_Delete);
        }
    }

    /**
     * Reset the number of entered PIN digits back to 0.
     */
    public final void resetEntry() {
        // enteredDigits is left as is: a new entry overwrites each slot before the next
        // comparison, which only runs once all slots are filled.
        enteredCount = 0;
        updateHandleLabel();

        for (View dotView : dotViews) {
            dotView.setEnabled(true);
        }

        this.hintText.setText(R.string.string_try_again);
    }

    /**
     * Derives everything from the code's length: "12345" gives codeLength 5, a five-slot buffer
     * and dots 0 to 4 visible; lengths other than 4 or 5 show all six dots, and an empty code
     * leaves codeLength 0, so enterDigit accepts nothing.
     */
    public void setPassCode(String passCode) {
        this.passCode = passCode;

        codeLength = passCode.length();
        enteredDigits = new Integer[codeLength];
        // Also drops any partly typed digits.
        enteredCount = 0;

        // Set number of dots
        this.dotViews[0].setVisibility(View.VISIBLE);
        this.dotViews[1].setVisibility(View.VISIBLE);
        this.dotViews[2].setVisibility(View.VISIBLE);
        this.dotViews[3].setVisibility(View.VISIBLE);
        if (codeLength == 4) {
            this.dotViews[4].setVisibility(View.GONE);
            this.dotViews[5].setVisibility(View.GONE);
        } else if (codeLength == 5) {
            this.dotViews[4].setVisibility(View.VISIBLE);
            this.dotViews[5].setVisibility(View.GONE);
        } else {
            this.dotViews[4].setVisibility(View.VISIBLE);
            this.dotViews[5].setVisibility(View.VISIBLE);
        }

        this.hintText.setText(R.string.string_enter_pass_code);
    }

    /**
     * Shows or hides the active dots and the grid children currently on screen, leaving the cells
     * at positions 9 and 11 unchanged.
     */
    public void setDotsVisibility(int visibility) {
        for (int i = 0; i < codeLength; i ++) {
            dotViews[i].setVisibility(visibility);
        }

        int firstVisiblePos = this.passCodeGridView.getFirstVisiblePosition();
        int lastVisiblePos = this.passCodeGridView.getLastVisiblePosition();
        for (int i = firstVisiblePos; i <= lastVisiblePos; i ++) {
            if (i != 9 && i != 11) {
                View childView = this.passCodeGridView.getChildAt(i);
                childView.setVisibility(visibility);
            }
        }
    }

}
