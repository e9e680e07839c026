/*
 * Backs the pad's handle button: with no digits it sends the listener home with a failed unlock,
 * otherwise it removes the last digit.
 */
package com.sysaVik.theme;

import android.view.View;

public class HandleClickListener implements View.OnClickListener {
    public final PassCodeView passCodeView;

    public HandleClickListener(PassCodeView passCodeView) {
        this.passCodeView = passCodeView;
    }

    @Override
    public void onClick(View v) {
        if (this.passCodeView.enteredCount == 0) {
            if(passCodeView.listener!= null) {
                passCodeView.listener.navigateTo(LockHomeView.LockState.HOME);
                passCodeView.listener.onUnlockResult(false);
            }
        } else {
            // Decrement first: enteredCount is one past the last filled slot, so the new value
            // indexes that digit's dot.
            passCodeView.enteredCount --;
            passCodeView.dotViews[passCodeView.enteredCount].setEnabled(true);
            passCodeView.updateHandleLabel();
        }
    }
}
