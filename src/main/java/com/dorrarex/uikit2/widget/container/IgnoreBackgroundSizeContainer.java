/*
 * Frame layout that takes its minimum size only from its children and from explicit minimums. Both
 * suggested-minimum overrides skip the background drawable's size, which View would otherwise
 * include.
 */
package com.dorrarex.uikit2.widget.container;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose suggested minimum size ignores the size of its background.
 */
public class IgnoreBackgroundSizeContainer extends FrameLayout {
    public IgnoreBackgroundSizeContainer(Context context) {
        super(context);
    }

    public IgnoreBackgroundSizeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IgnoreBackgroundSizeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IgnoreBackgroundSizeContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected int getSuggestedMinimumHeight() {
        // From API 16 the view's own minHeight, for example one set by android:minHeight, is used
        // alone. Older versions lack getMinimumHeight, so the minimum there is 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return super.getMinimumHeight();
        } else {
            return 0;
        }
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // The same rule applies to width: minWidth from API 16, otherwise 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return super.getMinimumWidth();
        } else {
            return 0;
        }
    }

}
