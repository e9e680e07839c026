/*
 * Builds and runs the swipe-up control panel. createView inflates the layout once and registers a
 * settings observer. bindViews then looks up each control, shows the current brightness, volume,
 * torch, rotation, Do Not Disturb, Wi-Fi, Bluetooth and music state, and attaches a listener
 * object to each. Those listener classes keep a reference to this instance and read or write its
 * public fields, such as playing, audioManager and the buttons. Calls must go createView, then
 * bindViews (which needs rootView), and release when the panel is dropped, which unregisters what
 * the first two registered.
 */
package app.lockscreen;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.session.PlaybackState;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lock.ioslock.screenlock.iosscreenlock.R;
import com.sysaVik.theme.LockScreenService;
import com.sysaVik.theme.MusicControlService;
import com.sysaVik.theme.PassCodeListener;
import com.sysaVik.theme.VerticalSeekBar;

public class ControlCenterView {
    /**
     * Holds music-player metadata-change actions. It is rebuilt on every createView call.
     */
    public IntentFilter metaFilter;
    public TextView musicTitle, musicSubTitle;
    public LinearLayout group1Layout;
    public LinearLayout group2Layout;
    public VerticalSeekBar brightnessSeekBar;
    public VerticalSeekBar volumeSeekBar;
    public ImageView flashlightButton;
    public ImageView dndButton;
    public ImageView cameraButton;
    public ImageView calculatorButton;
    public ImageView alarmButton;
    public ImageView rotationButton;
    public ImageView bluetoothButton;
    public ImageView wifiButton;
    public ImageView playButton;
    public ImageView nextButton;
    public ImageView previousButton;
    public TextView settingsText;
    /**
     * Play state shown by the play button. It is set from MusicControlService.playbackState in
     * bindViews and musicReceiver, and flipped by MusicPlayPauseListener on each tap.
     */
    public boolean playing = false;
    /**
     * release treats a non-null brightnessLayout as the sign that bindViews has run and
     * musicReceiver is registered.
     */
    public RelativeLayout brightnessLayout;
    public RelativeLayout volumeLayout;
    public BluetoothAdapter bluetoothAdapter;
    public WifiManager wifiManager;
    public Context context;
    /**
     * Receives onSettingsRequested and onWifiStateChanged callbacks from the panel's listeners.
     */
    public PassCodeListener host;
    /**
     * bindViews casts this to LockScreenService to read the torch state, so it must be that type
     * by the time bindViews runs.
     */
    public LockHost parent;
    public NotificationManager notificationManager;
    public AudioManager audioManager;
    /**
     * Read by SettingsTouchListener to decide whether settings opens directly or goes through the
     * host behind the passcode.
     */
    public boolean locked;
    /**
     * Created and registered once by createView, and unregistered by release.
     */
    public VolumeObserver volumeObserver;
    /**
     * Refreshes title, artist and play state on each com.lockscreen.MEDIA_UPDATE broadcast. Only
     * STATE_PLAYING counts as playing.
     */
    public BroadcastReceiver musicReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            ControlCenterView.this.musicTitle.setText(MusicControlService.trackTitle);
            ControlCenterView.this.musicSubTitle.setText(MusicControlService.artistName);
            if (MusicControlService.playbackState == PlaybackState.STATE_PLAYING) {
                ControlCenterView.this.playing = true;
            } else {
                ControlCenterView.this.playing = false;
            }
            ControlCenterView.this.updatePlayButton();
        }
    };
    /**
     * Inflated on the first createView call and reused by later ones.
     */
    public View rootView;

    public SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // The slider runs from 0 to 100, and the system setting takes 0 to 255. For example,
            // progress 40 gives 0.4, which is written as 102.
            float brightness = progress / (float) 100;
            try {
                // Manual mode is set first so the written level is not overridden by automatic
                // brightness.
                Settings.System.putInt(ControlCenterView.this.context.getContentResolver(), "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(ControlCenterView.this.context.getContentResolver(), "screen_brightness", (int) (brightness * 255));
            } catch (Exception e) {
                // Writing system settings throws without the write-settings permission. Because
                // onProgressChanged fires on every step, the toast can repeat while dragging.
                Toast.makeText(ControlCenterView.this.context, "Please add write setting permission", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            // Grows the slider 3% while it is dragged; onStopTrackingTouch shrinks it back.
            ControlCenterView.this.animateScale(seekBar, 1.0f, 1.03f, 1.0f, 1.03f);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            ControlCenterView.this.animateScale(seekBar, 1.03f, 1.0f, 1.03f, 1.0f);
        }
    };

    public SeekBar.OnSeekBarChangeListener volumeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // Progress is used as the raw STREAM_MUSIC index, so the slider and the stream share
            // one scale. Flags 0 means no system volume UI is shown.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            ControlCenterView.this.animateScale(seekBar, 1f, 1.03f, 1f, 1.03f);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            ControlCenterView.this.animateScale(seekBar, 1.03f, 1f, 1.03f, 1f);
        }
    };

    /**
     * Only stores the three references. Views are created later, by createView and bindViews.
     */
    public ControlCenterView(Context context, LockHost lockHost, PassCodeListener passCodeListener) {
        // Built but never registered.
        new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String artist = intent.getStringExtra("artist");
                Log.i("ControlCenterView", intent.getAction() + " / " + intent.getStringExtra("command"));
                ControlCenterView.this.musicTitle.setText(intent.getStringExtra("track"));
                ControlCenterView.this.musicSubTitle.setText(artist);
                ControlCenterView.this.updatePlayButton();
            }
        };
        this.context = context;
        parent = lockHost;
        host = passCodeListener;
    }

    /**
     * Repeated calls reuse rootView and the observer, but metaFilter is replaced each time.
     * Inflating with a null parent drops the root element's layout params until the caller adds
     * the view to a parent.
     */
    public View createView() {
        if (rootView == null) {
            rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.control_center_layout, null);
        }
        // The null guard keeps repeated calls to one registration. With notifyForDescendants true,
        // it fires on every Settings.System change, not only volume.
        if (volumeObserver == null) {
            // new Handler() binds to the calling thread's looper, so onChange runs there and
            // createView must be called on a looper thread.
            volumeObserver = new VolumeObserver(new Handler());
            context.getContentResolver().
                    registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
        }
        metaFilter = new IntentFilter();
        metaFilter.addAction("com.android.music.metachanged");
        metaFilter.addAction("com.htc.music.metachanged");
        metaFilter.addAction("fm.last.android.metachanged");
        metaFilter.addAction("com.sec.android.app.music.metachanged");
        metaFilter.addAction("com.nullsoft.winamp.metachanged");
        metaFilter.addAction("com.amazon.mp3.metachanged");
        metaFilter.addAction("com.zing.mp3.metachanged");
        metaFilter.addAction("com.miui.player.metachanged");
        metaFilter.addAction("com.real.IMP.metachanged");
        metaFilter.addAction("com.sonyericsson.music.metachanged");
        metaFilter.addAction("com.rdio.android.metachanged");
        metaFilter.addAction("com.samsung.sec.android.MusicPlayer.metachanged");
        metaFilter.addAction("com.andrew.apollo.metachanged");
        return rootView;
    }

    /**
     * For a panel that is being discarded: unregisters the settings observer and, once bindViews
     * has registered it, musicReceiver.
     */
    public void release() {
        context.getContentResolver().unregisterContentObserver(volumeObserver);
        if (brightnessLayout != null) {
            context.unregisterReceiver(musicReceiver);
        }
    }

    /**
     * Reads each setting and service once to set the initial icons. After this, only the
     * listeners, the observer and musicReceiver update them.
     */
    public void  bindViews() {
        int brightness;
        brightnessLayout = rootView.findViewById(R.id.control_center_brightness);
        brightnessSeekBar = rootView.findViewById(R.id.brightness_seekbar);
        // Uses a 0 to 100 scale, which brightnessListener maps onto 0 to 255.
        brightnessSeekBar.setMax(100);
        // mutate gives this seekbar its own thumb drawable, so hiding it does not change other
        // views that share the same drawable state.
        brightnessSeekBar.getThumb().mutate().setAlpha(0);
        try {
            brightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            // A missing setting shows the slider at 0.
            brightness = 0;
        }
        // Dividing by 2.55 maps 0–255 onto 0–100. For example, 128 gives 50.19, which is truncated
        // to 50.
        brightnessSeekBar.setProgress((int) (brightness/2.55));
        brightnessSeekBar.setOnSeekBarChangeListener(brightnessListener);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        volumeLayout = rootView.findViewById(R.id.control_center_volume);
        volumeSeekBar = rootView.findViewById(R.id.volume_seekbar);
        // VolumeSyncRunnable runs on its own thread, so its work may finish after bindViews
        // returns.
        new Thread(new VolumeSyncRunnable(this)).start();
        volumeSeekBar.getThumb().mutate().setAlpha(0);
        volumeSeekBar.setOnSeekBarChangeListener(volumeListener);

        group2Layout = rootView.findViewById(R.id.control_center_group_2);
        // The group scales to 103% while pressed and consumes its own touches.
        group2Layout.setOnTouchListener(new ScaleTouchListener2(this));
        playButton = rootView.findViewById(R.id.control_center_music_control_play);
        previousButton = rootView.findViewById(R.id.control_center_music_control_previous);
        nextButton = rootView.findViewById(R.id.control_center_music_control_next);
        musicTitle = rootView.findViewById(R.id.control_center_music_title);
        musicSubTitle = rootView.findViewById(R.id.control_center_music_sub_title);
        // The play button's listener sends media keys through audioManager, which is assigned
        // earlier in this method.
        playButton.setOnClickListener(new MusicPlayPauseListener(this));
        previousButton.setOnClickListener(new MediaPreviousClickListener(this));
        nextButton.setOnClickListener(new MediaNextClickListener(this));

        flashlightButton = rootView.findViewById(R.id.control_center_flash_light);
        // The cast needs parent to be a LockScreenService; any other LockHost makes it throw
        // ClassCastException.
        if (((LockScreenService) parent).isTorchOn()) {
            flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_on);
            flashlightButton.setBackgroundResource(R.drawable.control_center_flash_light_on_shape);
        } else {
            flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
            flashlightButton.setBackgroundResource(R.drawable.control_center_group_shape);
        }
        flashlightButton.setClickable(true);
        // Without a camera flash, the button is disabled and gets no touch listener.
        if (!context.getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
            flashlightButton.setEnabled(false);
        } else {
            flashlightButton.setOnTouchListener(new FlashlightTouchListener(this));
        }

        cameraButton = rootView.findViewById(R.id.control_center_camera);
        cameraButton.setClickable(true);
        cameraButton.setOnTouchListener(new ActivityCallTwoTouchListener(this));

        calculatorButton = rootView.findViewById(R.id.control_center_calculator);
        calculatorButton.setClickable(true);
        calculatorButton.setOnTouchListener(new ActivityCallThreeTouchListener(this));

        alarmButton = rootView.findViewById(R.id.control_center_alarm);
        alarmButton.setClickable(true);
        alarmButton.setOnTouchListener(new ActivityCallFourTouchListener(this));

        rotationButton = rootView.findViewById(R.id.control_center_lock_rotate);
        try {
            // accelerometer_rotation is 1 when auto-rotate is on. If the setting is missing, the
            // icon stays as the layout defines it.
            if (Settings.System.getInt(this.context.getContentResolver(), "accelerometer_rotation") == 1) {
                rotationButton.setImageResource(R.drawable.ios11_control_center_lock_device_on);
                rotationButton.setBackgroundResource(R.drawable.control_center_group_3_shape);
            } else {
                rotationButton.setImageResource(R.drawable.ios11_control_center_lock_device_off);
                rotationButton.setBackgroundResource(R.drawable.control_center_group_shape);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        rotationButton.setClickable(true);
        rotationButton.setOnTouchListener(new RotationTouchListener(this));

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        dndButton = rootView.findViewById(R.id.control_center_dnd);
        // Before M, DND is read from the zen_mode global, where 0 means off. From M on, an
        // interruption filter other than INTERRUPTION_FILTER_ALL is shown as DND on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                if (Settings.Global.getInt(this.context.getContentResolver(), "zen_mode") == 0) {
                    dndButton.setImageResource(R.drawable.ios11_control_center_dnd_off);
                    dndButton.setBackgroundResource(R.drawable.control_center_group_shape);
                } else {
                    dndButton.setImageResource(R.drawable.ios11_control_center_dnd_on);
                    dndButton.setBackgroundResource(R.drawable.control_center_group_3_shape);
                }
            } catch (Settings.SettingNotFoundException e2) {
                e2.printStackTrace();
            }
        } else if (this.notificationManager.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_ALL) {
            dndButton.setImageResource(R.drawable.ios11_control_center_dnd_on);
            dndButton.setBackgroundResource(R.drawable.control_center_group_3_shape);
        } else {
            dndButton.setImageResource(R.drawable.ios11_control_center_dnd_off);
            dndButton.setBackgroundResource(R.drawable.control_center_group_shape);
        }
        dndButton.setClickable(true);
        dndButton.setOnTouchListener(new DndTouchListener(this));
        group1Layout = rootView.findViewById(R.id.control_center_group_1);
        group1Layout.setOnTouchListener(new ScaleTouchListener(this));

        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiButton = rootView.findViewById(R.id.control_center_wifi);
        if (wifiManager.isWifiEnabled()) {
            wifiButton.setImageResource(R.drawable.ios11_control_center_wifi_on);
            wifiButton.setBackgroundResource(R.drawable.control_center_wifi_on_shape);
        } else {
            wifiButton.setImageResource(R.drawable.ios11_control_center_wifi_off);
            wifiButton.setBackgroundResource(R.drawable.control_center_wifi_off_shape);
        }
        wifiButton.setOnClickListener(new WifiToggleListener(this));
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothButton = rootView.findViewById(R.id.control_center_bluetooth);
        if (bluetoothAdapter.isEnabled()) {
            bluetoothButton.setImageResource(R.drawable.ios11_control_center_bluetooth_on);
            bluetoothButton.setBackgroundResource(R.drawable.control_center_wifi_on_shape);
        } else {
            bluetoothButton.setImageResource(R.drawable.ios11_control_center_bluetooth_off);
            bluetoothButton.setBackgroundResource(R.drawable.control_center_wifi_off_shape);
        }
        bluetoothButton.setOnClickListener(new BluetoothToggleListener(this));

        // The cellular and airplane views are not kept in fields; only their click listeners are
        // attached.
        ImageView cellularNetwork = rootView.findViewById(R.id.control_center_cellular);
        cellularNetwork.setOnClickListener((new CellularClickListener(this)));

        ImageView airPlaneMode = rootView.findViewById(R.id.control_center_airplane);
        airPlaneMode.setOnClickListener(new AirplaneModeClickListener(this));

        settingsText = rootView.findViewById(R.id.control_center_settings);
        settingsText.setOnTouchListener(new SettingsTouchListener(this));

        // musicReceiver writes to musicTitle and musicSubTitle, so it is registered only after
        // both have been looked up.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.lockscreen.MEDIA_UPDATE");
        context.registerReceiver(musicReceiver, mIntentFilter);
        // Shows the current track at once instead of waiting for the next broadcast.
        musicTitle.setText(MusicControlService.trackTitle);
        musicSubTitle.setText(MusicControlService.artistName);
        if (MusicControlService.playbackState == PlaybackState.STATE_PLAYING) {
            playing = true;
        } else {
            playing = false;
        }
        updatePlayButton();
    }

    /**
     * Pops a view in from its center over 200 ms, scaling and fading from 0 to 1.
     */
    public final void animateIn(View v) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1f);
        // The pivot uses the measured size, so the view must already be measured for the scale to
        // center correctly.
        v.setPivotX(v.getMeasuredWidth() / 2);
        v.setPivotY(v.getMeasuredHeight() / 2);
        ObjectAnimator.ofPropertyValuesHolder(v, scaleX, scaleY, alpha).setDuration(200).start();
        // Alpha is set to 0 before the view becomes visible, so it does not show at full opacity
        // before the animator's first frame.
        v.setAlpha(0.0f);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Runs a 200 ms scale from start to end on each axis. Callers pass matching X and Y pairs, for
     * example 1.0 to 1.03 on press.
     */
    public void animateScale(View v, float startX, float endX, float startY, float endY) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", startX, endX);
        ObjectAnimator.ofPropertyValuesHolder(v, scaleX, PropertyValuesHolder.ofFloat("scaleY", startY, endY)).setDuration(200).start();
    }

    public final void updatePlayButton() {
        if (playing) {
            playButton.setImageResource(R.drawable.ios11_control_center_music_pause);
        } else {
            playButton.setImageResource(R.drawable.ios11_control_center_music_play);
        }
    }

    /**
     * Keeps the volume slider at the current STREAM_MUSIC level whenever an observed setting
     * changes.
     */
    public class VolumeObserver extends ContentObserver {
        public VolumeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The null checks cover changes that arrive after createView registers the observer
            // but before bindViews assigns these fields.
            if (ControlCenterView.this.volumeSeekBar != null && ControlCenterView.this.audioManager != null) {
                // Sets progress to the raw stream index, which matches volumeListener's
                // progress-to-volume mapping.
                ControlCenterView.this.volumeSeekBar.setProgress(ControlCenterView.this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
        }
    }
}
