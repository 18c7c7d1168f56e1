/*
 * Keeps the requested title in its own field and passes either it or null to Toolbar, depending on
 * titleHidden. Hiding and showing the title therefore never loses it, and getTitle always reports
 * the requested text.
 */
package com.dorrarex.uikit2.widget.toolbar;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

/**
 * Toolbar whose title can be hidden and shown again without losing it.
 */
public class KlToolbar extends Toolbar {

    /**
     * Holds the last requested title, also while hidden. With no initializer, a title set through
     * setTitle during the super constructor is kept.
     */
    private CharSequence title;
    private boolean titleHidden;

    public KlToolbar(Context context) {
        super(context);
    }

    public KlToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KlToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        super.setTitle(titleHidden ? null : title);
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    /**
     * Showing the title again restores the stored one; setTitle while hidden only updates the
     * field.
     */
    public void setTitleVisible(boolean visible) {
        titleHidden = !visible;
        super.setTitle(visible ? title : null);
    }
}
