/*
 * Shows one terms-and-conditions entry inside a parent container: a content text block, a label
 * describing the data transfer state, and a pair of on/off buttons. Construction sets the content
 * layout, looks up the child views, reads the content source and the label format resource from
 * XML, then starts in the "off" state. setDataTransferState keeps the label and the buttons in
 * step. The label resource is a format string that receives the localized on/off word.
 */
package com.dorrarex.uikit2.components.about;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.uikit2.widget.container.ParentContainerView;

import unnamed.ContentBinder;
import unnamed.R;

public class AboutTermsAndConditionsItemView extends ParentContainerView {

    ContentBinder contentView;
    private TextView dataTransferLabel;
    private Button onButton;
    private Button offButton;
    /**
     * Holds a string resource id used as a format pattern. -1 means no label text is ever set.
     */
    private int dataProvisionRes;

    public AboutTermsAndConditionsItemView(Context context) {
        this(context, null);
    }

    public AboutTermsAndConditionsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AboutTermsAndConditionsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void findViews() {
        onButton = findViewById(R.id.button_about_terms_and_conditions_on);
        offButton = findViewById(R.id.button_about_terms_and_conditions_off);
        contentView = ContentBinder.create(findViewById(R.id.tv_content));
        dataTransferLabel = findViewById(R.id.text_view_about_terms_and_conditions_data_transfer_label);
    }

    private void readDataProvision(TypedArray typedArray, Context context) {
        dataProvisionRes = typedArray.getResourceId(R.styleable.AboutTermsAndConditionsItemView_layout_about_data_provision, -1);
    }

    /**
     * A content resource id of 0 means the attribute is absent, so the content binder is left
     * untouched.
     */
    private void readContentSrc(TypedArray typedArray, Context context) {
        int contentRes = typedArray.getResourceId(R.styleable.AboutTermsAndConditionsItemView_layout_about_content_src, 0);
        if (contentRes != 0) {
            setContentRes(contentRes);
        }
    }

    protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The content layout must be set before findViews, or the lookups return null.
        setContentLayout(R.layout.layout_about_terms_and_conditions_item);
        findViews();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AboutTermsAndConditionsItemView);
        readContentSrc(typedArray, context);
        readDataProvision(typedArray, context);
        typedArray.recycle();

        // Starts in the off state: the label is formatted with the "turned off" text, and only the
        // "on" button is visible.
        setDataTransferState(false);
    }

    public void setContentRes(int contentRes) {
        contentView.setContentRes(contentRes);
    }

    public void setContentText(String contentText) {
        contentView.setContentText(contentText);
    }

    public void setDataProvisionTextRes(int resId) {
        // Only stores the id. The label shows it after the next setDataTransferState call.
        dataProvisionRes = resId;
    }

    public void setDataTransferState(boolean isOn) {
        final String dataTransferState;
        if (isOn) {
            dataTransferState = getContext().getResources().getString(R.string.gdpr_terms_and_conditions_data_provision_turned_on);
        } else {
            dataTransferState = getContext().getResources().getString(R.string.gdpr_terms_and_conditions_data_provision_turned_off);
        }

        if (dataTransferLabel != null && dataProvisionRes != -1) {
            // For example, if the pattern is "Data transfer: %s" and isOn is false, the label
            // reads the pattern with the "turned off" string substituted.
            dataTransferLabel.setText(getContext().getResources().getString(dataProvisionRes, dataTransferState));
        }

        if (offButton != null && onButton != null) {
            // Only the button that switches to the opposite state is shown: when on, the off
            // button is visible.
            onButton.setVisibility(isOn ? GONE : VISIBLE);
            offButton.setVisibility(isOn ? VISIBLE : GONE);
        }
    }

    /**
     * The same listener goes to both buttons, so the caller tells them apart by the clicked view.
     * The caller must also call setDataTransferState to flip the displayed state.
     */
    public void setOnButtonClickListener(View.OnClickListener listener) {
        if (onButton != null) {
            onButton.setOnClickListener(listener);
            offButton.setOnClickListener(listener);
        }
    }
}
