/*
 * Shows the lock screen as a full-screen overlay window and keeps it in step with the saved
 * settings, phone calls and the torch. onCreate prepares the window parameters, a phone-state
 * receiver and a TorchController. Each onStartCommand either dismisses the lock or rereads the
 * "lockscreen_setting" preferences; it rebuilds the overlay when the theme choice changes,
 * otherwise it pushes only changed values to the current layout, and then it decides visibility.
 * The static screenView is the view added to the window manager and is shared with other classes.
 * dismissLock hides the overlay instead of removing it, so the same window is reused the next time
 * it is shown.
 */
package com.sysaVik.theme;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lock.ioslock.screenlock.iosscreenlock.R;

import app.lockscreen.LockHost;
import app.lockscreen.LockStateListener;
import app.lockscreen.SelectedIndicatorRunnable;
import app.lockscreen.SystemUiVisibilityListener;
import app.lockscreen.TorchController;

public class LockScreenService extends Service implements LockHost {

    public WindowManager windowManager;
    /**
     * Static, so other classes and the static hideSystemUi can reach it; it stays null until the
     * first layout is built and again after onDestroy.
     */
    public static
    View screenView;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Points at whichever of iosLayout or androidLayout owns screenView; all settings are pushed
     * through it.
     */
    public LockStateListener currentLayout;
    public TorchController flashController;
    public String tag = "LockScreenService";
    public BroadcastReceiver phoneStateReceiver;
    public LockScreenView androidLayout;
    public LockHomeView iosLayout;
    public SharedPreferences prefs;

    public String carrierName = "";
    public String passCode = "";
    /**
     * The visibility the overlay should have outside a call; PhoneStateReceiver restores VISIBLE
     * after a call only when this says so.
     */
    public int visibilityState = View.VISIBLE;
    /**
     * True while a call is ringing or off-hook, so onStartCommand keeps the overlay invisible.
     */
    public boolean callActive=false;
    /**
     * Null until the first settings read, and a null value forces the layout to be built even when
     * the intent asks not to reinitialise.
     */
    public Boolean useIosTheme = null;

    /**
     * These cached settings are compared with fresh preference values, so only the values that
     * changed are pushed to an existing layout.
     */
    public boolean musicControl = true;
    public boolean simplePasscode = false;
    public boolean batteryPercentage = true;
    public boolean showContent = false;
    public boolean time24h = true;
    public boolean unlockSound =false;
    public boolean unlockPasscode = true;
    public boolean appleWallpaper = true;
    public boolean vibration = false;
    /**
     * Time of the last dismissLock, used by onStartCommand to avoid reshowing the lock within 400
     * ms.
     */
    public long lastLockTime=0;
    public String slideUnlockText = "";
    public String swipeUnlockText = "";
    public String wallpaperName = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // The layouts are built with this service as their Context, so the service is given a
        // theme for their views to resolve styles against.
        setTheme(R.style.ServiceLockTheme);
        prefs = getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        Log.i(tag," onCreateservice LockScreenSevice");
        IntentFilter filter = new IntentFilter("android.intent.action.PHONE_STATE");
        // A high priority places this receiver early among ordered receivers of the phone-state
        // broadcast.
        filter.setPriority(999);

        this.phoneStateReceiver = new PhoneStateReceiver();
        registerReceiver(phoneStateReceiver, filter);

        flashController = new TorchController(this);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        int param;
        // From O, TYPE_APPLICATION_OVERLAY is the overlay type available to apps; older versions
        // use TYPE_SYSTEM_ERROR to draw above other windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            param = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            param = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        // The three-argument constructor takes the window type, the flags and the pixel format;
        // TRANSLUCENT lets transparent areas of the layout show through.
        layoutParams = new WindowManager.LayoutParams(
                param,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT
        );
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.TOP|Gravity.LEFT;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Cutout modes exist from Android P, which is above O_MR1; SHORT_EDGES lets the overlay
        // extend into a display cutout.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("MyApplicaion", "onDestroy");
        // dismissLock runs first so the legacy camera is released and the layout returns home
        // before the views are torn down.
        dismissLock();
        unregisterReceiver(phoneStateReceiver);
        if (screenView != null) {
            windowManager.removeView(screenView);
            // The static field is cleared so that no later code treats the detached view as
            // attached.
            screenView = null;
        }
        if (iosLayout != null) {
            iosLayout.release();
        }
        if (androidLayout != null) {
            androidLayout.release();
        }
        flashController.release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean needInitLayout = true;
        Log.i(tag," onStartCommand "+this.getClass().getSimpleName());
         // A sticky restart delivers a null intent; the method returns at once, leaving the
         // settings and the overlay as they are.
         if (intent == null) {
             Log.i(tag,"intent null"+1);
             return START_STICKY;
        } else {
             // needUnlock only hides the lock and skips the settings, visibility and system-UI
             // steps below.
             if (intent.getBooleanExtra("needUnlock", false)) {
                 dismissLock();
             } else {
                     // needInitLayout defaults to true; when it is false, settings are still read
                     // if no layout has been built yet.
                     needInitLayout = intent.getBooleanExtra("needInitLayout", true);
                 if(needInitLayout || useIosTheme == null) {
                     Log.i(tag,"checkSettingChange");
                     boolean newSimplePasscode = prefs.getBoolean("sb_simple_passcode", false);
                     boolean newUnlockPasscode = prefs.getBoolean("sb_unlock_passcode", true);
                     // The preference stores "hide content", while the field stores "show
                     // content", so the value is negated.
                     boolean newShowContent = !prefs.getBoolean("sb_hide_content",false);
                     boolean newMusicControl = prefs.getBoolean("sb_music_control",true);
                     boolean newVibration = prefs.getBoolean("sb_vibration",false);
                     boolean newUnlockSound = prefs.getBoolean("sb_unlock_sound",false);
                     boolean newTime24h = prefs.getBoolean("sb_time_24h", true);
                     boolean newBatteryPercentage = prefs.getBoolean("sb_battery_percentage", true);
                     boolean newAppleWallpaper = prefs.getBoolean("is_apple_wall", true);
                     boolean isgallery = prefs.getBoolean("is_change_gallery",false);
                     // is_change_gallery is a one-shot flag: it is cleared here but still forces
                     // setWallpaper below on this pass, even when the file name is unchanged.
                     if(isgallery) {
                         SharedPreferences.Editor editor = prefs.edit();
                         editor.putBoolean("is_change_gallery", false);
                         editor.apply();
                     }
                     String newWallpaperName = prefs.getString("wall_name", "1.jpg");
                     String newPassCode = prefs.getString("pass_code", "");
                     String newSwipeUnlockText = prefs.getString("swipe_unlock_text", getString(R.string.ios11x_lock_swipe_unlock));
                     String newSlideUnlockText = prefs.getString("slide_unlock_text", getString(R.string.ios11_lock_swipe_unlock));
                     String newCarrierName = prefs.getString("carrier_name", getString(R.string.carrier_name));
                     boolean screenLayoutChanged = false;
                     // The first read always counts as a theme change, which guarantees a layout
                     // is built.
                     if(this.useIosTheme == null) {
                         screenLayoutChanged = true;
                         this.useIosTheme = prefs.getBoolean("sb_themeX", true);
                     } else {
                         boolean newValue = prefs.getBoolean("sb_themeX", true);
                         if(newValue != this.useIosTheme) {
                             screenLayoutChanged = true;
                         }
                         this.useIosTheme = newValue;
                     }
                     // On a theme change every setting is copied and pushed to the new layout;
                     // otherwise only differing values are pushed.
                     if (screenLayoutChanged){
                         simplePasscode = newSimplePasscode;
                         unlockPasscode = newUnlockPasscode;
                         showContent = newShowContent;
                         musicControl = newMusicControl;
                         vibration = newVibration;
                         unlockSound = newUnlockSound;
                         time24h = newTime24h;
                         batteryPercentage = newBatteryPercentage;
                         appleWallpaper = newAppleWallpaper;
                         wallpaperName = newWallpaperName;
                         passCode = newPassCode;
                         swipeUnlockText = newSwipeUnlockText;
                         slideUnlockText = newSlideUnlockText;
                         carrierName = newCarrierName;
                         Log.i(tag,"readd Layout");
                         // The old view is removed before the new one is added, so the window
                         // manager holds at most one overlay from this service.
                         if(screenView !=null) {
                             windowManager.removeView(screenView);
                         }
                         // Building one layout releases and drops the other, so afterwards only
                         // the active layout field is non-null.
                         if(useIosTheme) {
                             iosLayout = new LockHomeView(this, this);
                             this.currentLayout = this.iosLayout;
                             this.screenView = iosLayout.rootLayout;
                             if(androidLayout != null) {
                                 androidLayout.release();
                                 androidLayout = null;
                             }
                         } else {
                             if(iosLayout != null) {
                                 iosLayout.release();
                                 iosLayout = null;
                             }
                             androidLayout = new LockScreenView(this, this);
                             currentLayout = androidLayout;
                             screenView = androidLayout.root;
                         }
                         currentLayout.setSimplePasscode(simplePasscode);
                         currentLayout.setUnlockPasscode(unlockPasscode);
                         currentLayout.setShowContent(showContent);
                         currentLayout.setMusicControl(musicControl);
                         currentLayout.setVibrationEnabled(vibration);
                         currentLayout.setUnlockSound(unlockSound);
                         currentLayout.setTime24h(time24h);
                         currentLayout.setBatteryPercentage(batteryPercentage);
                         currentLayout.setWallpaper(wallpaperName,appleWallpaper);
                         currentLayout.setPassCode(passCode);
                         currentLayout.setSwipeUnlockText(swipeUnlockText);
                         currentLayout.setSlideUnlockText(slideUnlockText);
                         currentLayout.setCarrierName(carrierName);
                         // The view is added only after every setting has been pushed to its
                         // layout.
                         windowManager.addView(screenView, layoutParams);
                         screenView.setSystemUiVisibility(
                                 View.SYSTEM_UI_FLAG_LOW_PROFILE
                                         | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                         | View.SYSTEM_UI_FLAG_FULLSCREEN
                                         | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                         | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                         | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                         | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                         // The listener is attached to each newly built view, since a rebuild
                         // replaces screenView.
                         screenView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
                     }else {
                         if (simplePasscode != newSimplePasscode){
                             simplePasscode = newSimplePasscode;
                             currentLayout.setSimplePasscode(simplePasscode);
                         }
                         if (unlockPasscode != newUnlockPasscode){
                             unlockPasscode = newUnlockPasscode;
                             currentLayout.setUnlockPasscode(unlockPasscode);
                         }
                         if (showContent != newShowContent){
                             showContent = newShowContent;
                             currentLayout.setShowContent(showContent);
                         }
                         if (musicControl != newMusicControl){
                             musicControl = newMusicControl;
                             currentLayout.setMusicControl(musicControl);
                         }
                         if (vibration != newVibration){
                             vibration = newVibration;
                             currentLayout.setVibrationEnabled(vibration);
                         }
                         if (unlockSound != newUnlockSound){
                             unlockSound = newUnlockSound;
                             currentLayout.setUnlockSound(unlockSound);
                         }
                         if (time24h != newTime24h){
                             time24h = newTime24h;
                             currentLayout.setTime24h(time24h);
                         }
                         if (batteryPercentage != newBatteryPercentage){
                             batteryPercentage = newBatteryPercentage;
                             currentLayout.setBatteryPercentage(batteryPercentage);
                         }
                         // isgallery forces a reload even when the wallpaper name and the source
                         // flag both match.
                         if (appleWallpaper != newAppleWallpaper ||
                         !wallpaperName.equals(newWallpaperName) ||
                         isgallery){
                             appleWallpaper = newAppleWallpaper;
                             wallpaperName = newWallpaperName;
                             currentLayout.setWallpaper(wallpaperName,appleWallpaper);
                         }
                         if (!passCode.equals(newPassCode)){
                             passCode = newPassCode;
                             currentLayout.setPassCode(passCode);
                         }
                         if (!swipeUnlockText.equals(newSwipeUnlockText)){
                             swipeUnlockText = newSwipeUnlockText;
                             currentLayout.setSwipeUnlockText(swipeUnlockText);
                         }
                         if (!slideUnlockText.equals(newSlideUnlockText)){
                             slideUnlockText = newSlideUnlockText;
                             currentLayout.setSlideUnlockText(slideUnlockText);
                         }
                         if (!carrierName.equals(newCarrierName)){
                             carrierName  = newCarrierName;
                             currentLayout.setCarrierName(carrierName);
                         }

                     }
                        // Runs after every settings read, whether or not the layout was rebuilt.
                        currentLayout.onWifiStateChanged(null);
                 }
                // For example, a start 300 ms after dismissLock with needInitLayout false sets
                // INVISIBLE, while one 500 ms later sets VISIBLE; needInitLayout true always sets
                // VISIBLE.
                if (System.currentTimeMillis() - this.lastLockTime > 400 || needInitLayout) {
                    this.visibilityState = View.VISIBLE;
                } else {
                    this.visibilityState = View.INVISIBLE;
                }
                // During a call the overlay stays hidden; PhoneStateReceiver shows it again at
                // idle if visibilityState is VISIBLE.
                if (callActive) {
                    screenView.setVisibility(View.INVISIBLE);
                } else {
                    // Called for its side effect: below M it refreshes flashController.torchOn
                    // from the camera before the lock is shown.
                    isTorchOn();
                    screenView.setVisibility(this.visibilityState);
                }
                if (androidLayout != null) {
                    // The Android-style pager is reset to page 1 on each start, and its indicator
                    // is updated 100 ms later.
                    androidLayout.pager.setCurrentItem(1);
                    androidLayout.pager.postDelayed(new SelectedIndicatorRunnable(androidLayout) ,100);
                }
                // screenView is set at this point, because a missing layout forces a build earlier
                // in this branch.
                hideSystemUi();
            }
            return START_STICKY;
        }
    }

    @Override
    public boolean stopService(Intent intent) {
        Log.i("MyApplicaion", "stopservice");
        return super.stopService(intent);
    }

    /**
     * Static, so callers without an instance can re-hide the bars; it acts on the shared
     * screenView, which must already be set.
     */
    public static void hideSystemUi() {
        screenView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
    public class PhoneStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "state" extra is compared with TelephonyManager's EXTRA_STATE values; other
            // states leave everything unchanged.
            String state = intent.getExtras().getString("state");
            if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                callActive=false;
                if(screenView!=null) {
                    // The overlay is restored only if it was showing before the call, so a lock
                    // dismissed in the meantime stays hidden.
                    if (visibilityState == View.VISIBLE)
                        screenView.setVisibility(View.VISIBLE);
                }
            } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                callActive=true;
                if(screenView!=null) {
                    screenView.setVisibility(View.INVISIBLE);
                }
            } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                callActive=true;
                if(screenView!=null) {
                    screenView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * From M the cached torchOn is returned as set by turnOnTorch and turnOffTorch; below M it is
     * read back from the camera's flash mode.
     */
    public boolean isTorchOn() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Once dismissLock has released the legacy camera, the torch is reported off without
            // touching the camera.
            if (flashController.released) {
                return false;
            }
            // the legacy camera API reports the torch state through the flash mode
            try {
                flashController.parameters = flashController.camera.getParameters();
                flashController.torchOn = flashController.parameters.getFlashMode().equals("torch");
            } catch (Exception e) {
                // Any failure, including a null flash mode, is treated as torch off.
                flashController.torchOn = false;
            }
        }
        return flashController.torchOn;
    }

    /**
     * Slides the overlay after a drag ends: off the top and then dismissed when unlocking, or back
     * to its resting position otherwise.
     */
    public void animateEndMove(boolean unlock) {
        Log.i(this.tag, "endMoveEvent " + unlock);
        if (unlock) {
            // The slide starts from the current Y but at least three quarters up: with height 2000
            // and Y -200, startY is min(-200, -1500) = -1500 and distance is -2000 + 1500 = -500.
            int startY = Math.min((int) this.screenView.getY(), this.screenView.getHeight() * -3 / 4);
            final int distance = -this.screenView.getHeight() - startY;
            new CountDownTimer(300L, 1L) {
                public void onFinish() {
                    // After the slide the lock is hidden and the view is moved back to 0, so the
                    // next showing starts in place.
                    LockScreenService.this.dismissLock();
                    LockScreenService.this.screenView.setY(0.0F);
                    LockScreenService.this.layoutParams.y = 0;
                }

                public void onTick(long millisUntilFinished) {
                    // Progress is linear in elapsed time: with 150 ms remaining, Y = -1500 + 0.5 *
                    // -500 = -1750.
                    LockScreenService.this.screenView.setY(startY + (int) ((300L - millisUntilFinished) * 1.0F / 300.0F * distance));
                }
            }.start();
            return;
        }
            // Without an unlock, Y returns from its current value to 0 over 200 ms: starting at
            // -400, it reaches -200 with 100 ms left.
            final int startY = (int) this.screenView.getY();
            new CountDownTimer(200L, 1L) {
                public void onFinish() {
                    LockScreenService.this.screenView.setY(0.0F);
                }

                public void onTick(long millisUntilFinished) {
                    LockScreenService.this.screenView.setY((int) (millisUntilFinished * 1.0F / 200.0F * startY));
                }
            }.start();
        }

    /**
     * Failures are caught and leave torchOn unchanged.
     */
    public void turnOffTorch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                CameraManager cameraManager = flashController.cameraManager;
                if (cameraManager != null) {
                    // The torch is set on the first camera id the manager lists.
                    cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], false);
                    flashController.torchOn = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!flashController.released) {
            try {
                flashController.parameters = flashController.camera.getParameters();
                flashController.parameters.setFlashMode("off");
                flashController.camera.setParameters(flashController.parameters);
                flashController.camera.stopPreview();
                flashController.torchOn = false;
            } catch (Exception e) {
            }
        }
    }

    public void turnOnTorch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                CameraManager cameraManager = flashController.cameraManager;
                if (cameraManager != null) {
                    cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], true);
                    flashController.torchOn = true;
                }
            } catch (Exception e) {
                Log.e("FlashLightProvider", e.toString());
            }
        } else if (!flashController.released) {
            // Below M, the default camera is opened lazily on first use; Camera.open may return
            // null, in which case nothing happens.
            if (flashController.camera == null) {
                flashController.camera = Camera.open();
            }
            Camera camera = flashController.camera;
            if (camera != null) {
                try {
                    flashController.parameters = camera.getParameters();
                    flashController.parameters.setFlashMode("torch");
                    flashController.camera.setParameters(flashController.parameters);
                    // With the legacy API the flash lights in torch mode only while a preview is
                    // running.
                    flashController.camera.startPreview();
                    flashController.torchOn = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public void dismissLock() {
        // The recorded time lets onStartCommand keep the overlay hidden if it is restarted within
        // 400 ms.
        this.lastLockTime = System.currentTimeMillis();
        // Below M the camera is released and marked released, so the torch methods leave it alone
        // afterwards.
        if(flashController != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Camera camera = flashController.camera;
            if (camera != null) {
                camera.release();
            }
            flashController.released = true;
        }
        // INVISIBLE here also stops PhoneStateReceiver from reshowing the overlay when a call
        // ends.
        visibilityState = View.INVISIBLE;
        if(screenView != null) {
            screenView.setVisibility(View.INVISIBLE);
        }
        // Layouts that implement PassCodeListener are returned to the HOME state, so the next
        // showing starts there.
        if(currentLayout instanceof PassCodeListener) {
            ((PassCodeListener)currentLayout).navigateTo(LockHomeView.LockState.HOME);
        }
    }
}
