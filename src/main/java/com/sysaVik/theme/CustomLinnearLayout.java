/*
 * A LinearLayout that passes its width spec for both dimensions when measuring, so its height is
 * constrained exactly like its width.
 */
package com.sysaVik.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class  CustomLinnearLayout extends LinearLayout {
    public CustomLinnearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,widthMeasureSpec );
    }
}
