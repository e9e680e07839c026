/*
 * Holds one row of the lock-screen list: either a day header or a notification entry.
 */
package app.lockscreen;

import android.graphics.drawable.Drawable;

public class NotificationItem {

    public String message;
    public Drawable icon;
    public String appName;
    public String timeText;
    public String body;
    public String id = "";
    public boolean isHeader = false;
    public String headerText;

    public NotificationItem(String id, Drawable icon, String appName, String timeText, String message, String body) {
        this.icon = icon;
        this.appName = appName;
        this.timeText = timeText;
        this.message = message;
        this.body = body;
        this.id = id;
    }

    /**
     * Header rows leave the icon, texts and body null and keep the empty id.
     */
    public NotificationItem(boolean isHeader, String headerText) {
        this.isHeader = isHeader;
        this.headerText = headerText;
    }
}
