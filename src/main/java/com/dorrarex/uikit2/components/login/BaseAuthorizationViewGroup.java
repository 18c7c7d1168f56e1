/*
 * Base for authorization screens that sets the background colour of the inherited toolbar during
 * construction. It uses fully transparent when isToolbarTransparent() returns true and the white
 * background colour otherwise.
 */
package com.dorrarex.uikit2.components.login;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.dorrarex.uikit2.widget.container.ParentContainerView;

import unnamed.R;

public abstract class BaseAuthorizationViewGroup extends ParentContainerView {
    private int transparentColor;
    private int backgroundColor;

    protected BaseAuthorizationViewGroup(Context context, AttributeSet attrs, int themeAttr) {
        super(context, attrs, themeAttr);

        applyToolbarColor();
    }

    private void applyToolbarColor() {
        loadColors();
        // The colours are resolved just before use because this method runs from the constructor
        // and no earlier step has set them.
        getToolbar().setBackgroundColor(isToolbarTransparent() ? transparentColor : backgroundColor);
    }

    private void loadColors() {
        final Context context = getContext();
        transparentColor = ContextCompat.getColor(context, android.R.color.transparent);
        backgroundColor = ContextCompat.getColor(context, R.color.uikit_background_white);
    }
}
