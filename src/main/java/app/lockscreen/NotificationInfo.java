package app.lockscreen;

import java.io.Serializable;

/**
 * One posted notification as the listener service hands it to the lock screen.
 */
public class NotificationInfo implements Serializable {
    public String text;
    /** Tag + id + package. */
    public String key;
    public String packageName;
    public Long postTime;
    public String title;

    public NotificationInfo(String key, String packageName, String title, String text, long postTime) {
        this.key = key;
        this.packageName = packageName;
        this.title = title;
        this.text = text;
        this.postTime = postTime;
    }
}
