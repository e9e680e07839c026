package app.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.sysaVik.theme.TransparentActivity;
import com.safedk.android.utils.Logger;

/**
 * Settings shortcut with press feedback. A quick tap opens TransparentActivity with ACTIVITY_CALL
 * 8, or asks the host to open settings after the passcode while locked.
 */
public class SettingsTouchListener implements View.OnTouchListener
{
    public float mDownX;
    public float mDownY;
    public final ControlCenterView owner;

    public SettingsTouchListener(ControlCenterView view)
    {
        owner = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A cancel only restores the scale.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.mDownX = event.getX();
                this.mDownY = event.getY();
                this.owner.animateScale(v, 1.0f, 1.03f, 1.0f, 1.03f);
                break;
            case MotionEvent.ACTION_UP:
                this.owner.animateScale(v, 1.03f, 1.0f, 1.03f, 1.0f);
                // Limits are 20 px per axis and under 200 ms. For example, lifting 15 px away
                // after 150 ms counts, but 21 px or 200 ms does not.
                // Only a short tap that barely moved counts as a click.
                if (Math.abs(this.mDownX - event.getX()) <= 20.0f && Math.abs(this.mDownY - event.getY()) <= 20.0f && event.getEventTime() - event.getDownTime() < 200) {
                    // While locked, the tap goes to host.onSettingsRequested, behind the passcode.
                    if (!this.owner.locked) {
                        Intent i = new Intent(this.owner.context, TransparentActivity.class);
                        i.putExtra("ACTIVITY_CALL", 8);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityLogged(this.owner.context, i);
                        break;
                    } else {
                        this.owner.host.onSettingsRequested();
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                this.owner.animateScale(v, 1.03f, 1.0f, 1.03f, 1.0f);
                break;
        }
        return true;
    }

    // Logs the call, then starts the activity unless the intent is null.
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
