/*
 * Edit text that shows a clear icon at its end edge and empties its text when a touch ends on that
 * icon. It registers itself as its own touch listener at construction, so a listener passed to
 * setOnTouchListener is stored aside and called only for touches the icon zone does not take.
 * Callers decide when the icon appears through setClearIconVisible, which adds it only when there
 * is text.
 */
package com.dorrarex.uikit2.widget.input;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.R;

public class ClearableEditText extends AppCompatEditText implements View.OnTouchListener {
    private Drawable clearIcon;
    private View.OnTouchListener userTouchListener;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Goes through super so that this registration is not captured by the overridden
        // setOnTouchListener as the user listener.
        super.setOnTouchListener(this);
        initClearIcon();
    }

    private void initClearIcon() {
        clearIcon = getResources().getDrawable(R.drawable.ic_clear);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // Ensures the icon fits with the vertical padding; for example, top and bottom padding of
        // 8 and a 24 px icon need a minimum height of 40.
        int reqMinHeight = getPaddingTop() + clearIcon.getIntrinsicHeight() + getPaddingBottom();
        if (getSuggestedMinimumHeight() < reqMinHeight) {
            setMinimumHeight(reqMinHeight);
        }
    }

    private Drawable getDisplayedDrawable() {
        // Index 2 is the right drawable in the left, top, right, bottom order of
        // getCompoundDrawables.
        return getCompoundDrawables()[2];
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getDisplayedDrawable() != null) {
            int x = (int)event.getX();
            int y = (int)event.getY();
            // Hit zone runs from the icon's left edge to the view's full width; with width 400,
            // right padding 16 and a 48 px icon, x from 336 to 400 counts, over the whole height.
            int left = getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth();
            int right = getWidth();
            boolean tappedX = x >= left && x <= right && y >= 0 && y <= (getBottom() - getTop());
            // Every event inside the zone is consumed so the field does not handle it, but the
            // text is cleared only on ACTION_UP.
            if (tappedX) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                }
                return true;
            }
        }
        if (userTouchListener != null) {
            return userTouchListener.onTouch(v, event);
        }
        return false;
    }

    public void setClearIconVisible(boolean visible) {
        boolean wasVisible = (getDisplayedDrawable() != null);
        if (visible != wasVisible) {
            Drawable[] cDrawables = getCompoundDrawables();
            // When showing is requested but the text is empty, the end slot is set to null; the
            // other three compound drawables are kept.
            Drawable clearIcon = visible && !TextUtils.isEmpty(getText()) ? this.clearIcon : null;
            setCompoundDrawables(cDrawables[0], cDrawables[1], clearIcon, cDrawables[3]);
        }
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        userTouchListener = l;
    }
}
