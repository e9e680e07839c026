package app.lockscreen;

/**
 * Receives lock-state changes and one setter call per lock-screen setting.
 */
public interface LockStateListener {
    public void onLockStateChanged(Boolean locked);
    public void setAutoLock(boolean enabled);
    public void setDimmed(boolean dimmed);
    public void setShowDate(boolean enabled);
    public void setItemVisible(String item, boolean visible);
    public void setCameraEnabled(boolean enabled);
    public void setQuestion(String Question);
    public void setPasscode(String passcode);
    public void setWallpaperPath(String wallpaperPath);
    public void setShowMusic(boolean enabled);
    public void setShowTime(boolean enabled);
    public void setPackageFilter(String filter);
    public void setShowNotifications(boolean enabled);
    public void setVibrationEnabled(boolean enabled);
}
