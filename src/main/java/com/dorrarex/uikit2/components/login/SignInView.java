/*
 * Builds a sign-in form with email and password fields and sign-in, sign-up, restore-password and
 * skip buttons, all taken from one inflated layout by findViews. Two text watchers and a focus
 * listener on the email field keep the form current as the user types. Each email edit clears
 * every error, and the first valid address switches the view to its full input state. The sign-in
 * button is enabled only while the email passes InputValidators and the password is non-empty.
 * Callers fill the fields, attach click listeners and set the subtitle through the public setters.
 */
package com.dorrarex.uikit2.components.login;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrarex.uikit2.widget.input.PasswordEditText;

import unnamed.BaseWizardView;
import unnamed.InputValidators;
import unnamed.R;
import unnamed.ViewUtils;
import unnamed.ViewTransitions;

public class SignInView extends BaseWizardView {
    /**
     * Layout whose view ids findViews looks up, so setLayout must run with it before findViews.
     */
    private static final int LAYOUT_RES = R.layout.layout_wizard_register_account;
    private static final int REGISTER_TEXT_RES = R.string.uikit2_signin_register_account_text;
    /**
     * Fallback texts used when the subtitle_text or title_text_error XML attributes are absent.
     */
    private static final int SESSION_EXPIRED_TEXT_RES = R.string.uikit2_signin_error_session_expired;

    /**
     * Written only by setState, after the views are updated; emailWatcher reads it so that the
     * switch to StateFull happens just once.
     */
    private InputState state = InputState.StateInitial;
    /**
     * Set in init from hasLogo; when false, setCollapsed leaves the logo alone, so expanding never
     * shows a hidden logo.
     */
    private boolean showLogo = true;
    private Button restorePasswordButton;
    private ImageView logoImage;
    private PasswordEditText passwordInput;
    private AutoCompleteTextView emailInput;
    private Button signInButton;
    private Button signUpButton;
    private TextInputLayout emailLayout;
    private TextView subtitleView;
    private TextView titleErrorView;
    private TextInputLayout passwordLayout;
    private View buttonsMarginView1;
    private View buttonsMarginView2;
    private Button skipButton;
    private TextView titleView;
    /**
     * Only while this is true does setCollapsed change the skip button's visibility; otherwise its
     * visibility is left as it is.
     */
    private boolean showSkipButton;
    private TextWatcher emailWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every keystroke, so the title error set in init disappears as soon as the
            // user edits the email.
            clearErrors();

            // The state guard makes the animated switch happen once, on the first valid address;
            // later edits only refresh the button.
            if (state != InputState.StateFull
                    && isEmailValid(getEmail())) {
                clearEmailError();
                setState(InputState.StateFull, true);
            }

            signInButton.setEnabled(isLoginEnabled());
        }
    };
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only the password error is cleared here; email and title errors stay until the email
            // changes.
            clearPasswordError();

            signInButton.setEnabled(isLoginEnabled());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public SignInView(Context context) {
        this(context, null);
    }

    public SignInView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * findViews must follow initBase and setLayout because it looks up ids in the layout that
     * setLayout sets; every later step uses the fields it fills.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        initBase();

        setLayout(LAYOUT_RES);

        findViews();

        final Resources.Theme theme = context.getTheme();
        // Values come from the XML attributes first, then from the style named by defStyleAttr.
        TypedArray a = theme.obtainStyledAttributes(attrs,
                R.styleable.SignInView, defStyleAttr, 0);

        final int subtitleTextRes = a.getResourceId(
                R.styleable.SignInView_subtitle_text, REGISTER_TEXT_RES);
        final int messageTextRes = a.getResourceId(
                R.styleable.SignInView_title_text_error, SESSION_EXPIRED_TEXT_RES);
        // Both ids are read before recycle, because the TypedArray must not be used after it is
        // returned to the pool.
        a.recycle();

        setupSubtitle(subtitleTextRes);
        titleErrorView.setText(messageTextRes);
        // Sets the starting button state, because the watchers only react to later edits; with
        // both fields empty this disables the button.
        signInButton.setEnabled(isLoginEnabled());

        emailInput.addTextChangedListener(emailWatcher);
        emailInput.setOnFocusChangeListener(new OnFocusChangeListener() {

            // Stays false until the email first gains focus, so error messages on focus loss only
            // appear after the user has been in the field.
            private boolean focusHandled;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !focusHandled) {
                    focusHandled = true;

                    // On the first focus, if the form is still initial and no password was typed,
                    // the initial state is applied again with a transition.
                    if (state == InputState.StateInitial
                            && TextUtils.isEmpty(getPassword())) {
                        setState(InputState.StateInitial, true);
                        return;
                    }
                } else if (!hasFocus && focusHandled) {
                    // The empty check comes first, so an empty field gets the "empty" message
                    // rather than the format message.
                    if (TextUtils.isEmpty(getEmail())) {
                        setEmailError(R.string.uikit2_signin_error_email_is_empty);
                        return;
                    } else if (!isEmailValid(getEmail())) {
                        setEmailError(R.string.uikit2_signin_error_invalid_email_format);
                        return;
                    }
                }
            }
        });

        // Gives the password field the same typeface as the email field.
        passwordInput.setTypeface(emailInput.getTypeface());
        passwordInput.addTextChangedListener(passwordWatcher);

        titleView.setText(R.string.uikit2_signin_my_kaspersky);

        setBackEnabled(false);

        showLogo = hasLogo();
        logoImage.setVisibility(showLogo ? VISIBLE : GONE);
        skipButton.setText(getContext().getString(R.string.uikit2_button_wizard_skip));
    }

    /**
     * Begins the view transition before any visibility change when animated. An unknown id throws
     * before state is assigned, so a failed call leaves the previous state.
     */
    private void setState(InputState stateId, boolean animated) {
        if (animated) {
            ViewTransitions.begin(this);
        }

        switch (stateId) {
            case StateInitial:
                showInitialState();
                break;

            case StateFull:
                showFullState();
                break;

            default:
                throw new IllegalArgumentException("Unsupported state id: " + stateId);
        }

        state = stateId;
    }

    private void showInitialState() {
        passwordLayout.setVisibility(VISIBLE);
        signInButton.setVisibility(VISIBLE);
    }

    private void showFullState() {
        passwordLayout.setVisibility(VISIBLE);
        signInButton.setVisibility(VISIBLE);
    }

    private void findViews() {
        restorePasswordButton = findViewById(
                R.id.button_wizard_register_account_restore_password);
        logoImage = findViewById(R.id.image_wizard_account);
        passwordInput = findViewById(
                R.id.input_wizard_register_account_password);
        emailInput = findViewById(
                R.id.input_wizard_register_account_email);
        signInButton = findViewById(R.id.button_wizard_register_account_sigin);
        signUpButton = findViewById(
                R.id.button_wizard_register_account_goto_signup);
        emailLayout = findViewById(
                R.id.input_layout_wizard_register_account_email);
        titleView = findViewById(R.id.text_wizard_register_account_title);
        subtitleView = findViewById(R.id.text_wizard_register_account_subtitle);
        titleErrorView = findViewById(
                R.id.text_wizard_register_account_title_error);
        passwordLayout = findViewById(R.id.input_layout_wizard_register_account_password);
        buttonsMarginView1 = findViewById(R.id.layout_wizard_buttons_margin_1);
        buttonsMarginView2 = findViewById(R.id.layout_wizard_buttons_margin_2);
        // The skip button is the toolbar's right button when useToolbarSkip is true, otherwise the
        // button inside the layout.
        skipButton = useToolbarSkip() ? getToolbarRightButton() : findViewById(R.id.button_skip);
    }

    @Override
    protected void setCollapsed(boolean collapsed) {
        // The base class updates first; in compact mode nothing else changes, so subtitle,
        // margins, skip button and logo keep their visibility.
        super.setCollapsed(collapsed);

        if (isCompact()) {
            return;
        }

        // Collapsing hides and expanding shows the subtitle and both margin views, and the skip
        // button and logo only where their flags allow.
        final int visibility = collapsed ? GONE : VISIBLE;
        subtitleView.setVisibility(visibility);
        buttonsMarginView1.setVisibility(visibility);
        buttonsMarginView2.setVisibility(visibility);

        if (showSkipButton) {
            skipButton.setVisibility(visibility);
        }

        if (showLogo) {
            logoImage.setVisibility(visibility);
        }
    }

    protected boolean isLoginEnabled() {
        return isEmailValid(getEmail()) && isPasswordValid(getPassword());
    }

    /**
     * Null and empty input return false before the validator is reached.
     */
    protected boolean isEmailValid(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }

        return InputValidators.isValidEmail(email);
    }

    public void clearEmailError() {
        emailLayout.setErrorEnabled(false);
        emailLayout.setError(null);
    }

    /**
     * Any non-empty string passes, including one made only of spaces.
     */
    protected boolean isPasswordValid(String pass) {
        return !TextUtils.isEmpty(pass);
    }

    public void clearPasswordError() {
        passwordLayout.setErrorEnabled(false);
        passwordLayout.setError(null);
    }

    /**
     * Clears both field errors and also hides the title error text that init filled.
     */
    public void clearErrors() {
        clearEmailError();
        passwordLayout.setErrorEnabled(false);
        passwordLayout.setError(null);
        titleErrorView.setVisibility(View.GONE);
    }

    public String getEmail() {
        // Returns "" before findViews has run; the text is not trimmed, so surrounding spaces
        // reach isEmailValid.
        return emailInput == null ? "" : emailInput.getText().toString();
    }

    public String getPassword() {
        return passwordInput == null ? "" : passwordInput.getText().toString();
    }

    public void setEmail(String email) {
        emailInput.setText(email);
    }

    public void setEmailError(int errorResId) {
        // Turns error display on, then sets the text resolved from the resource id.
        emailLayout.setErrorEnabled(true);
        emailLayout.setError(getContext().getString(errorResId));
    }

    public void setLoginsAdapter(ArrayAdapter<String> adapter) {
        // The adapter supplies the autocomplete suggestions shown under the email field.
        emailInput.setAdapter(adapter);
    }

    public void setOnForgotPasswordClickListener(OnClickListener listener) {
        ViewUtils.setOnClickListener(this.restorePasswordButton, listener);
    }

    public void setOnLoginClickListener(OnClickListener listener) {
        ViewUtils.setOnClickListener(this.signInButton, listener);
    }

    public void setOnSignUpClickListener(OnClickListener listener) {
        ViewUtils.setOnClickListener(this.signUpButton, listener);
    }

    public void setOnSkipClickListener(OnClickListener listener) {
        ViewUtils.setOnClickListener(this.skipButton, listener);
    }

    public void setPassword(String password) {
        passwordInput.setText(password);
    }

    public void setupPasswordAutoFill() {
        passwordInput.setupPasswordAutoFill();
    }

    @SuppressWarnings("WeakerAccess")
    public final void setupSubtitle(int textId) {
        // Resolved with getText rather than getString, so styling in the string resource is kept.
        setupSubtitle(getContext().getText(textId));
    }

    @SuppressWarnings("WeakerAccess")
    public final void setupSubtitle(CharSequence text) {
        subtitleView.setText(text);
    }

    /**
     * The two states setState accepts; the view starts in StateInitial.
     */
    enum InputState {
        StateInitial,
        StateFull,
    }
}
