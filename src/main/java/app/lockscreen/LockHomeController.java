/*
 * Drives the lock-screen home page: a clock, a music panel that mirrors the static playback fields
 * of MusicControlService, and a notification list grouped under day headers. The constructor
 * registers the clock and media-update receivers. inflateView builds the views once, wires the
 * music controls and registers the volume observer, and must run before updateClock,
 * updateMusicPanel, setNotifications or setNotificationsEnabled, which all touch those views.
 * setNotificationsEnabled asks the listener service for the list, which comes back through
 * NotificationListReceiver into setNotifications on a worker thread; the adapter swap is then
 * posted to the list's thread. release undoes every registration.
 */
package app.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.PlaybackState;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lock.ioslock.screenlock.iosscreenlock.R;
import com.sysaVik.theme.LockHomeRecycleAdapter;
import com.sysaVik.theme.MusicControlService;
import com.sysaVik.theme.NotificationLisenerIOSService;
import com.sysaVik.theme.PassCodeListener;

import scrolladapter.ScrollViewAdapter;
import scrolldecor.ScrollEffectDecorator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class LockHomeController {
    public Context context;

    /**
     * Monitor that NotificationListReceiver holds while rebuilding the list, so two list
     * broadcasts never rebuild at the same time.
     */
    public Object lock = new Object();
    public TextView timeView;
    public TextView dateView;
    public MusicPanelViews musicViews;

    public String tag = LockHomeController.class.getName();

    /**
     * Chooses between "HH:mm" and "hh:mm a" in updateClock; nothing in this class changes it from
     * true.
     */
    public boolean use24HourFormat = true;

    /**
     * Last metadata reference shown in the panel. updateMusicPanel compares by identity, so the
     * texts and art are rewritten only when the service holds a new object.
     */
    public MediaMetadata currentMetadata = null;
    /**
     * True while the service reports playing or paused; setMusicPanelVisible only shows the panel
     * when this is set.
     */
    public boolean musicActive = false;
    public boolean isPlaying = false;
    /**
     * User switch for the panel; when false the panel stays gone even while music plays.
     */
    public boolean musicPanelVisible = true;

    /**
     * Rebuilt from scratch by each setNotifications call; currentItems then points at the same
     * list and is what the adapter receives.
     */
    public ArrayList<NotificationItem> notificationItems;
    public ArrayList<NotificationItem> currentItems;

    public PassCodeListener controller;

    /**
     * Null whenever notifications are disabled, which lets setNotificationsEnabled register it at
     * most once.
     */
    public BroadcastReceiver notificationReceiver = null;

    public RecyclerView recyclerView;

    public LockHomeRecycleAdapter adapter;

    public BroadcastReceiver timeReceiver;
    public BroadcastReceiver mediaReceiver;
    public VolumeObserver volumeObserver;

    /**
     * Cached by inflateView, so the layout is inflated and wired only on the first call.
     */
    public View rootView = null;

    /**
     * Holder for the music panel's views, the audio manager and the single running progress timer.
     */
    public static final class MusicPanelViews {
        public ImageView playButton;
        public ImageView nextButton;
        public ImageView previousButton;
        public SeekBar timeSeekBar;
        public TextView startTimeText;
        public TextView endTimeText;
        public SeekBar volumeSeekBar;
        public TextView albumText;
        public TextView songText;
        public TextView bandText;
        public View musicPanel;
        public ImageView albumArt;
        public AudioManager audioManager;
        /**
         * At most one timer runs at a time: updateMusicPanel cancels the previous one before
         * creating another, and release cancels the last.
         */
        public CountDownTimer countDownTimer = null;
        public SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
        { timeFormat.setTimeZone(TimeZone.getTimeZone("UTC")); } // track times, not clock times
    }

    public LockHomeController(Context context, PassCodeListener controller) {
        this.context = context;
        currentItems = new ArrayList<>();
        this.controller = controller;
        this.musicViews = new MusicPanelViews();

        // Refreshes the clock on each minute tick and on manual time or time-zone changes.
        timeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(tag, "updateLayoutForTimeChange ");
                updateClock();
            }
        };


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);

        context.registerReceiver(timeReceiver, intentFilter);

        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction("com.lockscreen.MEDIA_UPDATE");
        // Every media-update broadcast simply re-reads the service state through updateMusicPanel.
        mediaReceiver = new MediaUpdateReceiver(this);
        // Registered as not exported, so only broadcasts from this app reach the receiver.
        ContextCompat.registerReceiver(context, mediaReceiver, mediaFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    /**
     * Expects notifications sorted newest first, as NotificationListReceiver sorts them, and
     * interleaves header items: "earlier today", then "yesterday", then a weekday name for each
     * older day. It runs off the main thread, so it only builds the list and leaves the adapter
     * update to a posted runnable.
     */
    public void setNotifications(ArrayList<NotificationInfo> notifications) {
        notificationItems = new ArrayList<NotificationItem>();
        long now = System.currentTimeMillis();
        // Local midnight today; every day boundary below steps back from this in whole 24-hour
        // units.
        GregorianCalendar dayStart = new GregorianCalendar();
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        dayStart.set(Calendar.MILLISECOND, 0);
        Date date = dayStart.getTime();
        long todayZero = date.getTime();
        // Start of the most recent day that already has a header; it moves back one day each time
        // a new older-day header is added.
        long dayZero = todayZero;
        boolean isNewToday = true;
        boolean isNewYesterday = true;
        for (NotificationInfo info : notifications) {
            if (todayZero <= info.postTime.longValue()) {
                // Items from the last minute stay above the header. Example: posts from 30 s and 5
                // min ago give item, "earlier today" header, item.
                if (now - info.postTime.longValue() > 60000 && isNewToday) {
                    this.notificationItems.add(new NotificationItem(true, this.context.getResources().getString(R.string.lockscreen_earlier_today)));
                    isNewToday = false;
                }
                PackageManager packageManager = this.context.getPackageManager();
                this.notificationItems.add(new NotificationItem(info.key, getAppIcon(info.packageName, packageManager), getAppLabel(info.packageName, packageManager), formatTimeAgo(info.postTime.longValue(), now), info.title, info.text));
            } else {
                // The first item from yesterday takes the else branch and gets the yesterday
                // header. Anything older, or any later yesterday item, goes through the stepping
                // loop.
                if (info.postTime.longValue() <= todayZero - 86400000L || !isNewYesterday) {
                    // Step back day by day; a header is added only when the notification falls on a new day
                    boolean isNewDay = true;
                    // Walks dayZero back one day at a time until the post falls inside that day.
                    // Example: with no yesterday header yet, a post from three days ago steps past
                    // yesterday and the day before, which sets isNewDay to false, and then gets a
                    // weekday header. A second post from that same day lands inside the current
                    // dayZero day on the first pass and breaks without a header.
                    while (true) {
                        long previousDayZero = dayZero - 86400000L;
                        if (info.postTime.longValue() >= previousDayZero) {
                            if (isNewDay && info.postTime.longValue() >= dayZero) {
                                break;
                            }
                            // Formats the post time with the default locale, giving the full
                            // weekday name.
                            this.notificationItems.add(new NotificationItem(true, new SimpleDateFormat("EEEE").format(info.postTime)));
                            dayZero = previousDayZero;
                            break;
                        }
                        dayZero = previousDayZero;
                        isNewDay = false;
                    }
                } else {
                    this.notificationItems.add(new NotificationItem(true, this.context.getResources().getString(R.string.lockscreen_yestertoday)));
                    // Yesterday's midnight becomes the reference, so the loop can place the older
                    // items that follow.
                    dayZero -= 86400000L;
                    isNewYesterday = false;
                }
                PackageManager packageManager = this.context.getPackageManager();
                // Adding a day to now makes the gap at least 24 hours for any earlier post, so
                // formatTimeAgo always shows the clock time for these items.
                this.notificationItems.add(new NotificationItem(info.key, getAppIcon(info.packageName, packageManager), getAppLabel(info.packageName, packageManager), formatTimeAgo(info.postTime.longValue(), now + 86400000L), info.title, info.text));
            }
        }
        this.currentItems = this.notificationItems;
        // setNotifications is called from a worker thread, so the adapter's list is swapped and
        // refreshed on the RecyclerView's thread.
        this.recyclerView.post(new Runnable() {
            public void run() {
                LockHomeController.this.adapter.items = LockHomeController.this.currentItems;
                LockHomeController.this.adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Picks the largest unit. A gap of a day or more shows the post's clock time as HH:mm;
     * otherwise it shows whole hours, then whole minutes, then the "now" string. Example: 2 h 15
     * min gives hours 2, shown as "2" plus the hour and "ago" strings; 45 s falls through to
     * "now".
     */
    public final String formatTimeAgo(long notificationTime, long currentTime) {
        long ago = currentTime - notificationTime;
        long minutes = (ago / 60000) % 60;
        long hours = (ago / 3600000) % 24;
        long days = ago / 86400000;
        if (days > 0) {
            return new SimpleDateFormat("HH:mm").format(Long.valueOf(notificationTime));
        } else if (hours > 0) {
            return hours + this.context.getString(R.string.lockscreen_hour) + " " + this.context.getString(R.string.lockscreen_ago);
        } else if (minutes >= 1) {
            return minutes + this.context.getString(R.string.lockscreen_minus) + " " + this.context.getString(R.string.lockscreen_ago);
        } else {
            return this.context.getString(R.string.lockscreen_now);
        }
    }

    /**
     * Returns null when the package is not installed, so a list item can end up without an icon.
     */
    public Drawable getAppIcon(String packageName, PackageManager packageManager) {
        try {
            return packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Compares obj2 against obj, so later post times sort first.
     */
    public class NotificationTimeComparator implements Comparator {
        public int compare(Object obj, Object obj2) {
            return Long.compare(((NotificationInfo) obj2).postTime.longValue(), ((NotificationInfo) obj).postTime.longValue());
        }
    }

    /**
     * Returns "(unknown)" when the package is not found, and "" if reading the label fails,
     * including a label that is not a String.
     */
    public String getAppLabel(String packageName, PackageManager packageManager) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            return (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
        } catch (Exception e2) {
            return "";
        }
    }

    /**
     * The first call inflates the layout and wires everything; later calls return the cached root
     * unchanged.
     */
    public View inflateView() {
        if (rootView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rootView = inflater.inflate(R.layout.lockscreen, null);
            timeView = rootView.findViewById(R.id.lock_home_time);
            dateView = rootView.findViewById(R.id.lock_home_date);
            musicViews.musicPanel = rootView.findViewById(R.id.lock_home_music_panel);
            musicViews.albumArt = rootView.findViewById(R.id.lock_home_music_icon);
            musicViews.albumText = rootView.findViewById(R.id.lock_home_music_albumtext);
            musicViews.songText = rootView.findViewById(R.id.lock_home_music_songtext);
            musicViews.bandText = rootView.findViewById(R.id.lock_home_music_bandtext);
            musicViews.timeSeekBar = rootView.findViewById(R.id.lock_home_musictime_seekbar);
            // Tinting is best effort; see tintSeekBar.
            tintSeekBar(musicViews.timeSeekBar);
            musicViews.startTimeText = rootView.findViewById(R.id.lock_home_music_start_time);
            musicViews.endTimeText = rootView.findViewById(R.id.lock_home_music_end_time);

            musicViews.timeSeekBar.setOnSeekBarChangeListener(new MediaSeekListener(this));

            musicViews.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            musicViews.previousButton = rootView.findViewById(R.id.lock_home_music_previousbtn);
            musicViews.previousButton.setOnClickListener(new PreviousTrackClickListener(this));
            musicViews.nextButton = rootView.findViewById(R.id.lock_home_music_nextbtn);
            musicViews.nextButton.setOnClickListener(new NextTrackClickListener(this));
            musicViews.playButton = rootView.findViewById(R.id.lock_home_music_playbtn);
            musicViews.playButton.setOnClickListener(new PlayPauseClickListener(this));

            musicViews.volumeSeekBar = rootView.findViewById(R.id.lock_home_musicvoice_seekbar);
            tintSeekBar(musicViews.volumeSeekBar);
            // The volume bar uses the music stream's own step range, from 0 to the device's
            // maximum index, so progress maps one to one onto volume steps.
            musicViews.volumeSeekBar.setMax(musicViews.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            musicViews.volumeSeekBar.setProgress(musicViews.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            musicViews.volumeSeekBar.setOnSeekBarChangeListener(new StreamVolumeSeekListener(this));
            // Shows or hides the panel right away from the current service state instead of
            // waiting for a media broadcast.
            updateMusicPanel();
            volumeObserver = new VolumeObserver(new Handler());
            // Watches all of Settings.System, descendants included, so any system setting change
            // refreshes the volume bar.
            context.getContentResolver().registerContentObserver(android.provider.Settings.System.CONTENT_URI, true, volumeObserver);
            this.recyclerView = this.rootView.findViewById(R.id.lock_home_recycleview);

            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));



            ScrollView scrollView = rootView.findViewById(R.id.lock_home_scroll);
            new ScrollEffectDecorator(new ScrollViewAdapter(scrollView));
            this.recyclerView.setHasFixedSize(true);
            this.adapter = new LockHomeRecycleAdapter(this.context, this.currentItems, this.controller);
            this.recyclerView.setAdapter(this.adapter);

            // With nested scrolling off, the surrounding scroll view handles the scroll gesture
            // for the list.
            this.recyclerView.setNestedScrollingEnabled(false);
            // Spacing is read from a dimension resource and applied below every item.
            this.recyclerView.addItemDecoration(new SpacingItemDecoration(this.context.getResources().getDimensionPixelSize(R.dimen.lock_home_margin_recycleitems)));
        }
        return rootView;
    }

    /**
     * Keeps the volume bar in step with volume changes made outside this view.
     */
    public class VolumeObserver extends ContentObserver {
        public VolumeObserver(Handler handler) {
            super(handler);
        }

        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Guards against a change arriving before the bar and audio manager exist.
            if (musicViews.volumeSeekBar != null && musicViews.audioManager != null) {
                musicViews.volumeSeekBar.setProgress(musicViews.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
        }
    }

    /**
     * Hiding always takes effect at once. Showing waits until music is active; updateMusicPanel
     * shows the panel later, once playback starts.
     */
    public void setMusicPanelVisible(boolean visible) {
        musicPanelVisible = visible;
        if (!musicPanelVisible) {
            musicViews.musicPanel.setVisibility(View.GONE);
        } else if (musicActive) {
            musicViews.musicPanel.setVisibility(View.VISIBLE);
        }
    }

    public final void updatePlayPauseIcon() {
        if (isPlaying) {
            musicViews.playButton.setImageResource(R.drawable.ios11_music_controller_pause);
        } else {
            musicViews.playButton.setImageResource(R.drawable.ios11_music_controller_play);
        }
    }

    /**
     * Multiplies the hint color into the progress track and the thumb. Any failure, such as a
     * missing drawable, is swallowed and leaves the bar untinted.
     */
    public void tintSeekBar(SeekBar seekBar) {
        try {
            seekBar.getProgressDrawable().setColorFilter(context.getResources().getColor(R.color.settings_text_hint), PorterDuff.Mode.MULTIPLY);
            seekBar.getThumb().setColorFilter(context.getResources().getColor(R.color.settings_text_hint), PorterDuff.Mode.MULTIPLY);
        } catch (Exception ex) {
        }
    }

    /**
     * Enabling registers the list receiver once and sends the listener service a request for the
     * current list, which comes back as a broadcast; each repeated enable sends another request.
     * Disabling hides the list and unregisters the receiver.
     */
    public void setNotificationsEnabled(boolean enabled) {
        if (!enabled) {
            recyclerView.setVisibility(View.GONE);
            if (notificationReceiver != null) {
                this.context.unregisterReceiver(notificationReceiver);
                notificationReceiver = null;
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.android.lockscreen.updatelist");
            if (notificationReceiver == null) {
                notificationReceiver = new NotificationListReceiver(this);
                ContextCompat.registerReceiver(this.context, notificationReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }
            Intent intent = new Intent(context, NotificationLisenerIOSService.class);
            intent.putExtra("com.android.lockscreen.getlist", true);
            context.startService(intent);
        }
    }

    /**
     * For a controller that is being discarded: unregisters everything the constructor and
     * inflateView() registered and stops the music timer.
     */
    public void release() {
        // Needs inflateView to have run, because it unregisters the volume observer and hides the
        // list view through setNotificationsEnabled.
        context.unregisterReceiver(timeReceiver);
        context.unregisterReceiver(mediaReceiver);
        context.getContentResolver().unregisterContentObserver(volumeObserver);
        setNotificationsEnabled(false);
        if (musicViews.countDownTimer != null) {
            musicViews.countDownTimer.cancel();
        }
    }

    /**
     * Leaves a fixed gap below each row and no other margin.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;
        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0, 0, 0, this.spacing);
        }
    }

    /**
     * Shows the panel for the playing or paused state and hides it for any other state, filling
     * texts and bars from the service's static fields. While playing, a one-second timer advances
     * the bar locally between media broadcasts.
     */
    public void updateMusicPanel() {
        if (MusicControlService.playbackState == PlaybackState.STATE_PLAYING ||
                MusicControlService.playbackState == PlaybackState.STATE_PAUSED) {
            musicActive = true;
            if (musicPanelVisible) {
                musicViews.musicPanel.setVisibility(View.VISIBLE);
            }
            if (MusicControlService.metadata != currentMetadata) {
                currentMetadata = MusicControlService.metadata;
                if (MusicControlService.albumArt != null) {
                    musicViews.albumArt.setImageBitmap(MusicControlService.albumArt);
                } else {
                    musicViews.albumArt.setImageDrawable(context.getResources().getDrawable(R.drawable.ios11_music_controller_cover));
                }
                musicViews.albumText.setText(MusicControlService.albumName);
                musicViews.songText.setText(MusicControlService.trackTitle);
                musicViews.bandText.setText(MusicControlService.artistName);
            }
            long trackDuration = MusicControlService.trackDuration;
            long playbackPosition = MusicControlService.playbackPosition;

            // Times format as mm:ss in UTC, so 125000 ms shows "02:05". The end text shows the
            // remaining time with a leading "- ".
            musicViews.startTimeText.setText(musicViews.timeFormat.format(Long.valueOf(playbackPosition)));
            musicViews.endTimeText.setText("- " + musicViews.timeFormat.format(Long.valueOf(trackDuration - playbackPosition)));

            // The seek bar works in milliseconds, so max and progress are the long values cast to
            // int.
            musicViews.timeSeekBar.setMax((int) MusicControlService.trackDuration);
            musicViews.timeSeekBar.setProgress((int) MusicControlService.playbackPosition);
            // Cancelling first keeps a pause or a repeated update from leaving an old timer
            // ticking.
            if (musicViews.countDownTimer != null) {
                musicViews.countDownTimer.cancel();
            }
            if (MusicControlService.playbackState == PlaybackState.STATE_PLAYING) {
                if (MusicControlService.trackDuration > 0) {
                    // Counts down the remaining time. Example: duration 200000 and position 50000
                    // start a 150000 ms timer; a tick with 149000 left sets progress 51000,
                    // "00:51" and "- 02:29".
                    musicViews.countDownTimer = new CountDownTimer(MusicControlService.trackDuration - MusicControlService.playbackPosition, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            musicViews.timeSeekBar.setProgress((int) (MusicControlService.trackDuration - millisUntilFinished));
                            musicViews.startTimeText.setText(musicViews.timeFormat.format(Long.valueOf(MusicControlService.trackDuration - millisUntilFinished)));
                            musicViews.endTimeText.setText("- " + musicViews.timeFormat.format(Long.valueOf(millisUntilFinished)));
                        }

                        @Override
                        public void onFinish() {
                        }
                    };
                } else {
                    // With no known duration, the timer runs for an hour and only updates the
                    // elapsed text. That time is counted from when the timer started, not from the
                    // playback position.
                    musicViews.countDownTimer = new CountDownTimer(3600000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            musicViews.startTimeText.setText(musicViews.timeFormat.format(Long.valueOf(3600000 - millisUntilFinished)));
                        }

                        @Override
                        public void onFinish() {
                        }
                    };
                }
                musicViews.countDownTimer.start();
                isPlaying = true;
            } else {
                isPlaying = false;
            }
            // In the paused state no timer is restarted, so the bar stays at the reported position
            // until the next update.
            updatePlayPauseIcon();
        } else {
            musicActive = false;
            musicViews.musicPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Example in an English locale: at 14:05 the 24-hour pattern shows "14:05" and the 12-hour one
     * "02:05 PM". The date line shows the weekday, the month name and the day.
     */
    public void updateClock() {
        Calendar instance = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat;
        if (use24HourFormat) {
            simpleDateFormat = new SimpleDateFormat("HH:mm");
        } else {
            simpleDateFormat = new SimpleDateFormat("hh:mm a");
        }
        this.timeView.setText(simpleDateFormat.format(instance.getTime()));
        this.dateView.setText(new SimpleDateFormat("EEEE, MMMM d").format(instance.getTime()));
    }
}
