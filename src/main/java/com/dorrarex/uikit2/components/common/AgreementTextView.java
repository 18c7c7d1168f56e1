/*
 * Displays agreement text inside a ParentContainerView. initView installs the content layout and
 * binds its text view through a ContentBinder. The content then comes from the
 * layout_gdpr_agreement_content_src attribute, a resource id or a plain string, while the title
 * goes to the inherited toolbar.
 */
package com.dorrarex.uikit2.components.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dorrarex.uikit2.widget.container.ParentContainerView;

import unnamed.ContentBinder;
import unnamed.R;

public class AgreementTextView extends ParentContainerView {

    private ContentBinder agreementContent;

    public AgreementTextView(Context context) {
        this(context, null);
    }

    public AgreementTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgreementTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Builds the view with the one-argument constructor, so no XML attributes apply, and returns a
     * Builder bound to that instance.
     */
    @Deprecated
    public static Builder newBuilder(Context context) {
        AgreementTextView agreementTextView = new AgreementTextView(context);
        return agreementTextView.new Builder();
    }

    /**
     * setContentLayout must run before findViewById, because tv_agreement lives in that content
     * layout. getResourceId returns 0 when the attribute is absent, and in that case no content is
     * set.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        setContentLayout(R.layout.layout_agreement_text);
        agreementContent = ContentBinder.create(findViewById(R.id.tv_agreement));

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AgreementTextView);

        int contentRes = typedArray.getResourceId(R.styleable.AgreementTextView_layout_gdpr_agreement_content_src, 0);
        if (contentRes != 0) {
            setContentRes(contentRes);
        }

        typedArray.recycle();
    }

    public void setContentRes(int resId) {
        agreementContent.setContentRes(resId);
    }

    public void setContentText(String text) {
        agreementContent.setContentText(text);
    }

    public void setTitle(int titleRes) {
        getToolbar().setTitle(titleRes);
    }

    public void setTitle(CharSequence title) {
        getToolbar().setTitle(title);
    }

    /**
     * Inner class tied to one AgreementTextView. Each setter changes that view at once, and build
     * only returns it.
     */
    @Deprecated
    public class Builder {

        public Builder setTitleRes(int titleRes) {
            getToolbar().setTitle(titleRes);
            return this;
        }

        public AgreementTextView build() {
            return AgreementTextView.this;
        }

        public Builder setContentResId(int resId) {
            setContentRes(resId);
            return this;
        }
    }
}
