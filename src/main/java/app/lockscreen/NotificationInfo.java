package app.lockscreen;

import java.io.Serializable;

/**
 * One posted notification as the listener service hands it to the lock screen.
 */
public class NotificationInfo implements Serializable {
    /** Text. */
    public String a;
    /** Key (tag + id + package). */
    public String b;
    /** Package name. */
    public String c;
    /** Post time. */
    public Long d;
    /** Title. */
    public String e;

    public NotificationInfo(String key, String packageName, String title, String text, long postTime) {
        this.b = key;
        this.c = packageName;
        this.e = title;
        this.a = text;
        this.d = postTime;
    }
}
