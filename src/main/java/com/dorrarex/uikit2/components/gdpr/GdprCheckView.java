/*
 * One consent row: a check box, a title that toggles the box when tapped, and an action text view
 * whose clicks go to a caller's listener. XML attributes supply both texts, a required flag and a
 * mandatory agreement type. The row reports its checked state, required flag and type to its
 * container. It keeps the checked state across saves through its own SavedState.
 */
package com.dorrarex.uikit2.components.gdpr;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.R;
import unnamed.ViewUtils;

public class GdprCheckView extends FrameLayout {

    private CheckBox checkBox;
    private boolean required;
    private GdprAgreementType type;
    private TextView actionView;

    public GdprCheckView(Context context) {
        super(context);
    }

    public GdprCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public GdprCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GdprCheckView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_gdpr_accept_check, this, true);

        final TextView title;
        checkBox = findViewById(R.id.checkbox_gdpr_check_value);
        // Every row inflates the same child ids, so id-keyed state saved by the box itself would
        // clash between rows in one hierarchy. The checked state is saved by onSaveInstanceState
        // here instead.
        checkBox.setSaveEnabled(false);

        actionView = findViewById(R.id.text_view_gdpr_check_action);

        title = findViewById(R.id.text_view_gdpr_check_title);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GdprCheckView);

        CharSequence buttonContent = typedArray.getText(R.styleable.GdprCheckView_layout_gdpr_button_text);
        CharSequence titleContent = typedArray.getText(R.styleable.GdprCheckView_layout_gdpr_title_text);
        required = typedArray.getBoolean(R.styleable.GdprCheckView_layout_gdpr_required, false);

        // getInt returns -1 when the attribute is absent. That value, and any value outside 0 to 3
        // (the ordinals of GdprAgreementType), throws, so every inflated row must declare its
        // type. For example, 1 maps to PrivacyPolicy.
        int typeValue = typedArray.getInt(R.styleable.GdprCheckView_layout_gdpr_type, -1);
        if (typeValue >= 0 && typeValue < GdprAgreementType.values().length) {
            type = GdprAgreementType.values()[typeValue];
        } else {
            throw new IllegalStateException("GdprCheckView should have correctly " +
                    "specified layout_gdpr_type attribute");
        }

        typedArray.recycle();

        actionView.setText(buttonContent);
        title.setText(titleContent);

        // Tapping the title goes through toggle, so the registered checked-change listener fires
        // just as it does for a tap on the box.
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.toggle();
            }
        });
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public boolean isRequired() {
        return required;
    }

    public GdprAgreementType getType() {
        return type;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState below. The inherited state is
        // restored first, then the box, and setChecked here also notifies the checked-change
        // listener.
        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());
        checkBox.setChecked(ss.checked);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.checked = checkBox.isChecked();
        return ss;
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    /**
     * FrameLayout does not pass the enabled flag to its children, so the box and the action view
     * are updated explicitly. The title is left as it is.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        checkBox.setEnabled(enabled);
        actionView.setEnabled(enabled);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        ViewUtils.setOnClickListener(actionView, listener);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Carries only the checked flag, written as one byte (1 or 0) after the parent state. The
     * Parcel constructor reads it back in that same order.
     */
    public static class SavedState extends BaseSavedState {
        boolean checked;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            checked = (in.readByte() == 1);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeByte((byte) (checked ? 1 : 0));
        }

        /**
         * Parcelable requires this static CREATOR to rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
