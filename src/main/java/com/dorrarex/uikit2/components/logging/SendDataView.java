/*
 * Inflates a layout of logging controls into this FrameLayout and keeps references to its child
 * views. It exposes setters that route click listeners, text and visibility changes to those
 * children. Every constructor ends in initViews, directly or through the two-argument constructor,
 * so the child fields are filled before any setter can be called. The toggle always starts in the
 * off state.
 */
package com.dorrarex.uikit2.components.logging;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.DrawableLoader;
import unnamed.R;

/**
 * A view with a send-data button and its description, a logging toggle,
 * delete and view icons and a portal button.
 */
public class SendDataView extends FrameLayout {

    private ViewGroup sendDataButtonContainer;
    private TextView sendDataDescriptionView;
    private TextView toggleView;
    private View deleteIconView;
    private View viewIconView;
    private View portalButton;

    public SendDataView(Context context) {
        this(context, null);
    }

    public SendDataView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public SendDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        // Passing attachToRoot as true adds the inflated views as children of this view, so the
        // findViewById calls below can find them on this view.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_send_data, this, true);

        sendDataButtonContainer = findViewById(R.id.cl_send_data_btn_container);
        sendDataDescriptionView = findViewById(R.id.tv_send_data_btn_description);
        deleteIconView = findViewById(R.id.ib_send_data_btn_delete_icon);
        viewIconView = findViewById(R.id.ib_send_data_btn_view_icon);
        portalButton = findViewById(R.id.tv_send_data_portal_btn);
        toggleView = findViewById(R.id.tv_send_data_toggle);

        // The toggle shows the enable label with no icon until a caller passes true.
        setLoggingState(false);
    }

    public void setOnToggleClickListener(OnClickListener listener) {
        toggleView.setOnClickListener(listener);
    }

    public void setOnDeleteClickListener(OnClickListener listener) {
        deleteIconView.setOnClickListener(listener);
    }

    public void setOnViewClickListener(OnClickListener listener) {
        viewIconView.setOnClickListener(listener);
    }

    public void setOnSendDataClickListener(OnClickListener listener) {
        sendDataButtonContainer.setOnClickListener(listener);
    }

    public void setOnPortalClickListener(OnClickListener listener) {
        portalButton.setOnClickListener(listener);
    }

    public void setSendBtnDescription(int descriptionResId) {
        // A resource id of 0 means no description: the view is hidden and setText is skipped,
        // because setText with id 0 would fail the resource lookup.
        sendDataDescriptionView.setVisibility(descriptionResId == 0 ? GONE : VISIBLE);
        if (descriptionResId != 0) {
            sendDataDescriptionView.setText(descriptionResId);
        }
    }

    public void setSendBtnDescription(String description) {
        // A null or empty string hides the view. The text is still set, so a hidden view keeps no
        // old description.
        sendDataDescriptionView.setVisibility(TextUtils.isEmpty(description) ? GONE : VISIBLE);
        sendDataDescriptionView.setText(description);
    }

    public void setLoggingState(boolean state) {
        // True shows the disable label with the record icon in the right-hand compound slot. False
        // shows the enable label and clears all four compound drawables, which removes that icon.
        if (state) {
            toggleView.setText(R.string.uikit2_send_logging_disable);
            Drawable drawable = DrawableLoader.getDrawable(getContext(), R.drawable.ic_fiber_manual_record);
            toggleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            toggleView.setText(R.string.uikit2_send_logging_enable);
            toggleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public void setSendBtnVisibility(boolean visible) {
        // GONE, not INVISIBLE, so a hidden container takes no space in the layout.
        sendDataButtonContainer.setVisibility(visible ? VISIBLE : GONE);
    }
}
