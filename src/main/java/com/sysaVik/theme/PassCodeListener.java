package com.sysaVik.theme;

/**
 * Callbacks from the passcode view to the screen that hosts it.
 */
public interface PassCodeListener {
    void navigateTo(LockHomeView.LockState page);

    void onPassCodeEntered(String passCode, boolean showHint);
    void onUnlockResult(boolean result);
    void onWifiStateChanged(Boolean wifiEnabled);
    void onCancel();
}
