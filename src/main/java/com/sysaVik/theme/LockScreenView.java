/*
 * Builds the lock screen as one FrameLayout, root, that stacks a full-size ViewPager of theme
 * pages, an inflated status bar, a bottom indicator strip and the control-center panel, alongside
 * a passcode view and the home controller, unlockPanel. navigateTo moves between HOME (page 1),
 * PASSCODE (page 0) and CONTROL_CENTER by switching visibility, alpha and the current page. The
 * pager listener dismisses the lock on page 0 unless secured is set, and starts
 * TransparentActivity on page 2. The overridden setters pass each setting on to the matching child
 * view, and the inner BatteryReceiver keeps the status bar's battery text, charging icon and bar
 * in step with system broadcasts. A settings request or an opened notification waits in
 * settingsRequested or pendingNotice until onUnlockResult acts on it or clears it, and release
 * undoes the receiver registration when the layout is dropped.
 */
package com.sysaVik.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lock.ioslock.screenlock.iosscreenlock.R;
import com.romainpiel.shimmer.ShimmerTextView;

import java.io.IOException;
import java.io.InputStream;

import app.lockscreen.ControlCenterView;
import app.lockscreen.LockHomeController;
import app.lockscreen.LockHost;
import app.lockscreen.LockStateListener;
import app.lockscreen.SelectedIndicatorRunnable;
import app.lockscreen.ThemePagerAdapter;
import wallpaper.WallpaperLoader;

public class LockScreenView implements LockStateListener,PassCodeListener{
    /**
     * Cast to LockScreenService wherever the lock is dismissed, so it must be that class at
     * runtime or those calls throw ClassCastException.
     */
    public LockHost service;
    public Context context;
    public FrameLayout root;
    public ViewPager pager;
    public PassCodeView passcodePanel;
    public ControlCenterView controlPanel;
    public LockHomeController unlockPanel;
    public View statusBar;
    public View indicators;
    public BatteryReceiver batteryReceiver;

    /**
     * When true, page 0 holds the passcode instead of dismissing the lock; in this class only
     * setSimplePasscode changes it, and that method rebuilds the pager.
     */
    public boolean secured=false;
    /**
     * Lets onNotificationOpened act without force; set by setUnlockPasscode.
     */
    public boolean noticeAllowed = true;
    /**
     * Set by onSettingsRequested, and acted on or cleared by onUnlockResult.
     */
    public boolean settingsRequested = false;
    /**
     * Key of a notification to open after a successful unlock; the empty string means none is
     * waiting.
     */
    public String pendingNotice = "";
    public final String tag=LockScreenView.class.getSimpleName();

    public LockScreenView(final Context context, final LockHost service) {
        this.service = service;
        this.context = context;
        // Children are added to root in this order, so each later one draws above the earlier
        // ones: pager, status bar, indicators, control panel.
        root =  new FrameLayout(context);
        pager= new androidx.viewpager.widget.ViewPager(context);
        root.addView(pager,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        LayoutInflater li = LayoutInflater.from(this.context);
        // Inflated with no parent, so the layout params of its XML root are dropped and the ones
        // given to addView apply.
        statusBar = li.inflate(R.layout.lockscreen_statusbar,null);
        root.addView(statusBar,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        IntentFilter mIntentFilter;
        batteryReceiver = new BatteryReceiver();
        mIntentFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        mIntentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        mIntentFilter.addAction(Intent.ACTION_BATTERY_LOW);
        mIntentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Stays registered until release; ACTION_BATTERY_CHANGED is sticky, so the current level
        // arrives right after registering.
        this.context.registerReceiver(batteryReceiver, mIntentFilter);
        TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = tm.getNetworkOperatorName();
        // A null or empty operator name leaves the layout's carrier text in place.
        if (carrier != null) {
            if(!carrier.equals("")) {

                TextView carriertextView = this.statusBar.findViewById(R.id.lockscreen_statusbar_textcarrier);
                carriertextView.setText(carrier);
            }

            Log.i(tag, "carrier "+carrier);
        }
        else
        {
            Log.i(tag,"carrier null");
        }

        indicators = li.inflate(R.layout.lockscreen_oldtheme_indicators,null);

        FrameLayout.LayoutParams indicatorsParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        indicatorsParams.gravity = Gravity.BOTTOM;
        indicators.setPadding(0,0,0,30);
        root.addView(indicators, indicatorsParams);

        // HomeSwipeListener fades the pager, the status bar and this strip as the finger rises on
        // it, and opens the control center at 220 px.
        indicators.setOnTouchListener(new HomeSwipeListener(this));

        unlockPanel = new LockHomeController(context, this);
        // setSlideUnlockText calls inflateView again to find the slide text, and the cast below
        // needs this view's root to be a RelativeLayout.
        View v=unlockPanel.inflateView();
        RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The shimmer text sits at the bottom of that RelativeLayout, 100 px up, and its shimmer
        // sweep takes 3000 ms.
        textViewLayoutParams.setMargins(0,0,0,100);
        textViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        ShimmerTextView shimmerTextView = (ShimmerTextView)li.inflate(R.layout.lockscreen_oldtheme_slideunlock_text,null);
        ((RelativeLayout)v).addView(shimmerTextView, textViewLayoutParams);



        new com.romainpiel.shimmer.Shimmer().setDuration(3000L).start(shimmerTextView);




        this.passcodePanel = new PassCodeView(context, service, this);
        this.passcodePanel.getRootView();

        // controlPanel must be assigned before setControlPanelShown, which reads the field.
        // createView is called several times below; the padding, touch listener and visibility
        // only land on the added view if it returns the same view each time.
        controlPanel = new ControlCenterView(context, service, this);
        LinearLayout panelView = (LinearLayout) controlPanel.createView();
        panelView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Content sits at the bottom centre above 220 px of padding, and any touch on the panel,
        // not only a tap, goes back to HOME.
        panelView.setPadding(0, 0, 0, 220);
        panelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                navigateTo(LockHomeView.LockState.HOME);
                return true;
            }
        });
        root.addView(controlPanel.createView());
        // The panel starts hidden; navigateTo(CONTROL_CENTER) shows it.
        setControlPanelShown(false);

        // setup swiper
        pager.setAdapter(new ThemePagerAdapter(this));

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {

                passcodePanel.hintText.setText(R.string.string_enter_pass_code);
                updateIndicators(index);
                if (index == 0) {
                    // When secured is true, page 0 is shown without dismissing the lock.
                    if(!secured){
                        Log.i(tag, "onPageSelect unlock");
                        // dismissLock runs 300 ms later, whatever page is current by then.
                        pager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((LockScreenService)service).dismissLock();
                            }
                        },300);
                    }
                }
                else if(index == 2){
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK, and this context is only known to be a Context.
                    Intent intentCamera = new Intent(context, TransparentActivity.class);
                    intentCamera.putExtra("ACTIVITY_CALL", 2);
                    intentCamera.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentCamera);
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // A limit of 3 on each side keeps all three pages that the indicators track built, instead
        // of recreating them while swiping.
        pager.setOffscreenPageLimit(3);

    }

    /**
     * HOME and PASSCODE restore alpha 1 because the drag listeners may have left the views faded.
     * They also call updateIndicators directly, since setCurrentItem on the page already shown
     * fires no onPageSelected. Selecting page 0 for PASSCODE still goes through onPageSelected,
     * which dismisses the lock when secured is false.
     */
    @Override
    public void navigateTo(LockHomeView.LockState page) {
        if (page == LockHomeView.LockState.HOME) {
            setControlPanelShown(false);

            pager.setVisibility(View.VISIBLE);
            indicators.setVisibility(View.VISIBLE);
            statusBar.setVisibility(View.VISIBLE);

            pager.setAlpha(1f);
            indicators.setAlpha(1f);
            statusBar.setAlpha(1f);

            pager.setCurrentItem(1);
            updateIndicators(1);
        } else if (page == LockHomeView.LockState.CONTROL_CENTER) {
            // CONTROL_CENTER uses INVISIBLE, so the hidden views keep their layout space, and it
            // leaves their alpha as it is.
            pager.setVisibility(View.INVISIBLE);
            indicators.setVisibility(View.INVISIBLE);
            statusBar.setVisibility(View.INVISIBLE);

            setControlPanelShown(true);
        } else if (page == LockHomeView.LockState.PASSCODE) {
            setControlPanelShown(false);

            pager.setVisibility(View.VISIBLE);
            indicators.setVisibility(View.VISIBLE);
            statusBar.setVisibility(View.VISIBLE);

            pager.setAlpha(1f);
            indicators.setAlpha(1f);
            statusBar.setAlpha(1f);

            pager.setCurrentItem(0);
            updateIndicators(0);
        }
    }

    /**
     * The view is fetched from controlPanel.createView on each call; bindViews runs on every show
     * and never on hide.
     */
    public void setControlPanelShown(boolean shown) {
        if(shown ) {
            controlPanel.createView().setVisibility(View.VISIBLE);
            controlPanel.bindViews();
        }else {
            controlPanel.createView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets only the selected dot to state_selected and the others to state_empty; values outside 0
     * to 2 leave all three as they were. The dots are found under root, so the indicators layout
     * must already be added.
     */
    public void updateIndicators(int selectedItem) {
        final int state_selected[] = {android.R.attr.state_selected};
        final int state_empty[] = {android.R.attr.state_empty};
        Drawable first = root.findViewById(R.id.lockscreen_oldtheme_first_indicator).getBackground();
        Drawable second = root.findViewById(R.id.lockscreen_oldtheme_second_indicator).getBackground();
        Drawable third = root.findViewById(R.id.lockscreen_oldtheme_third_indicator).getBackground();

        if (selectedItem == 0) {
            first.setState(state_selected);
            second.setState(state_empty);
            third.setState(state_empty);
        } else if (selectedItem == 1) {
            first.setState(state_empty);
            second.setState(state_selected);
            third.setState(state_empty);
        } else if (selectedItem == 2) {
            first.setState(state_empty);
            second.setState(state_empty);
            third.setState(state_selected);
        }
    }

    @Override
    public void onWifiStateChanged(Boolean wifiEnabled) {
        // without a value, read the current Wi-Fi state
        if (wifiEnabled == null) {
            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            wifiEnabled = wifiManager.isWifiEnabled();
        }
        // Because GONE is used rather than INVISIBLE, the icon takes no space while Wi-Fi is off.
        View wifiIcon = root.findViewById(R.id.lockscreen_statusbar_wifiicon);
        if (wifiEnabled) {
            wifiIcon.setVisibility(View.VISIBLE);
        } else {
            wifiIcon.setVisibility(View.GONE);
        }
    }

    /**
     * For a layout that is being discarded: unregisters its receivers and observers.
     */
    public void release() {
        // Calling release twice throws, since unregisterReceiver rejects a receiver that is no
        // longer registered.
        context.unregisterReceiver(batteryReceiver);
        unlockPanel.release();
        controlPanel.release();
    }

    /**
     * As an inner class, it updates root's status bar views directly. Connect and disconnect
     * toggle the charging icon and choose a progress drawable from the bar's current level: above
     * 15 gives the normal drawable, or its charging form when connected, and 15 or below gives the
     * low one.
     */
    public class BatteryReceiver extends BroadcastReceiver
    {
        public BatteryReceiver() { super();}
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                Log.i(tag,"ACTION_POWER_CONNECTED");
                root.findViewById(R.id.lockscreen_statusbar_charging).setVisibility(View.VISIBLE);
                ProgressBar mProgressbar = root.findViewById(R.id.lockscreen_statusbar_battery);
                int temp = mProgressbar.getProgress();
                if(temp>15){
                    mProgressbar.setProgressDrawable((LayerDrawable) context.getResources().getDrawable(R.drawable.charging_normal_battery_seekbar_progress));

                }else {
                    mProgressbar.setProgressDrawable((LayerDrawable)context.getResources().getDrawable(R.drawable.low_battery_seekbar_progress));
                }
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                Log.i(tag,"ACTION_POWER_DISCONNECTED");
                root.findViewById(R.id.lockscreen_statusbar_charging).setVisibility(View.GONE);
                ProgressBar mProgressbar =root.findViewById(R.id.lockscreen_statusbar_battery);
                int temp = mProgressbar.getProgress();
                if(temp>15){
                    mProgressbar.setProgressDrawable((LayerDrawable)context.getResources().getDrawable(R.drawable.normal_battery_seekbar_progress));
                }else {
                    mProgressbar.setProgressDrawable((LayerDrawable)context.getResources().getDrawable(R.drawable.low_battery_seekbar_progress));
                }
            } else if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
                Log.i(tag,"BATTERY_LOW");
            } else if (Intent.ACTION_BATTERY_OKAY.equals(intent.getAction())) {
                Log.i(tag,"BATTERY_OKAY");
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                Log.i(tag,"android.net.ConnectivityManager.CONNECTIVITY_ACTION");
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                Log.i(tag,"android.ACTION_BATTERY_CHANGED");
                // Missing extras read as -1. The percentage is truncated: level 37 on scale 50
                // gives 3700/50 = 74.
                int rawlevel = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                int level = (int) ((float) (rawlevel * 100) / scale);
                TextView mBatteryText = root.findViewById(R.id.lockscreen_statusbar_textbattery);
                mBatteryText.setText(level+"%");
                ProgressBar mProgressbar =root.findViewById(R.id.lockscreen_statusbar_battery);
                int temp = mProgressbar.getProgress();
                mProgressbar.setProgress(level);
                // temp is the level before this update, so the drawable only changes when the
                // level crosses 15: 15 to 16 picks the normal or charging form, 16 to 15 picks the
                // low one, and 40 to 39 changes nothing.
                if(temp<=15&&level>15){
                    // Charging is read from the charging icon's visibility, which the connect and
                    // disconnect branches keep in step.
                    if(root.findViewById(R.id.lockscreen_statusbar_charging).getVisibility()==View.VISIBLE) {
                        mProgressbar.setProgressDrawable((LayerDrawable) context.getResources().getDrawable(R.drawable.charging_normal_battery_seekbar_progress));
                    }else {
                        mProgressbar.setProgressDrawable((LayerDrawable) context.getResources().getDrawable(R.drawable.normal_battery_seekbar_progress));
                    }
                }
                else if(temp>15&&level<=15) {
                    mProgressbar.setProgressDrawable((LayerDrawable)context.getResources().getDrawable(R.drawable.low_battery_seekbar_progress));
                }
            }
        }
    }

    @Override
    public void setUnlockSound(boolean enabled) {
        this.passcodePanel.soundEnabled = enabled;
    }

    @Override
    public void setVibrationEnabled(boolean enabled) {
        this.passcodePanel.vibrateEnabled = enabled;
    }

    @Override
    public void setMusicControl(boolean enabled) {
        unlockPanel.setMusicPanelVisible(enabled);
    }

    @Override
    public void setTime24h(boolean enabled) {
        // The flag is set before updateClock so that the redraw uses the new format.
        unlockPanel.use24HourFormat = enabled;
        unlockPanel.updateClock();
    }

    @Override
    public void setBatteryPercentage(boolean enabled) {
        View batteryText=root.findViewById(R.id.lockscreen_statusbar_textbattery);
        if (enabled) {
            batteryText.setVisibility(View.VISIBLE);
        }
        else{
            batteryText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setShowContent(boolean enabled) {
        unlockPanel.setNotificationsEnabled(enabled);
    }

    @Override
    public void setSimplePasscode(boolean enabled) {
        // Only an actual change rebuilds. The new adapter recreates the pages for the new value of
        // secured, the pager returns to home, and SelectedIndicatorRunnable runs 100 ms after the
        // swap.
        if(secured!=enabled)
        {
            secured=enabled;
            pager.setAdapter(new ThemePagerAdapter(this));
            controlPanel.locked = enabled;
            pager.setCurrentItem(1);
            pager.postDelayed(new SelectedIndicatorRunnable(this), 100);
        }
    }

    @Override
    public void setCarrierName(String carrierName) {
        TextView carrierTv=root.findViewById(R.id.lockscreen_statusbar_textcarrier);
        // Replaces the operator name set in the constructor, and accepts an empty string.
        carrierTv.setText(carrierName);
    }

    @Override
    public void setPassCode(String passCode) {
        passcodePanel.setPassCode(passCode);
    }

    @Override
    public void setSwipeUnlockText(String text) {
    }

    @Override
    public void setUnlockPasscode(boolean enabled) {
        // Affects only notifications opened without force.
        this.noticeAllowed = enabled;
    }

    @Override
    public void setSlideUnlockText(String text) {
        View v=unlockPanel.inflateView();
        // Nothing changes when the unlock panel's layout has no lockscreen_oldtheme_text view.
        TextView unlock = v.findViewById(R.id.lockscreen_oldtheme_text);
        if (unlock != null) {
            unlock.setText(text);
        }
    }

    @Override
    public void setWallpaper(String wallpaperName, boolean appleWallpaper) {
        // True loads the asset "wps/" plus wallpaperName as the background. False falls back to
        // WallpaperLoader's "wall" image.
        if (appleWallpaper) {
            InputStream ims = null;
            try {
                ims = context.getAssets().open("wps/" + wallpaperName);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // load image as Drawable
            Drawable d = Drawable.createFromStream(ims, null);
            root.setBackground(d);
        }
        else {
            root.setBackground(WallpaperLoader.load(context, "wall"));
        }
    }

    @Override
    public void onSettingsRequested() {
        // Set before navigating so that the later onUnlockResult sees the request; PASSCODE
        // selects page 0, which dismisses the lock after 300 ms when secured is false.
        settingsRequested = true;
        this.navigateTo(LockHomeView.LockState.PASSCODE);
    }

    @Override
    public void onNotificationOpened(String key, boolean force) {
        // Accepted when force or noticeAllowed, which setUnlockPasscode sets, is true.
        // The key waits in pendingNotice. When secured, moving to page 0 does not dismiss the
        // lock; otherwise the lock is dismissed and success is reported at once.
        if (force || this.noticeAllowed) {
            this.pendingNotice = key;
            if (this.secured) {
                pager.setCurrentItem(0);
            } else {
                ((LockScreenService)this.service).dismissLock();
                this.onUnlockResult(true);
            }
        }
    }
    @Override
    public void onUnlockResult(boolean result) {
        // Failure drops both pending values. Success handles settingsRequested first, then
        // delivers pendingNotice to the service. Both are cleared, so each is acted on at most
        // once.
        if (!result) {
            this.pendingNotice = "";
            this.settingsRequested = false;
        } else {
            if (this.settingsRequested) {
                this.settingsRequested = false;

                // TransparentActivity gets ACTIVITY_CALL 8 here, while page 2 of the pager sends
                // 2.
                Intent settingsIntent = new Intent(context, TransparentActivity.class);
                settingsIntent.putExtra("ACTIVITY_CALL",8);
                settingsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(settingsIntent);
                this.navigateTo(LockHomeView.LockState.HOME);
                ((LockScreenService)this.service).dismissLock();
            }

            // Also runs after the settings branch, so one successful unlock can open settings and
            // deliver a notification.
            if (!"".equals(this.pendingNotice)) {
                Intent intent = new Intent(context, NotificationLisenerIOSService.class);
                intent.putExtra("com.android.lockscreen.opennotification", this.pendingNotice);
                context.startService(intent);
                this.pendingNotice = "";
            }
        }

    }
}
