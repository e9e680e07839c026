/*
 * Builds a lock screen inside one FrameLayout and switches it between three screens: home,
 * passcode and control center. The constructor stacks the unlock panel, passcode view, control
 * center, status bar and bottom drag strip, then registers a battery receiver. navigateTo hides
 * every panel and shows only the target, starting its entry animations. Settings arrive through
 * the listener callbacks and are pushed into the child views. A notification key or settings
 * request opened from the lock screen is held in fields until onUnlockResult runs it or drops it,
 * and release must be called to unregister the receiver.
 */
package com.sysaVik.theme;

import static android.content.Intent.ACTION_BATTERY_CHANGED;
import static android.content.Intent.ACTION_BATTERY_LOW;
import static android.content.Intent.ACTION_BATTERY_OKAY;
import static android.content.Intent.ACTION_POWER_CONNECTED;
import static android.content.Intent.ACTION_POWER_DISCONNECTED;
import static android.net.ConnectivityManager.CONNECTIVITY_ACTION;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.lockscreen.ActivityLaunchTouchListener;
import app.lockscreen.AnimationRestartListener;
import app.lockscreen.ControlCenterView;
import app.lockscreen.FlashlightScaleTouchListener;
import app.lockscreen.HideOnCancelAnimatorListener;
import app.lockscreen.HideViewAnimatorListener;
import app.lockscreen.LockHomeController;
import app.lockscreen.LockHost;
import app.lockscreen.LockStateListener;
import app.lockscreen.ShowThenRestartAnimatorListener;
import app.lockscreen.StartOnEndAnimatorListener;
import wallpaper.WallpaperLoader;

import com.lock.ioslock.screenlock.iosscreenlock.R;

import java.io.IOException;
import java.io.InputStream;

public class LockHomeView implements PassCodeListener, LockStateListener {

   /**
    * Parent of every view built here, so findViewById on it also reaches the status bar's battery,
    * wifi and carrier views.
    */
   public FrameLayout rootLayout;

   public View statusBarView, bottomView, homeButton;
   /**
    * Screen height minus the bottom touch strip height, in pixels, set in the constructor; for
    * example 1920 − 150 = 1770.
    */
   public int homeTouchY;
   /**
    * Cast to LockScreenService in several methods, so the object passed in must be that type at
    * runtime or those casts throw ClassCastException.
    */
   public LockHost service;
   public Context context;
   public int statusBarMarginTop;
   public final String tag = LockHomeView.class.getSimpleName();
   public LockHomeController unlockPanel;
   public ControlCenterView controlPanel;
   public ImageView flashlightButton, cameraButton;
   public TextView homeText;


   public enum LockState { HOME, PASSCODE, CONTROL_CENTER}
   /**
    * Starts as PASSCODE so the constructor's navigateTo(HOME) sees a change of state and builds
    * the home screen.
    */
   public LockState state = LockState.PASSCODE;
   public PassCodeView passCodeView;

   /**
    * When true, navigateTo(HOME) leaves the status bar's position and spacer widths as they are.
    */
   public boolean skipStatusBarReset = false;
   /**
    * notifyEnabled gates onNotificationOpened unless force is set and is written by
    * setUnlockPasscode; pendingSettings is set by onSettingsRequested and cleared by
    * onUnlockResult.
    */
   public boolean notifyEnabled = true, pendingSettings = false;

   public BatteryReceiver batteryReceiver;

   /**
    * Rebuilt on every switch to HOME, so these fields always point at the animators of the latest
    * home entry.
    */
   public ObjectAnimator bottomSlideInAnimator, textFadeAnimator, textSlideAnimator, bottomSlideOutAnimator, bottomAlphaAnimator;
   public AnimatorSet homeAnimatorSet;

   @Override
   public void setSlideUnlockText(String text){
      
   }
   
   @Override
   public void onWifiStateChanged(Boolean wifiEnabled) {
      // A null argument means the caller did not know the state, so the current state is read from
      // WifiManager instead.
      if(wifiEnabled == null) wifiEnabled = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
      View v = rootLayout.findViewById(R.id.lockscreen_statusbar_wifiicon);
      if(wifiEnabled) {
         v.setVisibility(View.VISIBLE);
      } else {
         v.setVisibility(View.GONE);
      }
   }

   @Override
   public void setVibrationEnabled(boolean enabled) { passCodeView.vibrateEnabled = enabled; }

   @Override
   public void setBatteryPercentage(boolean enabled) {
      // Shows or hides only the percentage text; the battery bar stays visible either way.
      TextView batteryText = rootLayout.findViewById(R.id.lockscreen_statusbar_textbattery);
      if (enabled) {
         batteryText.setVisibility(View.VISIBLE);
      }else{
         batteryText.setVisibility(View.GONE);
      }
   }

   @Override
   public void setPassCode(String passCode) { passCodeView.setPassCode(passCode); }

   @Override
   public void setSimplePasscode(boolean enabled) {
      // When true, notifications opened from the lock screen go through the passcode screen first,
      // and the control center is locked as well.
      secured = enabled;
      controlPanel.locked = enabled;
   }

   @Override 
   public void setWallpaper(String wallpaperName, boolean appleWallpaper) {
      Drawable d;
      // A bundled wallpaper is read from the assets folder "wps/" by file name; otherwise the
      // wallpaper saved under "wall" is loaded.
      if (appleWallpaper){
         InputStream is = null;
         try {
            is = context.getAssets().open("wps/"+wallpaperName);
         } catch (IOException e) {
            // A missing asset is only printed, and execution continues to createFromStream.
            e.printStackTrace();
         }
         d = Drawable.createFromStream(is, null);
         rootLayout.setBackground(d);
      } else {
         rootLayout.setBackground(WallpaperLoader.load(context,"wall"));
      }
   }

   @Override
   public void setTime24h(boolean enabled) {
      unlockPanel.use24HourFormat = enabled;
      // The clock is redrawn right away, so the new format shows without waiting for the next
      // tick.
      unlockPanel.updateClock();
   }

   @Override
   public void setShowContent(boolean enabled) { unlockPanel.setNotificationsEnabled(enabled); }

   @Override 
   public void setMusicControl(boolean enabled) {
      unlockPanel.setMusicPanelVisible(enabled);
   }
   
   @Override
   public void onNotificationOpened(String key, boolean force) {
      // force bypasses notifyEnabled. The key is kept in pendingNotification until
      // onUnlockResult dispatches or clears it.
      if (force || notifyEnabled) {
         pendingNotification = key;
         // When secured, the key waits until the passcode screen reports through onUnlockResult;
         // otherwise the lock is dismissed and the result is given at once, so the notification
         // opens straight away.
         if (secured) navigateTo(LockState.PASSCODE);
         else {
            ((LockScreenService) service).dismissLock(); 
            onUnlockResult(true);
         }
      }
   }

   @Override
   public void onSettingsRequested(){
      pendingSettings = true;
      // Settings always go through the passcode screen, whatever secured is, and are launched in
      // onUnlockResult.
      navigateTo(LockState.PASSCODE);
   }

   /**
    * On failure, all pending work is dropped. On success, it launches TransparentActivity when
    * onSettingsRequested set pendingSettings, then sends any pending notification.
    */
   @Override
   public void onUnlockResult(boolean greenlight) {
      // One call can handle both pending settings and a pending notification; settings are
      // launched first.
      if (!greenlight) {
         pendingNotification = "";
         pendingSettings = false;
         return;
      }
      if (pendingSettings) {
         pendingSettings = false;
         Intent start = new Intent(context, TransparentActivity.class);
         // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not an
         // Activity, and CLEAR_TOP reuses an instance already on the stack.
         start.putExtra("ACTIVITY_CALL", 8);
         start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
         context.startActivity(start);
         ((LockScreenService) service).dismissLock();
      }
      // An empty string means no notification is pending; the key is cleared after it is sent, so
      // the same one is not sent twice.
      if (!"".equals(pendingNotification)) {
         Intent intent = new Intent(context, NotificationLisenerIOSService.class);
         intent.putExtra("com.android.lockscreen.opennotification", pendingNotification);
         context.startService(intent);
         pendingNotification = "";
      }
   }

   @Override
   public void setUnlockSound(boolean enabled) {
      passCodeView.soundEnabled = enabled;
   }

   @Override
   public void setUnlockPasscode(boolean enabled) {
      // Turning this off makes onNotificationOpened ignore taps unless they are forced.
      notifyEnabled = enabled;
   }

   @Override
   public void setSwipeUnlockText(String text) {
      homeText.setText(text);
   }

   @Override
   public void setCarrierName(String carrierName) { 
      TextView carrierText = rootLayout.findViewById(R.id.lockscreen_statusbar_textcarrier);
      // Overwrites any name the constructor read from TelephonyManager.
      carrierText.setText(carrierName); 
   }

   @Override
   public void navigateTo(LockState target) {
      // The hint is reset on every call, even when the state does not change.
      passCodeView.hintText.setText(R.string.string_enter_pass_code);
      // Navigating to the current state does nothing further, so a repeated call neither hides
      // panels nor restarts animations.
      if (state != target) {
         state = target;
         // Every panel is hidden first, so exactly one screen is visible once the branch below has
         // run.
         unlockPanel.inflateView().setVisibility(View.GONE);
         bottomView.setVisibility(View.GONE);
         passCodeView.setDotsVisibility(View.GONE);
         passCodeView.getRootView().setVisibility(View.GONE);
         controlPanel.createView().setVisibility(View.GONE);
         if (target == LockState.HOME) {
            // Devices without a flash hide the button; otherwise its icon and background follow
            // the service's current torch state.
            if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) { flashlightButton.setVisibility(View.GONE);
            } else {
               if (((LockScreenService) service).isTorchOn()) {
                  flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_on);
                  flashlightButton.setBackgroundResource(R.drawable.lock_home_flashlight_button_shape);
               } else {
                  flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
                  flashlightButton.setBackgroundResource(R.drawable.lock_home_button_shape);
               }
            }
            // Drops the status bar back to y 0 and collapses both side spacers to width 0, the
            // same steps resetStatusBar takes.
            if (!skipStatusBarReset) {
               unlockPanel.inflateView().setAlpha(1f); 
               statusBarView.setY(0f);
               View leftSpace = statusBarView.findViewById(R.id.lockscreen_statusbar_spaceleftview);
               RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)leftSpace.getLayoutParams();
               lp.width = 0;
               leftSpace.setLayoutParams(lp);
               View rightSpace = statusBarView.findViewById(R.id.lockscreen_statusbar_spacerightview);
               lp = (RelativeLayout.LayoutParams)rightSpace.getLayoutParams();
               lp.width = 0;
               rightSpace.setLayoutParams(lp);
            }
            // The fade over 1 second and the 7-second alpha animator from 1 to 1 are only created
            // and given listeners here; neither is added to homeAnimatorSet.
            textFadeAnimator = ObjectAnimator.ofFloat(homeText, "alpha", new float[]{1f, 0f});
            textFadeAnimator.setDuration(1000);
            textFadeAnimator.addListener(new HideViewAnimatorListener(this));

            // With its 500 ms delay this slide runs from 500 to 1300 ms, inside the 1500 ms
            // slide-out it is paired with.
            textSlideAnimator = ObjectAnimator.ofFloat(homeText, "translationY", new float[]{-10f, -55f});
            textSlideAnimator.setStartDelay(500);
            textSlideAnimator.setDuration(800);
            textSlideAnimator.addListener(new ShowThenRestartAnimatorListener(this));
            bottomSlideInAnimator = ObjectAnimator.ofFloat(homeButton, "translationY", new float[]{-70f, 0f});
            bottomSlideInAnimator.setDuration(500);
            // Alpha goes from 1 to 1, so the home button's look does not change; over 7000 ms it
            // only times the listener.
            bottomAlphaAnimator = ObjectAnimator.ofFloat(homeButton, "alpha", new float[]{1f, 1f});
            bottomAlphaAnimator.setDuration(7000);
            bottomAlphaAnimator.addListener(new StartOnEndAnimatorListener(this));
            bottomSlideOutAnimator = ObjectAnimator.ofFloat(homeButton, "translationY", new float[]{0f, -70f});
            bottomSlideOutAnimator.setDuration(1500);
            bottomSlideOutAnimator.addListener(new HideOnCancelAnimatorListener(this));
            homeAnimatorSet = new AnimatorSet();
            // Timeline: the home button slides up from 0 to −70 over 0–1500 ms while the text
            // rises, then slides back from −70 to 0 over 1500–2000 ms.
            homeAnimatorSet.play(bottomSlideOutAnimator).with(textSlideAnimator);	
            homeAnimatorSet.play(bottomSlideInAnimator).after(bottomSlideOutAnimator);	
            homeAnimatorSet.start();
            homeAnimatorSet.addListener(new AnimationRestartListener(this));

            // The unlock panel and bottom strip are shown only after the animations are set up and
            // started.
            unlockPanel.inflateView().setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
         } else if (target.equals(LockState.PASSCODE)) { 
            // Resets the status bar only if something moved it off y 0.
            if (statusBarView.getY() != 0f) {
               statusBarView.setY(0f);
               View leftSpace = statusBarView.findViewById(R.id.lockscreen_statusbar_spaceleftview);
               RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)leftSpace.getLayoutParams();
               lp.width = 0;
               leftSpace.setLayoutParams(lp);
               View rightSpace = statusBarView.findViewById(R.id.lockscreen_statusbar_spacerightview);
               lp = (RelativeLayout.LayoutParams)rightSpace.getLayoutParams();
               lp.width = 0;
               rightSpace.setLayoutParams(lp);
            }
            passCodeView.getRootView().setVisibility(View.VISIBLE);
            // Removing an earlier queued reveal before posting keeps quick repeated navigation
            // from running it twice; posting delays it until layout, when measured sizes exist.
            passCodeView.getRootView().removeCallbacks(passcodeReveal);
            passCodeView.getRootView().post(passcodeReveal);
         } else if (target.equals(LockState.CONTROL_CENTER)) {
            // Views are bound before the reveal is queued, so the animations find the panel's
            // child views.
            controlPanel.bindViews();
            controlPanel.createView().removeCallbacks(controlCenterReveal);
            controlPanel.createView().post(controlCenterReveal);
         } 
      }
   }

   // Scales and fades in the passcode dots and the visible keypad keys
   public Runnable passcodeReveal = new Runnable() { 
      @Override
      public void run() {
         // Each dot and key grows from scale 0 and alpha 0 to 1 over 200 ms; alpha is set to 0
         // before the view becomes visible, so nothing flashes at full opacity before the first
         // frame.
         PassCodeView view = passCodeView;
         PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
         PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
         PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
         // Integer division before the float cast; a dot 25 px wide gives a pivot of 12. The same
         // value is used for Y, so the scale centres only on square dots.
         float dotPivot = view.dotViews[0].getMeasuredWidth() / 2;
         // Only the first codeLength dots are revealed; dots beyond that length stay hidden.
         for (int index = 0; index < view.codeLength.intValue(); index++) {
            view.dotViews[index].setPivotX(dotPivot);
            view.dotViews[index].setPivotY(dotPivot);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view.dotViews[index], scaleX, scaleY, alpha);
            animator.setDuration(200);
            animator.start();
            view.dotViews[index].setAlpha(0f);
            view.dotViews[index].setVisibility(View.VISIBLE);
         }
         int position = view.passCodeGridView.getFirstVisiblePosition();
         int lastPosition = view.passCodeGridView.getLastVisiblePosition();
         // Skipped when the grid has no children yet, as before its first layout.
         View firstKey = view.passCodeGridView.getChildAt(position);
         if (firstKey != null) {
            float keyPivot = firstKey.getMeasuredWidth() / 2;
            for (; position <= lastPosition; position++) {
               // Positions 9 and 11 get no animation and keep their current visibility and alpha.
               if (position != 9 && position != 11) {
                  View key = view.passCodeGridView.getChildAt(position);
                  key.setPivotX(keyPivot);
                  key.setPivotY(keyPivot);
                  ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(key, scaleX, scaleY, alpha);
                  animator.setDuration(200);
                  animator.start();
                  key.setAlpha(0f);
                  key.setVisibility(View.VISIBLE);
               }
            }
         }
      }
   };

   /**
    * Animates each control center section in, then makes the whole panel visible; posted from
    * navigateTo so it runs after layout.
    */
   public Runnable controlCenterReveal = new Runnable() {
      @Override
      public void run() {
         ControlCenterView panel = controlPanel;
         panel.animateIn(panel.brightnessLayout);
         panel.animateIn(panel.volumeLayout);
         panel.animateIn(panel.group1Layout);
         panel.animateIn(panel.group2Layout);
         panel.animateIn(panel.flashlightButton);
         panel.animateIn(panel.cameraButton);
         panel.animateIn(panel.calculatorButton);
         panel.animateIn(panel.alarmButton);
         panel.animateIn(panel.rotationButton);
         panel.animateIn(panel.dndButton);
         panel.animateIn(panel.settingsText);
         panel.createView().setVisibility(View.VISIBLE);
      }
   };

   public boolean secured = false;

   /**
    * Only acts on the home screen: moves the status bar to y 0 and collapses both spacers.
    */
   public void resetStatusBar() {
      if (state.equals(LockState.HOME)) {
         statusBarView.setY(0f);
         View leftSpace = statusBarView.findViewById(R.id.lockscreen_statusbar_spaceleftview);
         RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)leftSpace.getLayoutParams();
         lp.width = 0;
         leftSpace.setLayoutParams(lp);
         View rightSpace = statusBarView.findViewById(R.id.lockscreen_statusbar_spacerightview);
         lp = (RelativeLayout.LayoutParams)rightSpace.getLayoutParams();
         lp.width = 0;
         rightSpace.setLayoutParams(lp);	
      }

   }

   /**
    * Scales a view from its start to its end values on both axes over 200 ms, with no alpha
    * change.
    */
   public void animateScale(View v, float xStart, float xEnd, float yStart, float yEnd) {
      ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(v,
            PropertyValuesHolder.ofFloat("scaleX", xStart, xEnd),
            PropertyValuesHolder.ofFloat("scaleY", yStart, yEnd));
      scale.setDuration(200);
      scale.start();	
   }

   /**
    * An empty string means no notification is waiting to open after unlock.
    */
   public String pendingNotification = "";

   public LockHomeView(Context context, LockHost service) {
      this.service = service;
      this.context = context;
      // The default wallpaper comes from the bundled asset "wps/1.jpg" until setWallpaper replaces
      // it.
      statusBarMarginTop = context.getResources().getDimensionPixelSize(R.dimen.lock_home_statusbar_margin_top);
      rootLayout = new FrameLayout(context);
      InputStream is = null;
      try {
         is = this.context.getAssets().open("wps/1.jpg");
      } catch (IOException e) {
         e.printStackTrace();
      }
      rootLayout.setBackground(Drawable.createFromStream(is, null));
      unlockPanel = new LockHomeController(context, this);
      passCodeView = new PassCodeView(context, service, this);
      // The passcode view's listener is set to this view even though this view was also passed to
      // its constructor.
      passCodeView.listener = this;
      controlPanel = new ControlCenterView(context, service, this);
      LayoutInflater inflater = LayoutInflater.from(this.context); 
      statusBarView = inflater.inflate(R.layout.lockscreen_statusbar, null);
      statusBarView.setOnTouchListener(new StatusBarDragListener(this));
      // FrameLayout draws later children on top, so the order is: unlock panel, passcode, control
      // center, then the status bar, and the bottom strip last, on top of everything.
      rootLayout.addView(unlockPanel.inflateView());
      rootLayout.addView(passCodeView.getRootView());
      rootLayout.addView(controlPanel.createView());
      // Any tap on the control center returns to the home screen when the finger lifts; returning
      // true consumes every event so nothing underneath gets it.
      controlPanel.createView().setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) navigateTo(LockState.HOME);
            return true;
         }
      });
      // Passcode and control center start hidden; the final navigateTo(HOME) chooses what shows.
      passCodeView.setDotsVisibility(View.GONE);
      passCodeView.getRootView().setVisibility(View.GONE);
      controlPanel.createView().setVisibility(View.GONE);
      rootLayout.addView(statusBarView,  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
      batteryReceiver = new BatteryReceiver();
      // Connectivity changes come in through the same receiver, though it only logs them.
      IntentFilter batteryFilter = new IntentFilter(ACTION_POWER_CONNECTED);
      batteryFilter.addAction(ACTION_POWER_DISCONNECTED);
      batteryFilter.addAction(ACTION_BATTERY_LOW);
      batteryFilter.addAction(ACTION_BATTERY_OKAY);
      batteryFilter.addAction(CONNECTIVITY_ACTION);
      batteryFilter.addAction(ACTION_BATTERY_CHANGED);
      this.context.registerReceiver(batteryReceiver,batteryFilter);
      TelephonyManager telephonyManager = ((TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE));
      String carrier = telephonyManager.getNetworkOperatorName();
      // A non-empty operator name replaces the carrier text, an empty name leaves the layout's
      // text, and both cases are logged.
      if (carrier != null) {
         if (!carrier.equals("")) {
            TextView carrierName=statusBarView.findViewById(R.id.lockscreen_statusbar_textcarrier);
            carrierName.setText(carrier);
         }
         Log.i(tag, "carrier " + carrier);
      } else Log.i(tag, "carrier null");
      RelativeLayout bottomLayout = (RelativeLayout)unlockPanel.inflateView();
      // The flashlight sits at bottom left with a square size taken from the control center's item
      // size; the camera button below mirrors it at bottom right.
      RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(this.context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_item_size), this.context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_item_size));
      int horizontalMarginSize = this.context.getResources().getDimensionPixelSize(R.dimen.lock_home_button_margin_left_right);
      ps.leftMargin = horizontalMarginSize;
      ps.setMarginStart(horizontalMarginSize);
      ps.bottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.lock_home_button_margin_bottom);
      ps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      flashlightButton = new ImageView(this.context);
      int padding = this.context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_image_padding);
      flashlightButton.setPadding(padding, padding, padding, padding);
      flashlightButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
      flashlightButton.setBackgroundResource(R.drawable.lock_home_button_shape);
      bottomLayout.addView(flashlightButton, ps);
      // Same flash and torch check as in navigateTo; it is repeated here because navigateTo(HOME)
      // has not run yet.
      if (!this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) flashlightButton.setVisibility(View.GONE);
      else if(((LockScreenService)service).isTorchOn()) {
         flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_on);
         flashlightButton.setBackgroundResource(R.drawable.lock_home_flashlight_button_shape);
      } else {
         flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
         flashlightButton.setBackgroundResource(R.drawable.lock_home_button_shape);
      }
      flashlightButton.setOnTouchListener(new FlashlightScaleTouchListener(this));

      ps = new RelativeLayout.LayoutParams(this.context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_item_size), this.context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_item_size));
      ps.rightMargin = horizontalMarginSize;
      ps.setMarginEnd(horizontalMarginSize);
      ps.bottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.lock_home_button_margin_bottom); 
      ps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      ps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      ps.addRule(RelativeLayout.ALIGN_PARENT_END);
      cameraButton = new ImageView(this.context);
      cameraButton.setPadding(padding, padding, padding, padding);
      cameraButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      cameraButton.setImageResource(R.drawable.ios11_control_center_camera);
      cameraButton.setBackgroundResource(R.drawable.lock_home_button_shape);
      bottomLayout.addView(cameraButton,ps);
      cameraButton.setOnTouchListener(new ActivityLaunchTouchListener(this));

      bottomView = inflater.inflate(R.layout.lockscreen_bottom_view, null);
      homeButton = bottomView.findViewById(R.id.lock_screen_home_bottom);
      homeText = bottomView.findViewById(R.id.lock_screen_home_text);
      // Lets children draw outside their parent's bounds, so the home button can move past the top
      // of the bottom strip.
      rootLayout.setClipChildren(false);
      int bottomTouchSize = context.getResources().getDimensionPixelSize(R.dimen.lock_home_bottomtouch_height);
      // System display metrics give the full screen height, from which the touch strip height is
      // subtracted.
      DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
      homeTouchY = displayMetrics.heightPixels - bottomTouchSize;
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bottomTouchSize);
      params.gravity = Gravity.BOTTOM;
      rootLayout.addView(bottomView, params);
      bottomView.setOnTouchListener(new PanelDragListener(this,bottomView));
      // Must come last: navigateTo(HOME) uses flashlightButton, bottomView, homeButton and
      // homeText, which are null until the lines above have run.
      navigateTo(LockState.HOME);
   }

   /**
    * For a layout that is being discarded: unregisters its receivers and observers.
    */
   public void release() {
      // Unregistering twice, or before registration, throws, so release is meant to be called once
      // per instance.
      context.unregisterReceiver(batteryReceiver);
      unlockPanel.release();
      controlPanel.release();
   }

   /**
    * Keeps the status bar's charging icon, percentage text and battery bar in step with
    * broadcasts; 15 percent is the limit between the low and normal bar drawables.
    */
   public class BatteryReceiver extends BroadcastReceiver {
      @Override
      public void onReceive(Context context, Intent intent) {
         if (ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            Log.i(tag,"ACTION_POWER_CONNECTED");
            View ChargingIcon=rootLayout.findViewById(R.id.lockscreen_statusbar_charging);
            ChargingIcon.setVisibility(View.VISIBLE);
            ProgressBar batView = rootLayout.findViewById(R.id.lockscreen_statusbar_battery);
            // On connect the bar turns to the charging drawable above 15 and stays low at 15 or
            // below; for example, progress 40 gives the charging bar and 12 the low bar.
            int progress=batView.getProgress();
            if(progress>15){
               LayerDrawable layerDrawable = (LayerDrawable)LockHomeView.this.context.getResources().getDrawable(R.drawable.charging_normal_battery_seekbar_progress);
               batView.setProgressDrawable(layerDrawable);
            } else{
               LayerDrawable layerDrawable = (LayerDrawable)LockHomeView.this.context.getResources().getDrawable(R.drawable.low_battery_seekbar_progress);
               batView.setProgressDrawable(layerDrawable);
            }
         } else if (ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
            Log.i(tag,"ACTION_POWER_DISCONNECTED");
            View ChargingIcon=rootLayout.findViewById(R.id.lockscreen_statusbar_charging);
            ChargingIcon.setVisibility(View.GONE);
            ProgressBar batView = rootLayout.findViewById(R.id.lockscreen_statusbar_battery);
            // On disconnect the charging icon is hidden and the bar turns to the plain normal or
            // low drawable, again split at 15.
            int progress=batView.getProgress();
            if(progress>15){
               LayerDrawable layerDrawable = (LayerDrawable)LockHomeView.this.context.getResources().getDrawable(R.drawable.normal_battery_seekbar_progress);
               batView.setProgressDrawable(layerDrawable);
            }else{
               LayerDrawable layerDrawable = (LayerDrawable)LockHomeView.this.context.getResources().getDrawable(R.drawable.low_battery_seekbar_progress);
               batView.setProgressDrawable(layerDrawable);
            }
         } else if (ACTION_BATTERY_LOW.equals(intent.getAction())) {
            // Battery low, battery okay and connectivity broadcasts are only logged.
            Log.i(tag,"BATTERY_LOW");
            
         } else if (ACTION_BATTERY_OKAY.equals(intent.getAction())) {
            Log.i(tag,"BATTERY_OKAY");
            
         }else if(CONNECTIVITY_ACTION.equals(intent.getAction())) {
            Log.i(tag,"android.net.ConnectivityManager.CONNECTIVITY_ACTION");
         }else if(ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            Log.i(tag,"android.ACTION_BATTERY_CHANGED");
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Scaled to a whole percentage; level 3 of scale 4 gives 75, and level 2 of scale 3
            // gives 66 because the cast truncates.
            int percent = (int) ((level*100) / (float)scale);
            TextView textView=rootLayout.findViewById(R.id.lockscreen_statusbar_textbattery);
            textView.setText(""+percent+"%");
            ProgressBar batView = rootLayout.findViewById(R.id.lockscreen_statusbar_battery);
            // The previous progress is read before the new one is set, so the drawable changes
            // only when the level crosses 15.
            int progress=batView.getProgress();
            batView.setProgress(percent);
            // Rising past 15, for example from 15 to 16, picks the charging or plain normal bar
            // depending on whether the charging icon is showing.
            if(progress<=15&&percent>15){
               View ChargingIcon=rootLayout.findViewById(R.id.lockscreen_statusbar_charging);
               if(ChargingIcon.getVisibility()==View.VISIBLE){
                  LayerDrawable layerDrawable = (LayerDrawable)LockHomeView.this.context.getResources().getDrawable(R.drawable.charging_normal_battery_seekbar_progress);
                  batView.setProgressDrawable(layerDrawable);
               }else{
                  LayerDrawable layerDrawable = (LayerDrawable)LockHomeView.this.context.getResources().getDrawable(R.drawable.normal_battery_seekbar_progress);
                  batView.setProgressDrawable(layerDrawable);
               }
            }else if(progress>15&&percent<=15){
               LayerDrawable layerDrawable = (LayerDrawable)LockHomeView.this.context.getResources().getDrawable(R.drawable.low_battery_seekbar_progress);
               batView.setProgressDrawable(layerDrawable);
            }
         }
      }
   }
}
