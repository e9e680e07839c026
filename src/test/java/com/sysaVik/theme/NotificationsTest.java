/*
 * Covers the path of other apps' notifications to the lock screen list.
 * NotificationLisenerIOSService is built with shadow-active notifications, deliver hands it the
 * start requests the app queued, and the listener broadcasts its list under the updatelist action,
 * which the lock panel's adapter turns into rows with day headers. The tests check row texts,
 * ordering, age labels, tapping through a passcode, the swipe-to-reveal row and cancelling through
 * the listener.
 */
package com.sysaVik.theme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;

import com.lock.ioslock.screenlock.iosscreenlock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import app.lockscreen.LockHomeController;
import app.lockscreen.NotificationInfo;
import app.lockscreen.NotificationItem;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends LockTestBase {
    /**
     * Minute, hour and day in milliseconds, for placing items relative to midnight.
     */
    static final long MIN = 60000, HOUR = 60 * MIN, DAY = 24 * HOUR;

    StatusBarNotification sbn(String pkg, int id, String title, long time) {
        // Request code and action both carry the id, so each content intent is distinct and
        // recognisable as open plus the id.
        return sbn(pkg, id, new Notification.Builder(app, "c").setContentTitle(title).setContentText("body" + id)
                .setContentIntent(PendingIntent.getActivity(app, id, new Intent("open" + id), PendingIntent.FLAG_IMMUTABLE)).build(), time);
    }

    StatusBarNotification sbn(String pkg, int id, Notification n, long time) {
        return new StatusBarNotification(pkg, pkg, id, "t", 0, 0, n, Process.myUserHandle(), null, time);
    }

    static SpannableString bold(String text) {
        SpannableString styled = new SpannableString(text);
        // Only the first character is bold, so the title is a styled CharSequence rather than a
        // plain String.
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, 0);
        return styled;
    }

    NotificationLisenerIOSService listener(StatusBarNotification... active) {
        NotificationLisenerIOSService l = Robolectric.buildService(NotificationLisenerIOSService.class).create().get();
        for (StatusBarNotification s : active) ((ShadowNotificationListenerService) Shadow.extract(l)).addActiveNotification(s);
        return l;
    }

    /** Hands the listener every start request the app made for it, as Android would. */
    void deliver(NotificationLisenerIOSService l) {
        // Drains every queued start request; those for other services are dropped.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(NotificationLisenerIOSService.class.getName())) l.onStartCommand(i, 0, 1);
        }
    }

    void awaitRows(LockHomeController c, int n) throws InterruptedException {
        // Waits until both the adapter and the laid-out rows reach n, mixing real sleeps with
        // looper idling; after 300 rounds it stops and checks only the adapter count.
        for (int i = 0; i < 300 && (c.adapter.getItemCount() != n || c.recyclerView.getChildCount() != n); i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertEquals(n, c.adapter.getItemCount());
    }

    LockHomeRecycleAdapter.NotificationViewHolder row(LockHomeController c, int pos) {
        return (LockHomeRecycleAdapter.NotificationViewHolder) c.recyclerView.findViewHolderForAdapterPosition(pos);
    }

    @Test
    public void otherAppsNotificationShowsOnTheLockListAndTapOpensIt() throws Exception {
        LockHomeController c = startLock().iosLayout.unlockPanel;
        long now = System.currentTimeMillis();
        StatusBarNotification other = sbn("com.other", 1, "Hello", now - 1000);
        NotificationLisenerIOSService l = listener(other);
        deliver(l);
        l.onNotificationPosted(other);
        awaitRows(c, 1);
        LockHomeRecycleAdapter.NotificationViewHolder h = row(c, 0);
        assertEquals("Hello", h.titleText.getText().toString());
        assertEquals("body1", h.contentText.getText().toString());
        // One second old counts as now.
        assertEquals("now", h.timeText.getText().toString());
        h.foregroundView.performClick();
        // The tap first hides the overlay; the content intent starts only when the listener gets
        // its start request, so deliver runs before the check.
        assertEquals(View.INVISIBLE, LockScreenService.screenView.getVisibility());
        deliver(l);
        assertEquals("open1", shadowOf(app).getNextStartedActivity().getAction());
    }

    List<Integer> sentSizes() {
        List<Integer> sizes = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.lockscreen.updatelist".equals(i.getAction())) {
                sizes.add(((List<?>) i.getBundleExtra("com.android.lockscreen.bunder").getSerializable("com.android.lockscreen.list")).size());
            }
        }
        return sizes;
    }

    @Test
    public void listenerKeepsOtherAppsAndSendsTheListOnRequestPostAndRemoval() {
        long now = System.currentTimeMillis();
        NotificationLisenerIOSService l = listener(sbn("com.t", 5, new Notification.Builder(app, "c").setContentTitle(bold("Title only")).build(), now),
                sbn("com.u", 6, new Notification.Builder(app, "c").setContentText("Text only").build(), now),
                sbn("com.a", 1, "A", now), sbn(app.getPackageName(), 2, "Own", now));
        l.onNotificationPosted(sbn(app.getPackageName(), 2, "Own", now));
        l.onNotificationPosted(sbn("com.b", 3, "Lock Screen is on", now));
        l.onStartCommand(new Intent().putExtra("com.android.lockscreen.getlist", true), 0, 1);
        // Before onListenerConnected no list is sent, even on request.
        assertEquals(List.of(), sentSizes());
        // Connecting sends the first list, of two, from four active notifications that include the
        // app's own.
        l.onListenerConnected();
        l.onNotificationPosted(sbn("com.c", 4, new Notification.Builder(app, "c").setContentTitle(bold("C")).build(), now));
        l.onNotificationRemoved(sbn("com.x", 9, "X", now));
        l.onNotificationRemoved(sbn("com.a", 1, "A", now));
        l.onStartCommand(new Intent().putExtra("com.android.lockscreen.getlist", true), 0, 2);
        // Five calls after connecting yield four lists, so one of them sends nothing.
        assertEquals(List.of(2, 3, 2, 2), sentSizes());
        l.onStartCommand(new Intent().putStringArrayListExtra("com.android.lockscreen.deletenotification",
                new ArrayList<>(List.of("t1com.a"))), 0, 3);
        // Cancelling by the given key leaves three of the four active notifications.
        assertEquals(3, l.getActiveNotifications().length);
    }

    @Test
    public void listSortsNewestFirstUnderDayHeadersWithAgeTexts() throws Exception {
        LockHomeController c = startLock().iosLayout.unlockPanel;
        GregorianCalendar day = new GregorianCalendar();
        // Fields 11 to 14 are hour of day, minute, second and millisecond, so this is today's
        // local midnight.
        day.set(11, 0); day.set(12, 0); day.set(13, 0); day.set(14, 0);
        long today = day.getTimeInMillis();
        Thread.sleep(Math.max(0, today + 61000 - System.currentTimeMillis())); // item at midnight must be over 60 s old
        long now = System.currentTimeMillis();
        // Index 2 is ten seconds old, 4 is at midnight, 1 is yesterday 23:00, 5 and 3 are two days
        // back at 23:00 and 22:00, and 0 is four days back.
        long[] times = {today - 4 * DAY, today - HOUR, now - 10000, today - DAY - 2 * HOUR, today, today - DAY - HOUR};
        ArrayList<NotificationInfo> list = new ArrayList<>();
        for (int i = 0; i < times.length; i++) list.add(new NotificationInfo("k" + i, "com.p", "T" + i, "x", times[i]));
        Bundle b = new Bundle();
        b.putSerializable("com.android.lockscreen.list", list);
        app.sendBroadcast(new Intent("com.android.lockscreen.updatelist").putExtra("com.android.lockscreen.bunder", b));
        awaitRows(c, 10);
        SimpleDateFormat weekday = new SimpleDateFormat("EEEE");
        List<String> rows = new ArrayList<>();
        for (NotificationItem it : c.adapter.items) rows.add(it.isHeader ? it.headerText : it.message);
        // Six items plus four headers make ten rows: the ten-second item leads with no header,
        // then today, yesterday and one weekday header per older day, newest first inside each.
        assertEquals(Arrays.asList("T2", "Earlier today", "T4", "Yesterday", "T1", weekday.format(times[5]), "T5", "T3",
                weekday.format(times[0]), "T0"), rows);
        // Row 4 is T1, from yesterday, whose time text is the clock time.
        assertEquals(new SimpleDateFormat("HH:mm").format(times[1]), c.adapter.items.get(4).timeText);
        shadowOf(app).clearStartedServices();
        // Row 5 is the header of the day two days back, scrolled to so its holder exists; its icon
        // asks the listener to delete that day's keys, k5 and k3, in row order.
        c.recyclerView.scrollToPosition(5);
        idle(0);
        ((LockHomeRecycleAdapter.CategoryViewHolder) c.recyclerView.findViewHolderForAdapterPosition(5)).categoryIcon.performClick();
        assertEquals(List.of("k5", "k3"), shadowOf(app).getNextStartedService().getStringArrayListExtra("com.android.lockscreen.deletenotification"));
        assertNull(shadowOf(app).getNextStartedService());
        // A time in the future shows now.
        assertEquals("now", c.formatTimeAgo(now + 5000, now));
        // 90 s floors to 1m and 150 min floors to 2h; a full day shows the clock time instead.
        assertEquals("1m ago", c.formatTimeAgo(now - 90000, now));
        assertEquals("2h ago", c.formatTimeAgo(now - 150 * MIN, now));
        assertEquals(new SimpleDateFormat("HH:mm").format(now - DAY), c.formatTimeAgo(now - DAY, now));
    }

    @Test
    public void securedTapOpensTheNotificationOnlyAfterThePasscode() throws Exception {
        prefs.edit().putString("pass_code", "1234").putBoolean("sb_simple_passcode", true).commit();
        LockHomeView v = startLock().iosLayout;
        NotificationLisenerIOSService l = listener(sbn("com.other", 1, "Hello", System.currentTimeMillis()));
        deliver(l);
        l.onListenerConnected();
        awaitRows(v.unlockPanel, 1);
        row(v.unlockPanel, 0).foregroundView.performClick();
        // On a secured lock, tapping a row opens the passcode page instead of the notification.
        assertEquals(LockHomeView.LockState.PASSCODE, v.state);
        deliver(l);
        // Nothing opens before the code is entered.
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(100);
        keys(v.passCodeView, "1234");
        deliver(l);
        // The correct code passes the pending open on to the listener, which starts the content
        // intent.
        assertEquals("open1", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void rowSlidesOpenSnapsClosesAfter8sAndDeleteCancelsInListener() throws Exception {
        LockHomeController c = startLock().iosLayout.unlockPanel;
        NotificationLisenerIOSService l = listener(sbn("com.other", 1, "Hello", System.currentTimeMillis()));
        deliver(l);
        l.onListenerConnected();
        awaitRows(c, 1);
        LockHomeRecycleAdapter.NotificationViewHolder h = row(c, 0);
        LockHomeHorizontalScrollView sv = h.scrollView;
        long t = SystemClock.uptimeMillis();
        // The finger moves left from x 250 to 130 in 20 px steps, one every 20 ms, then lifts.
        touch(sv, t, MotionEvent.ACTION_DOWN, 250, 10);
        for (int x = 230; x >= 130; x -= 20) {
            idle(20);
            touch(sv, t, MotionEvent.ACTION_MOVE, x, 10);
        }
        idle(20);
        touch(sv, t, MotionEvent.ACTION_UP, 130, 10);
        idle(400);
        // After release the row snaps fully open to the reveal width with the actions fully
        // opaque.
        assertEquals(LockHomeRecycleAdapter.revealWidth, sv.getScrollX());
        assertEquals(1f, h.actionView.getAlpha(), 0.01f);
        idle(7500);
        // Still open at about 7.9 s; stepping the scroll for another second closes it.
        assertEquals(LockHomeRecycleAdapter.revealWidth, sv.getScrollX());
        for (int i = 0; i < 100; i++) { // Robolectric draws nothing, so the smooth scroll is stepped here
            idle(10);
            sv.computeScroll();
        }
        assertEquals(0, sv.getScrollX());
        h.actionView.findViewById(R.id.lock_home_notification_deleteaction).performClick();
        deliver(l);
        // Delete cancels the notification in the listener, while the adapter still holds its row
        // right after.
        assertEquals(0, l.getActiveNotifications().length);
        assertTrue(c.adapter.getItemCount() == 1);
        idle(400);
        sv.scrollTo(20, 0); // a scroll step with the finger up is not the end of the scroll
        assertFalse(((LockHomeRecycleAdapter.ScrollEndListener) sv.scrollViewListener).settling);
    }
}
