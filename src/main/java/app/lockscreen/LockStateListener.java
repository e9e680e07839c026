/*
 * Callback contract for the lock screen's Wi-Fi state and settings. Each option arrives as its own
 * boolean or string value, so changing one setting takes only the matching single call.
 */
package app.lockscreen;

/**
 * Receives Wi-Fi state changes and one setter call per lock-screen setting.
 */
public interface LockStateListener {
    public void onWifiStateChanged(Boolean wifiEnabled);
    public void setUnlockPasscode(boolean enabled);
    public void setUnlockSound(boolean enabled);
    public void setMusicControl(boolean enabled);
    public void setWallpaper(String wallpaperName, boolean appleWallpaper);
    public void setSimplePasscode(boolean enabled);
    public void setCarrierName(String carrierName);
    public void setSwipeUnlockText(String text);
    public void setSlideUnlockText(String text);
    public void setShowContent(boolean enabled);
    public void setTime24h(boolean enabled);
    public void setPassCode(String passCode);
    public void setBatteryPercentage(boolean enabled);
    public void setVibrationEnabled(boolean enabled);
}
