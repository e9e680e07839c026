/*
 * Draws and drives a standard SeekBar turned on its side, with the maximum at the top. Measuring
 * and size changes reach the parent with width and height swapped, and onDraw rotates the canvas
 * so the horizontal bar appears vertical. Touches are handled here and not by the parent: the Y
 * position sets progress, and the stored listener is called directly, but only when progress
 * differs from lastProgress.
 */
package com.sysaVik.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

@SuppressLint("AppCompatCustomView")
public class VerticalSeekBar extends SeekBar {

    /**
     * Kept here instead of being passed to the parent, so the parent's own change callbacks never
     * reach it; onTouchEvent and setProgressAndThumb call it directly.
     */
    public OnSeekBarChangeListener progressListener;
    public int lastProgress = 0;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas c) {
        // Rotating by -90 degrees puts the bar's start at the bottom, and translating by minus the
        // height moves the rotated drawing back into view.
        int rotation = -90;
        c.rotate(rotation);
        int height = getHeight();
        c.translate(-height, 0);
        super.onDraw(c);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measures with swapped specs and the result is swapped back, so the view
        // reserves a tall, narrow area.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The swapped sizes keep the parent's track and thumb layout in the unrotated frame; the
        // touch and setter paths call this again to move the thumb.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                this.progressListener.onStartTrackingTouch(this);
                break;

            case MotionEvent.ACTION_MOVE:
                super.onTouchEvent(event);

                // Get the progress from current MotionEvent
                int progress = this.getMax() - (int) (getMax() *event.getY() / getHeight());

                if (progress < 0)
                    progress = 0;

                if (progress > this.getMax())
                    progress = this.getMax();

                this.setProgress(progress);
                // Notify only when the progress changed
                if ( progress != lastProgress ){
                    lastProgress = progress;
                    this.progressListener.onProgressChanged ( this, progress, true );
                }

                // Runs the swapped size pass again so the parent repositions the thumb for the new
                // progress.
                onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);

                break;

            case MotionEvent.ACTION_UP:
                this.progressListener.onStopTrackingTouch(this);
                break;

            case MotionEvent.ACTION_CANCEL:
                super.onTouchEvent(event);
                break;
        }

        // Returns true for any action while enabled, so the whole gesture stays with this view.
        return true;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.progressListener = onSeekBarChangeListener;
    }

    /**
     * Programmatic version of a drag: it sets progress, refreshes the thumb, and notifies with
     * fromUser true only when the value changed.
     */
    public synchronized void setProgressAndThumb(int progress) {
        setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        if ( progress != lastProgress ){
            lastProgress = progress;
            this.progressListener.onProgressChanged ( this, progress, true );
        }
    }
}
