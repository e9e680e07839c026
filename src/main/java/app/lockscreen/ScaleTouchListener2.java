/*
 * Touch handler that grows the touched view to 103% on press and shrinks it back on release or
 * cancel, using the panel's animateScale.
 */
package app.lockscreen;

import android.view.MotionEvent;
import android.view.View;

public class ScaleTouchListener2 implements View.OnTouchListener
{

    public final ControlCenterView controlCenter;

    public ScaleTouchListener2(ControlCenterView view)
    {
        controlCenter = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.controlCenter.animateScale(v, 1.0f, 1.03f, 1.0f, 1.03f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.controlCenter.animateScale(v, 1.03f, 1.0f, 1.03f, 1.0f);
                break;
        }
        // Returning true claims the gesture so UP and CANCEL follow, and it also keeps any click
        // listener on the view from firing.
        return true;
    }
}
