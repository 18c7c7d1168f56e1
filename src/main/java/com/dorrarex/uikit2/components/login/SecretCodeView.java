/*
 * A wizard step for entering a secret code of configurable length, 6 by default, with Continue,
 * renew and no-SMS buttons. The length filter and the text watcher share codeLength. The filter
 * stops input beyond that length, and the watcher enables Continue and runs the input-complete
 * callback only when the text length equals it. setCheckCodeInProgressState locks every input
 * during verification. On phones, the code text and a spacer are hidden while the soft keyboard is
 * shown.
 */
package com.dorrarex.uikit2.components.login;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.uikit2.utils.ScreenConfigUtils;
import com.dorrarex.uikit2.widget.controls.ButtonWithProgress;
import com.dorrarex.uikit2.widget.input.ClearableEditText;

import unnamed.BaseWizardView;
import unnamed.R;
import unnamed.ViewUtils;

public class SecretCodeView extends BaseWizardView {

    private TextInputLayout inputLayout;
    private ClearableEditText codeInput;
    private ButtonWithProgress continueButton;
    private TextView renewTimerText;
    private TextView codeText;
    private Button renewButton;
    private Button noSmsButton;
    private TextView tabletTitle;
    /**
     * Run each time the text reaches exactly codeLength characters. May be null.
     */
    private Runnable inputCompleteRunnable;
    /**
     * Cached in init and reused by onKeyboardStateChanged.
     */
    private ScreenConfigUtils.ScreenConfig screenConfig;
    private View buttonsMargin;

    /**
     * Default length. The length filter and the watcher's equality check both use the current
     * value.
     */
    private int codeLength = 6;

    public SecretCodeView(Context context) {
        this(context, null);
    }

    public SecretCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecretCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void findViews() {
        inputLayout = findViewById(R.id.input_layout_wizard_code_input);
        codeInput = findViewById(R.id.edit_wizard_code_input);
        continueButton = findViewById(R.id.button_wizard_code_continue);
        renewTimerText = findViewById(R.id.text_wizard_code_renew_timer_text);
        codeText = findViewById(R.id.text_wizard_code_text);
        renewButton = findViewById(R.id.button_wizard_code_renew_button);
        noSmsButton = findViewById(R.id.button_wizard_code_no_sms);
        buttonsMargin = findViewById(R.id.layout_wizard_buttons_margin_1);
        tabletTitle = findViewById(R.id.layout_wizard_code_tablet_title);
    }

    /**
     * Assigned by its field initializer before the constructor body runs, so it already exists
     * when init registers it.
     */
    private final TextWatcher textWatcher = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Exact equality, not a minimum. With codeLength 6, typing the sixth character enables
            // Continue and runs the callback, and deleting one disables Continue again. A longer
            // paste is cut to 6 by the filter and triggers it as well.
            if (editable.length() == codeLength) {
                continueButton.setEnabled(true);
                if (inputCompleteRunnable != null) {
                    inputCompleteRunnable.run();
                }
            } else {
                continueButton.setEnabled(false);
            }
        }
    };

    protected void init(final Context context, AttributeSet attrs, int defStyle) {
        initToolbar();
        setContentLayout(R.layout.layout_wizard_secret_code_view);
        findViews();

        screenConfig = ScreenConfigUtils.getScreenConfig(getContext());

        continueButton.setEnabled(false);
        // INVISIBLE rather than GONE, so the renew button keeps its space in the layout.
        renewButton.setVisibility(View.INVISIBLE);

        setBackButtonVisible(true);

        Toolbar toolbar = getToolbar();

        if (screenConfig.isTablet()) {
            toolbar.setTitle("");
            tabletTitle.setVisibility(View.VISIBLE);
        } else {
            toolbar.setTitle(R.string.uikit2_signin_2fa_code_text_title);
            tabletTitle.setVisibility(View.GONE);
        }

        // Installs the length filter for the default length before the watcher is attached.
        setCodeLength(codeLength);
        codeInput.addTextChangedListener(textWatcher);
    }

    public String getEnteredCode() {
        return codeInput == null ? "" : codeInput.getText().toString().trim();
    }

    public void setCheckCodeButtonEnabled(boolean isEnabled) {
        continueButton.setEnabled(isEnabled);
    }

    public void setCheckCodeInProgressState(boolean isInProgress) {
        continueButton.setButtonIsInProgressState(isInProgress);
        codeInput.setEnabled(!isInProgress);
        renewButton.setEnabled(!isInProgress);
        noSmsButton.setEnabled(!isInProgress);
    }

    public void setCodeInputEnabled(boolean isEnabled) {
        codeInput.setEnabled(isEnabled);
    }

    /**
     * Replaces every filter on the field with a single length filter. Filters only act on new
     * input, so text already present is not cut, and Continue follows the new length from the next
     * edit on.
     */
    public void setCodeLength(int length) {
        this.codeLength = length;
        codeInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(codeLength)});
    }

    /**
     * Goes through the watcher, so a full-length code enables Continue and runs the input-complete
     * callback.
     */
    public void setEnteredCode(String code) {
        codeInput.setText(code);
    }

    public void setInputCompleteRunnable(Runnable runnable) {
        this.inputCompleteRunnable = runnable;
    }

    public void setOnContinueClickListener(OnClickListener listener) {
        ViewUtils.setOnClickListener(continueButton, listener);
    }

    public void setOnNoSmsClickListener(OnClickListener listener) {
        ViewUtils.setOnClickListener(noSmsButton, listener);
    }

    public void setOnRenewClickListener(OnClickListener listener) {
        ViewUtils.setOnClickListener(renewButton, listener);
    }

    /**
     * Passes the number as the argument of a formatted string resource.
     */
    public void setPhoneNumber(String number) {
        codeText.setText(getContext().getString(R.string.uikit2_signin_2fa_code_text_with_phone, number));
    }

    public void setRenewButtonEnabled(boolean isEnabled) {
        renewButton.setEnabled(isEnabled);
    }

    /**
     * Tablets keep the layout unchanged. On phones, the code text and the buttons-margin view
     * become GONE, freeing their space, while the keyboard is visible, and come back when it
     * hides.
     */
    @Override
    protected void onKeyboardStateChanged(boolean isVisible) {
        super.onKeyboardStateChanged(isVisible);
        if (screenConfig.isTablet()) {
            return;
        }

        int mode = isVisible ? View.GONE : View.VISIBLE;

        codeText.setVisibility(mode);
        buttonsMargin.setVisibility(mode);
    }
}
