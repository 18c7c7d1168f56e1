/*
 * A plain View whose background is a vertical gradient, so the view's height sets the length of
 * the shadow.
 */
package com.dorrarex.uikit2.widget.shadow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shadow drawn under a bar: a gradient from translucent black at the top to transparent.
 */
public class ShadowView extends View {

    public ShadowView(Context context) {
        this(context, null);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Alpha 0x40 of 0xFF is about a quarter opacity. Because it is set after super, this
        // replaces any background given in XML.
        setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.argb(0x40, 0, 0, 0), Color.TRANSPARENT}));
    }
}
