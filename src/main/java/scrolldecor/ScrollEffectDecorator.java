package scrolldecor;

import android.view.MotionEvent;
import android.view.View;

import scrolladapter.ScrollViewAdapter;

/**
 * Over-scroll bounce: a drag past the top or bottom moves the view by a third of the finger's
 * travel (translationY) and the view springs back to 0 on release.
 */
public class ScrollEffectDecorator implements View.OnTouchListener {
    public static final float DAMPING = 3f;
    public final ScrollViewAdapter adapter;
    public boolean tracking;
    public float lastY;

    public ScrollEffectDecorator(ScrollViewAdapter adapter) {
        this.adapter = adapter;
        adapter.getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter.getView().setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates, because the view's own ones shift with its translation.
        float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.tracking = true;
                this.lastY = y;
                return false;
            case MotionEvent.ACTION_MOVE: {
                // A drag that began on a child reaches this listener without its down event.
                if (!this.tracking) {
                    this.tracking = true;
                    this.lastY = y;
                    return false;
                }
                float dy = y - this.lastY;
                this.lastY = y;
                float offset = v.getTranslationY();
                if (offset == 0 && !(dy > 0 && this.adapter.isInAbsoluteStart()) && !(dy < 0 && this.adapter.isInAbsoluteEnd())) {
                    return false;
                }
                float next = offset + dy / DAMPING;
                // Moving back stops at the rest position instead of crossing to the other side.
                if ((offset > 0 && next < 0) || (offset < 0 && next > 0)) {
                    next = 0;
                }
                v.setTranslationY(next);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.tracking = false;
                if (v.getTranslationY() != 0) {
                    v.animate().translationY(0).setDuration(300L).start();
                    return true;
                }
                return false;
        }
        return false;
    }
}
