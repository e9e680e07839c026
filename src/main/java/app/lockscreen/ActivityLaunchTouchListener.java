/*
 * Touch handler for the lock home camera button. Pressing grows the button, and lifting shrinks it
 * back and opens TransparentActivity with ACTIVITY_CALL 2 through startActivityLogged. The state
 * it touches lives in the LockHomeView passed in: this listener only reads that view's context and
 * cameraButton and calls its animateScale.
 */
package app.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.sysaVik.theme.LockHomeView;
import com.sysaVik.theme.TransparentActivity;
import com.safedk.android.utils.Logger;

public class ActivityLaunchTouchListener implements View.OnTouchListener
{
    public final LockHomeView widget;

    public ActivityLaunchTouchListener(LockHomeView lockHomeView)
    {
        widget = lockHomeView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // Every event is consumed. A cancelled gesture scales the button back and launches nothing.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // The scale values here are passed in reverse on up and cancel, so the button
                // returns to its resting size whichever way the gesture ends.
                widget.animateScale(widget.cameraButton, 1f, 1.5f, 1f, 1.5f);
                return true;

            case MotionEvent.ACTION_UP:
                widget.animateScale(widget.cameraButton, 1.5f, 1f, 1.5f, 1f);
                Intent cameraIntent = new Intent(widget.context, TransparentActivity.class);
                cameraIntent.putExtra("ACTIVITY_CALL", 2);
                // NEW_TASK lets the start work from a context that is not an activity. CLEAR_TOP
                // clears any activities above an existing TransparentActivity in its task.
                cameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityLogged(widget.context, cameraIntent);
                break;

            case MotionEvent.ACTION_CANCEL:
                widget.animateScale(widget.cameraButton, 1.5f, 1f, 1.5f, 1f);
                break;

        }

        // Returning true on ACTION_DOWN claims the gesture, which is what lets the later UP and
        // CANCEL events reach this listener.
        return true;
    }

    // Logs the call, then starts the activity unless the intent is null.
    public static void startActivityLogged(Context context, Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
