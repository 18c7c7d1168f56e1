/*
 * Shows a text with link ranges and a ButtonWithProgress inside a ParentContainerView with the
 * toolbar hidden. The text is built once from two XML resource ids by LinkTextBuilder. Link
 * results are passed through a Callback to a listener the caller may set at any time. The button's
 * click listener and progress state are exposed directly.
 */
package com.dorrarex.uikit2.components.gdpr;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorrarex.uikit2.widget.container.ParentContainerView;
import com.dorrarex.uikit2.widget.controls.ButtonWithProgress;

import unnamed.Callback;
import unnamed.LinkTextBuilder;
import unnamed.R;

public class GdprTermsAndConditionsNonGdprView extends ParentContainerView {
    private TextView contentView;
    private ButtonWithProgress nextButton;
    private Callback spannableListener;

    public GdprTermsAndConditionsNonGdprView(Context context) {
        this(context, null);
    }

    public GdprTermsAndConditionsNonGdprView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GdprTermsAndConditionsNonGdprView(Context context,
                                             AttributeSet attrs,
                                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void findViews() {
        contentView = findViewById(R.id.text_view_gdpr_terms_and_conditions_non_gdpr_content);
        nextButton = findViewById(R.id.text_view_gdpr_terms_and_conditions_non_gdpr_next);
    }

    /**
     * The views must be found before applyAttributes writes the text. LinkMovementMethod lets
     * clickable spans in that text respond to taps.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        setContentLayout(R.layout.layout_gdpr_terms_and_conditions_non_gdpr);
        findViews();
        applyAttributes(attrs);

        applyPhoneBackground();
        setToolbarVisible(false);

        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GdprTermsAndConditionsNonGdprView);
        // Either id is -1 when its attribute is absent, and both are handed to LinkTextBuilder as
        // they are.
        int mainTextId = typedArray.getResourceId(R.styleable.GdprTermsAndConditionsNonGdprView_layout_gdpr_non_gdpr_text, -1);
        int urlItemsId = typedArray.getResourceId(R.styleable.GdprTermsAndConditionsNonGdprView_layout_gdpr_non_gdpr_text_items, -1);
        // The callback reads spannableListener when it is invoked, not when it is created. So
        // setSpannableListener works after construction, and results are dropped while the
        // listener is null.
        SpannableString result = LinkTextBuilder.build(getContext(), mainTextId, urlItemsId, new Callback() {
            @Override
            public void onResult(int start, int end, String url) {
                if (spannableListener != null) {
                    spannableListener.onResult(start, end, url);
                }
            }
        });
        typedArray.recycle();
        contentView.setText(result);
        // The text is rebuilt from the attributes on every construction, so it is kept out of
        // saved state.
        contentView.setSaveEnabled(false);
    }

    /**
     * nextButton is null if the content layout lacks that id, and then this setter and the click
     * setter do nothing.
     */
    public void setButtonInProgress(boolean inProgress) {
        if (nextButton != null) {
            nextButton.setButtonIsInProgressState(inProgress);
        }
    }

    public void setOnButtonClickListener(OnClickListener listener) {
        if (nextButton != null) {
            nextButton.setOnClickListener(listener);
        }
    }

    public void setSpannableListener(Callback spannableListener) {
        this.spannableListener = spannableListener;
    }

}
