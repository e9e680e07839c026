/*
 * Callbacks through which lock-screen views ask their host to navigate and report unlock,
 * notification, Wi-Fi and settings events.
 */
package com.sysaVik.theme;

public interface PassCodeListener {
    void navigateTo(LockHomeView.LockState page);

    void onNotificationOpened(String key, boolean force);
    void onUnlockResult(boolean result);
    void onWifiStateChanged(Boolean wifiEnabled);
    void onSettingsRequested();
}
