/*
 * A FrameLayout that inflates a welcome screen and, when constructed, fills its image, title,
 * button text and bottom text from XML attributes. When the non_gdpr attribute is true, it also
 * tightens margins by screen size, moves the center guideline up and shows a text with clickable
 * links. Otherwise that text is hidden. Link clicks go to whatever Callback was last passed to
 * setSpannableListener. The other public setters change text, visibility, click listeners and the
 * button's progress state after construction.
 */
package com.dorrarex.uikit2.components.gdpr;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrarex.uikit2.components.common.StringManager;
import com.dorrarex.uikit2.utils.ScreenConfigUtils;
import com.dorrarex.uikit2.widget.controls.ButtonWithProgress;

import unnamed.Callback;
import unnamed.LinkTextBuilder;
import unnamed.R;

public final class GdprWelcomeScreenView extends FrameLayout {
    private TextView titleText;
    private TextView bottomText;
    private ButtonWithProgress nextButton;
    /**
     * Read at click time by the link callback built in init, so it may be set or replaced after
     * construction. While it is null, link clicks are dropped.
     */
    private Callback spannableListener;

    /**
     * Passes null attributes, so obtainStyledAttributes yields default values: isNonGdpr is false
     * and the non-GDPR text is hidden.
     */
    public GdprWelcomeScreenView(Context context) {
        this(context, null);
    }

    public GdprWelcomeScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public GdprWelcomeScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GdprWelcomeScreenView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Each constructor calls this once, after super. It inflates the layout into this view with
     * attach set to true, so the findViewById calls that follow search the inflated children.
     */
    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_gdpr_welcome_screen, this, true);

        ImageView imageView = findViewById(R.id.image_gdpr_welcome_screen);
        titleText = findViewById(R.id.text_view_gdpr_welcome_screen_title);
        TextView nonGdprText = findViewById(R.id.text_view_gdpr_welcome_screen_non_gdpr_text);
        nextButton = findViewById(R.id.button_gdpr_welcome_screen_next);
        bottomText = findViewById(R.id.text_view_gdpr_welcome_screen_bottom_text);

        // Every attribute read must come before ta.recycle(). The two resource ids kept for later
        // are plain ints and stay usable after recycling.
        final TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.GdprWelcomeScreenView);

        imageView.setImageResource(ta.getResourceId(R.styleable.GdprWelcomeScreenView_layout_gdpr_image_src, 0));
        titleText.setText(StringManager.getString(ta, R.styleable.GdprWelcomeScreenView_layout_gdpr_label_text));
        nextButton.setText(StringManager.getString(ta, R.styleable.GdprWelcomeScreenView_layout_gdpr_button_text));
        bottomText.setText(StringManager.getString(ta, R.styleable.GdprWelcomeScreenView_layout_gdpr_bottom_text));

        boolean isNonGdpr = ta.getBoolean(R.styleable.GdprWelcomeScreenView_layout_gdpr_non_gdpr, false);
        final int nonGdprTextId = ta.getResourceId(R.styleable.GdprWelcomeScreenView_layout_gdpr_non_gdpr_text, -1);
        final int nonGdprTextItemsId = ta.getResourceId(R.styleable.GdprWelcomeScreenView_layout_gdpr_non_gdpr_text_items, -1);

        ta.recycle();

        if (!isNonGdpr) {
            nonGdprText.setVisibility(View.GONE);
        } else {
            final ScreenConfigUtils.ScreenConfig config = ScreenConfigUtils.getScreenConfig(getContext());
            ConstraintLayout.LayoutParams params;

            // The casts assume the button and title sit inside a ConstraintLayout in the inflated
            // layout. setMargins overwrites all four margins, so left, right and bottom become 0.
            // Example: 8dp at density 2.0 gives 16.0, cast to 16 px; at density 1.5 it gives 12
            // px.
            if (config == ScreenConfigUtils.ScreenConfig.SmallPhone) {
                params = (ConstraintLayout.LayoutParams) nextButton.getLayoutParams();
                params.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()), 0, 0);
                nextButton.setLayoutParams(params);

                params = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
                params.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()), 0, 0);
                titleText.setLayoutParams(params);
            }

            // Phone uses wider gaps: 16dp above the button and 24dp above the title. Other screen
            // configs keep the layout's own margins.
            if (config == ScreenConfigUtils.ScreenConfig.Phone) {
                params = (ConstraintLayout.LayoutParams) nextButton.getLayoutParams();
                params.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()), 0, 0);
                nextButton.setLayoutParams(params);

                params = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
                params.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()), 0, 0);
                titleText.setLayoutParams(params);
            }

            // Moves the guideline with id center to 35% of the parent's extent. The null check
            // leaves layouts without that guideline unchanged.
            Guideline guideline = findViewById(R.id.center);
            if (null != guideline) {
                params = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
                params.guidePercent = 0.35f;
                guideline.setLayoutParams(params);
            }

            // The anonymous Callback reads spannableListener on every click instead of capturing
            // it now. That is why a listener set after the constructor still receives link clicks.
            nonGdprText.setText(LinkTextBuilder.build(getContext(), nonGdprTextId, nonGdprTextItemsId, new Callback() {
                @Override
                public void onResult(int callbackId, int spannableId, String tag) {
                    if (null != spannableListener)
                        spannableListener.onResult(callbackId, spannableId, tag);
                }
            }));
            // LinkMovementMethod is needed for clickable spans in a TextView to receive taps.
            // setSaveEnabled(false) keeps this view out of instance-state saving and restoring.
            nonGdprText.setMovementMethod(LinkMovementMethod.getInstance());
            nonGdprText.setVisibility(View.VISIBLE);
            nonGdprText.setSaveEnabled(false);
        }
    }

    public void setSpannableListener(Callback listener) {
        this.spannableListener = listener;
    }

    public void setTitle(CharSequence text) {
        titleText.setText(text);
    }

    public void setBottomText(CharSequence text) {
        bottomText.setText(text);
    }

    public void setBottomTextVisibility(int visibility) {
        bottomText.setVisibility(visibility);
    }

    /**
     * The null checks cover a layout in which findViewById found no such view.
     */
    public void setOnButtonClickListener(OnClickListener listener) {
        if (nextButton != null) {
            nextButton.setOnClickListener(listener);
        }
    }

    public void setOnBottomTextClickListener(OnClickListener listener) {
        if (bottomText != null) {
            bottomText.setOnClickListener(listener);
        }
    }

    /**
     * Delegates to ButtonWithProgress, which decides how the in-progress state looks.
     */
    public void setButtonInProgress(boolean progress) {
        if (nextButton != null) {
            nextButton.setButtonIsInProgressState(progress);
        }
    }
}
