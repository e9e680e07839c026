// Stand-in for AVLoadingIndicatorView (not served here): a plain indeterminate spinner; a = show posted, b hides, c shows.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {
    public boolean a;

    public final Runnable b = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public final Runnable c = new Runnable() {
        @Override
        public void run() {
            a = false;
            setVisibility(VISIBLE);
        }
    };

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
