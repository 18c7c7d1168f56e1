/*
 * Wraps a button and a spinner image, inflated from one layout into this frame, and switches
 * between a normal look and an in-progress look where the label turns transparent and the spinner
 * rotates over it. Clicks on the button, and on the frame once a listener is set, both reach the
 * inner button listener, which forwards them to the user listener only while not in progress. The
 * button's text colors are captured once at setup so that leaving progress can restore them, and
 * enabling the view also leaves progress.
 */
package com.dorrarex.uikit2.widget.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.R;

public class ButtonWithProgress extends FrameLayout {
    private Button button;
    private ImageView spinner;
    private ColorStateList textColors;
    private boolean inProgress;
    private View.OnClickListener clickListener;

    public ButtonWithProgress(Context context) {
        super(context);
        setup(context, null);
    }

    public ButtonWithProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    public ButtonWithProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context, attrs);
    }

    public ButtonWithProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup(context, attrs);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this frame, which is
     * why the findViewById lookups that follow can find them; they must run after this step.
     */
    private void setup(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_button_with_progress, this, true);

        CharSequence buttonText = readButtonText(context, attrs);

        button = findViewById(R.id.button_with_progress);
        spinner = findViewById(R.id.image_button_with_progress_spinner);
        spinner.setVisibility(GONE);

        if (buttonText != null) {
            button.setText(buttonText);
        }

        // Captured after any XML text is applied, so these are the colors that
        // setButtonIsInProgressState(false) puts back.
        textColors = button.getTextColors();

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user listener receives the wrapper rather than the inner Button, and taps
                // made while in progress are dropped here.
                if (clickListener != null && !inProgress) {
                    clickListener.onClick(ButtonWithProgress.this);
                }
            }
        });
    }

    /**
     * When the attribute is missing, getResourceId returns 0, getString(0) throws
     * NotFoundException, the catch swallows it and null is returned, so setup keeps the layout's
     * own text. Only string resource references are read, and the TypedArray is recycled on every
     * path.
     */
    private CharSequence readButtonText(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonWithProgress);
        String buttonText = null;
        try {
            buttonText = getResources().getString(a.getResourceId(R.styleable.ButtonWithProgress_buttonText, 0));
        } catch (Resources.NotFoundException ignore) {
        } finally {
            a.recycle();
        }
        return buttonText;
    }

    public void setButtonIsInProgressState(boolean inProgress) {
        this.inProgress = inProgress;
        if (inProgress) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The spinner should be above the button
                spinner.setElevation(button.getElevation() + 1.0f);
            }
            // Making the text transparent hides the label without changing the text, so the button
            // keeps its measured size under the spinner.
            button.setTextColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            spinner.setVisibility(VISIBLE);
            // A fresh rotation is loaded on each entry into progress; clearAnimation in the other
            // branch stops it.
            Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.circle_rotation);
            spinner.startAnimation(rotation);
        } else {
            spinner.clearAnimation();
            spinner.setVisibility(GONE);
            // Restores the whole ColorStateList from setup, so state-dependent colors such as the
            // disabled color come back too.
            button.setTextColor(textColors);
        }
    }

    /**
     * Enabling also ends progress, while disabling leaves the spinner as it is; the inner button
     * gets the new state before the frame does.
     */
    @Override
    public void setEnabled(boolean enabled) {
        button.setEnabled(enabled);
        if (enabled) {
            setButtonIsInProgressState(false);
        }
        super.setEnabled(enabled);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
        // Taps on the frame itself go through the button's listener and its in-progress check.
        super.setOnClickListener(v -> button.callOnClick());
    }

    public void setText(int resId) {
        if (button != null) {
            button.setText(resId);
        }
    }

    public void setText(CharSequence text) {
        if (button != null) {
            button.setText(text);
        }
    }
}
