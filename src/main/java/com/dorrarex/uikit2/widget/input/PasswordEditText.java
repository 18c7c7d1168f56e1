/*
 * Password field that sets the password variation on itself, then checks once at construction,
 * from Build values, whether the device matches a listed manufacturer or device name. On a match,
 * both getInputType and the EditorInfo handed to the input method give a text class with
 * suggestions off instead. A separate call marks the view for autofill on API 26 and up.
 */
package com.dorrarex.uikit2.widget.input;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Password input that reports a plain text input type on the listed manufacturers and devices.
 */
public class PasswordEditText extends AppCompatEditText {

    private boolean secureInput;

    /**
     * Compared against the upper-cased Build.MANUFACTURER.
     */
    private static final List<String> manufacturersWithIssue = Collections.unmodifiableList(
            Arrays.asList(
                    "HTC"
            )
    );

    /**
     * Compared against getDeviceName, which upper-cases the manufacturer and model together.
     */
    private static final List<String> devicesWithIssue = Collections.unmodifiableList(
            Arrays.asList(
                    "ASUS ASUS_T00G"
            )
    );

    public PasswordEditText(Context context) {
        super(context);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Runs while secureInput is still false, so any getInputType call made during this step
        // returns the superclass value.
        setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        secureInput = needsInputTypeFix();
    }

    private boolean needsInputTypeFix() {
        return manufacturersWithIssue.contains(getDeviceManufacturer()) || devicesWithIssue.contains(getDeviceName());
    }

    private String getDeviceManufacturer() {
        return Build.MANUFACTURER.toUpperCase(Locale.US);
    }

    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The startsWith check is case-sensitive on the raw values; with manufacturer M, model
        // M100 gives M100, while model Z1 gives M Z1.
        if (model.startsWith(manufacturer)) {
            return model.toUpperCase(Locale.US);
        } else {
            return (manufacturer + " " + model).toUpperCase(Locale.US);
        }
    }

    @Override
    public int getInputType() {
        if (secureInput) {
            return InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT;
        }
        return super.getInputType();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (secureInput) {
            // Written after super fills outAttrs, so the input method sees the replacement type;
            // the connection itself is returned unchanged.
            outAttrs.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT;
        }
        return connection;
    }

    public final void setupPasswordAutoFill() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Sets only the autofill importance, and does nothing below API 26.
            setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_AUTO);
        }
    }
}
