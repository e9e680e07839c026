/*
 * Opens one chosen target from the lock screen and then hands control back to it. onCreate starts
 * LockScreenService with a needUnlock extra and registers a HomeKeyWatcher. It then reads the
 * ACTIVITY_CALL extra to launch one target: the emergency dialer, camera, calculator, alarm,
 * wireless or airplane settings, a passed PendingIntent, or the settings screen.
 * finishWithLockScreen scans any captured photo, unregisters the receiver, starts the service with
 * needLayout, and finishes. It runs on home or recents presses, on most launch failures, and when
 * the activity returns to the foreground after a pause.
 */
package com.sysaVik.theme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.lockscreen.ShowStoragePermissionToast;
import com.sysaVik.mainsetting.MainSettingActivity;
import calculator.CalculatorLaunchCache;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TransparentActivity extends Activity {

    /**
     * Created in onCreate; onDestroy and finishWithLockScreen dereference it, so both rely on
     * onCreate having run first.
     */
    public HomeKeyWatcher homeWatcher;
    /**
     * Set only once a camera capture is prepared; finishWithLockScreen scans this path when it is
     * non-null.
     */
    public String photoPath;

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent serInt = new Intent(TransparentActivity.this,  LockScreenService.class);
        serInt.putExtra("needUnlock", true);
        // On API 23 and up without overlay permission, the service is not started and the case is
        // only logged; finishWithLockScreen repeats this check for its needLayout start.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(TransparentActivity.this)) {
            Log.i("TransparentActivity", " need permission to show lock screen");
        } else {
            startService(serInt);
        }
        Log.i("TransparentActivity", "onCreate");

        homeWatcher = new HomeKeyWatcher(TransparentActivity.this);
        // Home and recents both leave through finishWithLockScreen, so either key returns the user
        // to the lock screen instead of leaving this activity in the background.
        homeWatcher.listener = new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomePressed() {
                Log.i("TransparentActivity", "onHomePressed");
                finishWithLockScreen();
            }

            @Override
            public void onRecentPressed() {
                Log.i("TransparentActivity", "onRecentPressed");
                finishWithLockScreen();
            }
        };
        // Created through the watcher instance because HomeKeyReceiver is an inner class bound to
        // it.
        homeWatcher.receiver = homeWatcher.new HomeKeyReceiver();

        if (homeWatcher.receiver != null) {
            // Registered on this activity, which is the context handed to the watcher.
            // finishWithLockScreen and onDestroy both unregister it and null the field, so the
            // receiver is not unregistered twice.
            homeWatcher.context.registerReceiver(homeWatcher.receiver, homeWatcher.filter);
        }

        photoPath = null;

        // A missing extra gives 0, which matches no case, so default finishes at once.
        int activityCall = getIntent().getIntExtra("ACTIVITY_CALL", 0);
        switch (activityCall) {
            case 6: {
                Intent airplaneSettingIntent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                airplaneSettingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(airplaneSettingIntent);
                break;
            }

            case 5: {
                Intent wirelessSettingIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                wirelessSettingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(wirelessSettingIntent);
                break;
            }

            case 2: {
                // The capture steps run only if some app resolves ACTION_IMAGE_CAPTURE; otherwise
                // nothing is launched and the case just breaks.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    // The name is JPEG_ followed by the yyyyMMdd_HHmmss time, so two captures
                    // within the same second get the same name.
                    String imageFileName = "JPEG_" + timeStamp + ".jpg";
                    File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

                    File photoFile = new File(storageDir, imageFileName);

                    // From API 24 the file is shared as a FileProvider content URI with a read
                    // grant, since plain file URIs cannot be handed to other apps there; older
                    // versions pass the file URI directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        takePictureIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri photoURI = FileProvider.getUriForFile(this,
                                "com.lock.ioslock.screenlock.iosscreenlock.fileProvider",
                                photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    } else {
                        takePictureIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    }

                    // Recorded before the launch so finishWithLockScreen can scan the file later.
                    photoPath = photoFile.getAbsolutePath();

                    try {
                        startActivity(takePictureIntent);
                    } catch (Exception e) {
                        // If the camera cannot start, a toast is shown and the user goes back to
                        // the lock screen; the break skips the media store insert.
                        Toast.makeText(TransparentActivity.this, "Please add storeage permission", Toast.LENGTH_SHORT).show();
                        finishWithLockScreen();
                        break;
                    }

                    try {
                        // Adds a media store row that points at the expected file path. A failure
                        // here only shows a permission toast and leaves the camera running.
                        ContentValues image = new ContentValues();
                        image.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                        image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        image.put(MediaStore.Images.Media.DATA, photoPath);
                        image.put(MediaStore.Images.Media.ORIENTATION, "0");

                        this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
                    } catch (Exception e) {
                        runOnUiThread(new ShowStoragePermissionToast(TransparentActivity.this));
                    }
                }
                break;
            }

            case 3: {
                // Reuses the cached calculator intent while it still resolves to an exported
                // activity, and clears the cache otherwise, including when resolving throws.
                PackageManager pm = getPackageManager();
                Intent calculatorIntent = null;
                try {
                    if (CalculatorLaunchCache.intent != null){
                        ActivityInfo activityInfo;
                        activityInfo = CalculatorLaunchCache.intent.resolveActivityInfo(pm, CalculatorLaunchCache.intent.getFlags());
                        if (activityInfo != null && activityInfo.exported){
                            calculatorIntent = CalculatorLaunchCache.intent;
                        }
                        else {
                            CalculatorLaunchCache.intent = null;
                        }
                    }
                }
                catch (Exception ex){
                    CalculatorLaunchCache.intent = null;
                }
                // Reached with a null cache both when nothing was cached and when the check above
                // cleared it. The scan takes the first installed package whose lowercase name
                // contains calcul.
                if (CalculatorLaunchCache.intent == null){
                    calculatorIntent = null;
                    List<PackageInfo> packList = pm.getInstalledPackages(0);
                    for (int i = 0; i < packList.size(); i++) {
                        PackageInfo packInfo = packList.get(i);
                        String calculateApp = packInfo.packageName.toString().toLowerCase();
                        if (calculateApp.contains("calcul")) {
                            // getLaunchIntentForPackage can return null, so a matching package
                            // without a launcher activity leaves calculatorIntent null and the
                            // store search opens instead.
                            calculatorIntent = pm.getLaunchIntentForPackage(packInfo.packageName);
                            CalculatorLaunchCache.intent = calculatorIntent;
                            break;
                        }
                    }
                }
                // With no calculator, a Calculator search opens in an app store; if no app handles
                // the market scheme, the same search opens as a web page.
                if (calculatorIntent == null) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=Calculator"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    catch (ActivityNotFoundException anfe) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=Calculator"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    catch (Exception ex) {
                        finishWithLockScreen();
                        break;
                    }
                }

                // A failed calculator launch returns the user to the lock screen.
                if (calculatorIntent != null) {
                    try {
                        calculatorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(calculatorIntent);
                    }
                    catch (Exception e) {
                        finishWithLockScreen();
                        break;
                    }
                }
                break;
            }

            case 4: {
                Intent alarmIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
                alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Without an alarm app, the user goes straight back to the lock screen.
                try {
                    startActivity(alarmIntent);
                } catch (Exception e) {
                    finishWithLockScreen();
                }
                break;
            }

            case 1: {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // Tries the phone app's emergency dialer component first. If that does not resolve
                // or fails to start, it falls back to the dialer's DIAL action. If that fails too,
                // the user goes back to the lock screen.
                intent.setComponent(ComponentName.unflattenFromString("com.android.phone/.EmergencyDialer"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (intent.resolveActivity(getPackageManager()) != null){
                    try {
                        startActivity(intent);
                    }catch (Exception e){
                        try {
                            intent = new Intent("com.android.phone.EmergencyDialer.DIAL");
                            // setFlags replaces the flags set earlier; NO_USER_ACTION keeps this
                            // launch from being reported as a user leave hint to the activity
                            // being left.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                            startActivity(intent);
                        }
                        catch (Exception ex){
                            finishWithLockScreen();
                        }
                        // Printed whether or not the fallback started.
                        e.printStackTrace();
                    }
                }
                else {
                    try {
                        intent = new Intent("com.android.phone.EmergencyDialer.DIAL");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        startActivity(intent);
                    }
                    catch (Exception ex){
                        finishWithLockScreen();
                    }
                }

                break;
            }


            case 7: {

                // Sends the PendingIntent supplied by the caller with result code 1, and the empty
                // callback ignores completion. If the intent was cancelled, the user returns to
                // the lock screen.
                final PendingIntent contentIntent = getIntent().getParcelableExtra( "pendingIntent" );

                try {
                    PendingIntent.OnFinished onFinished = new PendingIntent.OnFinished() {
                        @Override
                        public void onSendFinished( PendingIntent pendingIntent, Intent intent, int i, String s, Bundle bundle ) {

                        }
                    };

                    contentIntent.send( 1, onFinished, null);

                } catch (PendingIntent.CanceledException e) {
                    System.out.println( "Sending contentIntent failed: " );
                    finishWithLockScreen();
                }

                break;
            }

            //Lock setting
            case 8: {
                // Opens the app's own settings screen.
                Intent myIntent = new Intent(this, MainSettingActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
                break;
            }

            default:
                finishWithLockScreen();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("TransparentActivity", "onDestroy");
        // Skips the unregister when finishWithLockScreen has already done it and nulled the
        // receiver.
        if (homeWatcher.receiver != null) {
            homeWatcher.context.unregisterReceiver(homeWatcher.receiver);
            homeWatcher.receiver = null;
        }
    }

    public final void finishWithLockScreen() {
        if (photoPath != null) {
            // Scanning makes the captured photo visible to gallery apps; the callback only logs
            // the path.
            MediaScannerConnection.scanFile(this, new String[]{photoPath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("TransparentActivity", "Scanned " + path);
                        }
                    });
        }
        if (homeWatcher.receiver != null) {
            homeWatcher.context.unregisterReceiver(homeWatcher.receiver);
            homeWatcher.receiver = null;
        }
        Intent serInt = new Intent(TransparentActivity.this,  LockScreenService.class);
        // Sends the needLayout extra, the counterpart to the needUnlock start in onCreate.
        serInt.putExtra("needLayout", true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(TransparentActivity.this)) {
            Log.i("TransparentActivity", " need permission to show lock screen");
        } else {
            startService(serInt);
        }
        Log.i("TransparentActivity", "finish ");
        finish();
    }

    /**
     * Starting a target usually pauses this activity, so this flag lets the next onResume send the
     * user back to the lock screen.
     */
    public boolean wasPaused = false;
    @Override
    public void onPause() {
        super.onPause();
        Log.i("TransparentActivity", "onPause");
        wasPaused = true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.i("TransparentActivity", "onRestart");
        finishWithLockScreen();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("TransparentActivity", "onResume");
        // The first onResume after onCreate sees false and keeps the activity while the target
        // starts; any later resume finishes it.
        if(wasPaused){
            finishWithLockScreen();
        }
    }
}
