/*
 * TextInputLayout that adds a helper text line below the field in a vertical container of its own,
 * alternating between helper mode and error mode so that enabling one turns the other off. The
 * hint switches to an error appearance while an error is shown, and the container copies the edit
 * text's start and end padding so the helper lines up with the text. setHelperText,
 * setErrorEnabled, setHelperTextEnabled and setError call one another, so clearing an error while
 * helper text is stored switches the layout back to helper mode.
 */
package com.dorrarex.uikit2.widget.input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStructure;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.R;

public class ExtTextInputLayout extends TextInputLayout {
    /**
     * Shared by the helper text fade-in and fade-out.
     */
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();

    private ColorStateList helperTextColor;
    private boolean errorEnabled;
    private boolean helperEnabled;
    private CharSequence helperText;
    private TextView helperTextView;
    private LinearLayout container;
    private EditText editText;

    protected int hintErrorTextAppearance;
    /**
     * Stays 0 when the style provides no hint appearance; see the check in the constructor.
     */
    protected int hintTextAppearance;
    protected int errorTextAppearance = R.style.UIKitTextCaption_Error;
    private int helperTextAppearance = R.style.UIKitTextCaption_Secondary;

    public ExtTextInputLayout(Context context) {
        this(context, null);
    }

    public ExtTextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint({"PrivateResource", "CustomViewStyleable"})
    public ExtTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExtTextInputLayout, 0, 0);
        try {
            helperTextColor = a.getColorStateList(R.styleable.ExtTextInputLayout_helperTextColor);
            helperText = a.getText(R.styleable.ExtTextInputLayout_helperText);
            hintErrorTextAppearance = a.getResourceId(R.styleable.ExtTextInputLayout_hintErrorTextAppearance, R.style.UIKitTextCaption_Error);
        } finally {
            a.recycle();
        }

        final TypedArray appearance = context.obtainStyledAttributes(attrs, android.support.design.R.styleable.TextInputLayout, defStyleAttr, android.support.design.R.style.Widget_Design_TextInputLayout);
        try {
            // Using -1 as the default tells a missing attribute apart from a real resource id, so
            // hintTextAppearance is assigned only when one is given.
            if (appearance.getResourceId(android.support.design.R.styleable.TextInputLayout_hintTextAppearance, -1) != -1) {
                hintTextAppearance = appearance.getResourceId(android.support.design.R.styleable.TextInputLayout_hintTextAppearance, 0);
            }
        } finally {
            appearance.recycle();
        }

        // Added before any EditText child; it holds the helper TextView once helper mode is
        // enabled.
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);

        updateHintAppearance();
    }

    private void updateHintAppearance() {
        int hintStyle = hintTextAppearance;
        // The error hint style is used only when an error is set, a() returns true and the id is
        // nonzero; otherwise the plain hint style applies.
        if (getError() != null && a() && hintErrorTextAppearance != 0) {
            hintStyle = hintErrorTextAppearance;
        }
        super.setHintTextAppearance(hintStyle);
    }

    private void updateEditPadding() {
        EditText editText = getEditText();
        if (editText != null) {
            int paddingStart = ViewCompat.getPaddingStart(editText);
            int paddingEnd = ViewCompat.getPaddingEnd(editText);
            // The bottom padding copies the edit text's own only while errors are disabled; with
            // errors enabled it is 0.
            ViewCompat.setPaddingRelative(container, paddingStart, 0, paddingEnd, errorEnabled ? 0 : editText.getPaddingBottom());
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText) {
            editText = (EditText) child;
        }
        super.addView(child, index, params);

        if (child instanceof EditText) {
            // Helper text read from XML is shown once the edit text has joined, and the container
            // padding is then aligned with it.
            if (!TextUtils.isEmpty(helperText)) {
                setHelperText(helperText);
            }
            updateEditPadding();
        }
    }

    @Override
    public void dispatchProvideStructure(ViewStructure structure) {}

    public int getErrorTextAppearance() {
        return errorTextAppearance;
    }

    public int getHelperTextAppearance() {
        return helperTextAppearance;
    }

    public int getHintErrorTextAppearance() {
        return hintErrorTextAppearance;
    }

    public int getHintTextAppearance() {
        return hintTextAppearance;
    }

    @Override
    public void setError(CharSequence error) {
        super.setError(error);
        updateHintAppearance();
        // Clearing the error with helper text stored calls setHelperText, which finds helper mode
        // off and enables it, and that turns errors off; setError(null) therefore leaves error
        // mode.
        if (errorEnabled && error == null && !TextUtils.isEmpty(helperText)) {
            setHelperText(helperText);
        }
    }

    @Override
    public void setErrorEnabled(boolean setErrorEnabled) {
        // The hint appearance is refreshed even when the flag does not change.
        updateHintAppearance();

        if (errorEnabled == setErrorEnabled) {
            return;
        }
        // Stored before the helper is disabled and before the super call, so any nested call sees
        // the new value.
        errorEnabled = setErrorEnabled;

        if (setErrorEnabled && helperEnabled) {
            setHelperTextEnabled(false);
        }

        try {
            super.setErrorEnabled(setErrorEnabled);
        } catch (UnsupportedOperationException e) {
            // don't fail on UnsupportedOperationException
        }

        // Turning errors off restores helper mode when helper text is stored.
        if (!setErrorEnabled && !TextUtils.isEmpty(helperText)) {
            setHelperText(helperText);
        }

        updateHintAppearance();
        updateEditPadding();
    }

    @Override
    public void setErrorTextAppearance(int resid) {
        errorTextAppearance = resid;
        super.setErrorTextAppearance(resid);
    }

    public void setHelperText(CharSequence text) {
        helperText = text;
        // With helper mode off, empty text is only stored, while non-empty text enables helper
        // mode, which also turns errors off.
        if (!helperEnabled) {
            if (TextUtils.isEmpty(helperText)) {
                return;
            }
            setHelperTextEnabled(true);
        }
        if (!TextUtils.isEmpty(helperText)) {
            helperTextView.setText(text);
            // Fades in from alpha 0 to 1 over 200 ms on every call with text, even when the text
            // is unchanged.
            helperTextView.setVisibility(View.VISIBLE);
            helperTextView.setAlpha(0f);
            ViewCompat.animate(helperTextView)
                    .alpha(1f)
                    .setDuration(200)
                    .setInterpolator(interpolator)
                    .setListener(null)
                    .start();
        } else if (helperTextView.getVisibility() == VISIBLE) {
            // Fades out only a visible helper; at the end the text is cleared and the view made
            // INVISIBLE, so it keeps its layout space.
            ViewCompat.animate(helperTextView)
                    .alpha(0f)
                    .setDuration(200)
                    .setInterpolator(interpolator)
                    .setListener(
                            new ViewPropertyAnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(View view) {
                                    ((TextView) view).setText(null);
                                    view.setVisibility(View.INVISIBLE);
                                }
                            })
                    .start();
        }
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
    }

    /**
     * The appearance and color are only applied when the helper view is created in
     * setHelperTextEnabled(true), so changes made afterwards apply to the next view created.
     */
    public void setHelperTextAppearance(int resId) {
        helperTextAppearance = resId;
    }

    public void setHelperTextColor(ColorStateList textColor) {
        helperTextColor = textColor;
    }

    public void setHelperTextEnabled(boolean enabled) {
        if (helperEnabled == enabled) {
            return;
        }

        if (enabled && errorEnabled) {
            setErrorEnabled(false);
        }

        // This recheck is needed because setErrorEnabled(false) can re-enter through setHelperText
        // and already enable the helper; without it a second TextView would be added.
        if (helperEnabled != enabled) {
            if (enabled) {
                helperTextView = new TextView(getContext());
                helperTextView.setTextAppearance(getContext(), helperTextAppearance);
                if (helperTextColor != null) {
                    helperTextView.setTextColor(helperTextColor);
                }
                // Starts out invisible; setHelperText makes it visible when it sets text.
                helperTextView.setVisibility(View.INVISIBLE);
                container.addView(helperTextView);
            } else {
                container.removeView(helperTextView);
                helperTextView = null;
            }
            helperEnabled = enabled;
        }
    }

    @Override
    public void setHintTextAppearance(int resId) {
        hintTextAppearance = resId;
        // The appearance is stored first, then updateHintAppearance may swap in the error style
        // while an error is shown.
        super.setHintTextAppearance(resId);
        updateHintAppearance();
    }
}
