/*
 * Builds an account-creation form that reveals fields step by step: email first, then the password
 * with its rule list, then a repeat field, then optionally a region picker, and finally the news
 * checkbox and submit button. Text watchers, focus listeners and the password layout's condition
 * callback all call a validate method. That method sets or clears errors, may move the view to
 * another InputState through setState, and recomputes whether submit is enabled. setState alone
 * changes step visibility and the stored state, and it reports each change to an optional
 * SignInputStateListener. Region views come from a ViewStub that is inflated only when regions are
 * enabled, by XML attribute or setRegionEnabled, and the region methods depend on it.
 */
package com.dorrarex.uikit2.components.login;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorrarex.uikit2.utils.ScreenConfigUtils;
import com.dorrarex.uikit2.widget.input.ConditionalTextInputLayout;
import com.dorrarex.uikit2.widget.input.PasswordEditText;

import unnamed.BaseWizardView;
import unnamed.InputValidators;
import unnamed.NullChecks;
import unnamed.PasswordConditions;
import unnamed.R;
import unnamed.ViewUtils;
import unnamed.VerticalContainer;
import unnamed.ViewTransitions;

public class SignUpView
        extends BaseWizardView
        implements ConditionalTextInputLayout.StateListener {
    private static final int LAYOUT_RES = R.layout.layout_wizard_create_account;
    private static final InputState INITIAL_STATE = InputState.StatePassword;

    private TextView newsTextView;
    private TextView tabletTitleView;
    /**
     * init replaces this start value with StateInitial through setState before the view is shown;
     * the validate methods read it to decide which step comes next.
     */
    private InputState state = INITIAL_STATE;

    private TextInputLayout emailLayout;
    private ConditionalTextInputLayout passwordLayout;
    private TextInputLayout repeatPasswordLayout;

    private AutoCompleteTextView emailInput;
    private PasswordEditText passwordInput;
    private PasswordEditText repeatPasswordInput;
    private ViewGroup newsCheckBoxContainer;
    private CheckBox newsCheckBox;
    private Button submitButton;

    /**
     * Set on the first focus gain, so the email text is selected only that first time.
     */
    private boolean emailFocused;
    /**
     * Becomes true on the first loss of email focus and stays true; until then validateEmail shows
     * no email error, so the user is not warned while first typing.
     */
    private boolean emailFocusHandled;

    /**
     * Chooses whether a matching repeat password leads to StateChooseRegion or StateFinal, and
     * whether regionChosen counts in updateSubmitButton.
     */
    private boolean regionsEnabled;

    private View regionSelectContainer;
    private View selectedRegionView;
    private View regionProgressView;
    private TextView regionDescriptionView;
    private TextView regionNameView;
    private ViewStub regionViewStub;
    private SignInputStateListener signInputStateListener;

    /**
     * While true and regions are enabled, updateSubmitButton keeps submit disabled even for a
     * valid form.
     */
    private boolean regionChosen;
    private TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // email was modified -> validate email again
            validateEmail(true);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // password was modified -> validate passwords again
            clearPasswordError();
            // A password edit can make or break the match with the repeat field, so the repeat
            // check, which may change the step, runs as well.
            validateRepeatPassword(true);
        }
    };

    private TextWatcher repeatPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each repeat edit re-checks the prefix match and may advance to, or fall back from,
            // the final steps.
            validateRepeatPassword(true);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public SignUpView(Context context) {
        this(context, null);
    }

    public SignUpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * findViews must follow setLayout because it fills the fields that every later step uses,
     * including the region stub that inflateRegionViews needs.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        initBase();
        setLayout(LAYOUT_RES);
        findViews();

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.SignUpView, defStyleAttr, 0);

        // With the attribute on, the stub is inflated and the default region text is read from the
        // same TypedArray before it is recycled.
        regionsEnabled = a.getBoolean(R.styleable.SignUpView_sign_up_regions_enabled, false);
        if (regionsEnabled) {
            inflateRegionViews();
            setDefaultRegionValue(a);
        }
        a.recycle();

        Toolbar toolbar = getToolbar();
        setBackEnabled(true);

        // On tablets the toolbar title is blanked and a separate title view inside the layout is
        // shown instead.
        if (ScreenConfigUtils.getScreenConfig(context).isTablet()) {
            toolbar.setTitle("");
            tabletTitleView.setVisibility(VISIBLE);
        } else {
            toolbar.setTitle(R.string.uikit2_create_my_kaspersky);
            tabletTitleView.setVisibility(GONE);
        }

        emailInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The text is selected only on the first focus, so a pre-filled address can be
                // replaced by typing.
                if (hasFocus && !emailFocused) {
                    emailFocused = true;
                    emailInput.selectAll();
                }
                if (!hasFocus) {
                    // Any focus loss sets the flag, which from then on lets validateEmail show
                    // email errors.
                    emailFocusHandled = true;
                }
            }
        });
        passwordLayout.addStateListener(this);
        passwordInput.setTypeface(emailInput.getTypeface());
        // Moving focus into or out of either password field re-checks the email without animation;
        // because the email lost focus by then, its errors can show.
        passwordInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                validateEmail(false);
            }
        });
        repeatPasswordInput.setTypeface(emailInput.getTypeface());
        repeatPasswordInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                validateEmail(false);
            }
        });

        newsTextView = findViewById(R.id.text_wizard_create_account_news);
        linkCheckBoxToText(newsTextView, newsCheckBox);

        // Must run before the watchers are attached, since validateEmail and validatePassword read
        // the layout's condition state.
        setupPasswordLayout(passwordLayout);

        emailInput.addTextChangedListener(emailWatcher);
        passwordInput.addTextChangedListener(passwordWatcher);
        repeatPasswordInput.addTextChangedListener(repeatPasswordWatcher);

        // Hides the password, repeat, news and submit views, so only the email field shows at
        // start.
        setState(InputState.StateInitial, false);
    }

    /**
     * Makes the text before the first ClickableSpan toggle the checkbox. Example: for "Send me
     * news. Privacy policy" with a link starting at index 14, characters 0 to 13 toggle it and the
     * link keeps its own action. Text without spans toggles the checkbox on any click.
     */
    private void linkCheckBoxToText(TextView textView, final CheckBox checkBox) {
        SpannableString s = new SpannableString(textView.getText());
        ClickableSpan[] spans = s.getSpans(0, s.length(), ClickableSpan.class);

        if (spans.length > 0) {
            int start = s.getSpanStart(spans[0]);
            // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted at either end of the range is not added
            // to it.
            s.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    // keep the text unstyled
                }

                @Override
                public void onClick(View widget) {
                    checkBox.toggle();
                }
            }, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(s, TextView.BufferType.SPANNABLE);
        } else {
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.toggle();
                }
            });
        }
    }

    /**
     * The address is trimmed before validation, matching getEmail. Errors appear only after the
     * first focus loss, and an empty field gets a different message than a malformed one.
     */
    private void validateEmail(boolean animate) {
        String emailString = emailInput.getText().toString().trim();
        boolean isValidEmail = InputValidators.isValidEmail(emailString);
        if (emailFocusHandled) {
            if (!isValidEmail) {
                final int emailError = TextUtils.isEmpty(emailString)
                        ? R.string.uikit2_signin_error_email_is_empty
                        : R.string.uikit2_signin_error_invalid_email_format;
                setEmailError(emailError);
            } else {
                clearEmailError();
            }
        }

        // The email decides the step only in StateInitial: for example a valid address moves to
        // StateFinal if the password already satisfies all conditions, otherwise to StatePassword.
        if (isValidEmail && state == InputState.StateInitial) {
            setState(passwordLayout.getActualState() == ConditionalTextInputLayout.ConditionState.ConditionOk
                    ? InputState.StateFinal
                    : InputState.StatePassword, animate);
        }

        updateSubmitButton();
    }

    private void validatePassword(boolean animate) {
        ConditionalTextInputLayout.ConditionState passwordConditionState = passwordLayout.getActualState();

        if (state != InputState.StateInitial) {
            // In any step after the initial one, a password meeting all conditions moves to
            // StatePasswordRepeat and a failing one moves back to StatePassword, even from
            // StateFinal.
            setState(passwordConditionState == ConditionalTextInputLayout.ConditionState.ConditionOk
                    ? InputState.StatePasswordRepeat
                    : InputState.StatePassword, animate);
        }

        updateSubmitButton();
    }

    /**
     * Repeat errors and step changes run from both password watchers. Submit is recomputed at the
     * end, after any step change.
     */
    private void validateRepeatPassword(boolean animate) {
        final String repeatPassword = getRepeatPassword();
        final String password = getPassword();

        // A repeat that is still a prefix of the password raises no error, so typing is not
        // flagged midway. For password "Abc12345", repeat "Abc" passes and "Abd" is flagged.
        final boolean repeatPasswordIncorrect = !TextUtils.isEmpty(password)
                && !TextUtils.isEmpty(repeatPassword)
                && !password.startsWith(repeatPassword);
        if (repeatPasswordIncorrect) {
            setRepeatPasswordError(R.string.uikit2_str_enter_code_repeat_code_incorrect);
        } else {
            clearRepeatPasswordError();
        }

        // Step changes happen only once the repeat field has been shown; before that only the
        // error is updated.
        if (state == InputState.StatePasswordRepeat
                || state == InputState.StateChooseRegion
                || state == InputState.StateFinal) {

            // Only an exact match advances; a prefix such as "Abc" for "Abc12345" keeps or returns
            // the view to StatePasswordRepeat.
            if (!repeatPasswordIncorrect
                    && password.equals(repeatPassword)) {
                setState(regionsEnabled ? InputState.StateChooseRegion : InputState.StateFinal,
                        animate);
                // The keyboard is hidden once the passwords match, because the next step needs no
                // more typing.
                hideKeyboard();
            } else {
                setState(InputState.StatePasswordRepeat, animate);
            }
        }

        updateSubmitButton();
    }

    /**
     * Fills the region fields that every region method depends on; setRegionEnabled checks
     * regionSelectContainer first so that the stub is inflated at most once.
     */
    private void inflateRegionViews() {
        View regionContainer = regionViewStub.inflate();
        regionSelectContainer = regionContainer.findViewById(
                R.id.layout_select_region_container);
        selectedRegionView = regionContainer.findViewById(R.id.layout_selected_region);
        regionProgressView = regionContainer.findViewById(R.id.layout_select_region_progress);
        regionDescriptionView = regionContainer.findViewById(
                R.id.select_region_description_view);
        regionNameView = regionContainer.findViewById(
                R.id.select_region_name_view);
    }

    private void hideRegion() {
        View view = NullChecks.checkNotNull(regionSelectContainer);
        view.setVisibility(GONE);
    }

    /**
     * Checks validity of current state and sets button state accordingly.
     */
    private void updateSubmitButton() {
        // With regions on, a valid form still leaves submit disabled while regionChosen is true;
        // with regions off, only isFormValid counts.
        final boolean enabled = regionsEnabled ? isFormValid() && !regionChosen : isFormValid();
        submitButton.setEnabled(enabled);
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // With no input method service there is no keyboard to hide, so nothing is done.
        if (inputManager == null) {
            return;
        }
        inputManager.hideSoftInputFromWindow(repeatPasswordInput.getWindowToken(), 0);
    }

    private void findViews() {
        emailLayout = findViewById(R.id.input_layout_wizard_create_account);
        emailInput = findViewById(R.id.input_wizard_create_account_email);
        passwordLayout = findViewById(R.id.input_layout_wizard_create_account_password);
        passwordInput = findViewById(R.id.input_wizard_create_account_password);
        repeatPasswordLayout = findViewById(R.id.input_layout_wizard_create_account_password_repeat);
        newsCheckBoxContainer = findViewById(R.id.layout_wizard_create_account_news_checkbox);

        repeatPasswordInput = findViewById(R.id.input_wizard_create_account_password_repeat);
        submitButton = findViewById(R.id.button_wizard_create_account);
        newsCheckBox = findViewById(R.id.checkbox_wizard_create_account_news);

        regionViewStub = findViewById(R.id.layout_select_region_container);

        tabletTitleView = findViewById(R.id.layout_wizard_create_account_tablet_title);
    }

    private void setDefaultRegionValue(TypedArray typedArray) {
        final int defaultRegionKpcNameId = typedArray.getResourceId(R.styleable.SignUpView_sign_up_regions_kpc_name, 0);
        // A resource id of 0 means the attribute was not set; the description then keeps its
        // layout text.
        if (defaultRegionKpcNameId == 0) {
            return;
        }
        setRegionKpcName(defaultRegionKpcNameId);
    }

    /**
     * Clears error from Email field
     */
    public void clearEmailError() {
        emailLayout.setErrorEnabled(false);
        emailLayout.setError(null);
    }

    /**
     * Changes current state to {@code stateId}. Notifies the state listener and shows and hides subviews.
     *
     * @param stateId target state
     * @param animate whether to make state change with animation
     */
    public void setState(InputState stateId, boolean animate) {
        // The listener hears the target state before the views change, and it hears it even when
        // the state is unchanged.
        if (signInputStateListener != null) {
            signInputStateListener.onInputStateChanged(stateId);
        }

        if (animate) {
            ViewTransitions.begin(this);
        }

        switch (stateId) {
            case StateInitial:
                passwordLayout.setVisibility(View.GONE);
                repeatPasswordLayout.setVisibility(View.GONE);
                newsCheckBoxContainer.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                break;

            case StatePassword:
                passwordLayout.setVisibility(View.VISIBLE);
                passwordLayout.setConditionsVisibility(VISIBLE);
                repeatPasswordLayout.setVisibility(View.GONE);
                newsCheckBoxContainer.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                break;

            case StatePasswordRepeat:
                // In region mode, falling back to the repeat step hides the region views that
                // StateChooseRegion showed.
                if (regionsEnabled) {
                    View requiredSelectedRegionContainer = NullChecks.checkNotNull(regionSelectContainer);
                    View requiredSelectedRegionView = NullChecks.checkNotNull(selectedRegionView);
                    requiredSelectedRegionView.setVisibility(GONE);
                    requiredSelectedRegionContainer.setVisibility(GONE);
                }
                passwordLayout.setVisibility(View.VISIBLE);
                passwordLayout.setConditionsVisibility(View.GONE);
                repeatPasswordLayout.setVisibility(View.VISIBLE);
                newsCheckBoxContainer.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                break;

            case StateChooseRegion:
                // Submit is disabled when region choice begins; the next updateSubmitButton call
                // decides it again.
                submitButton.setEnabled(false);

                View requiredSelectedRegionContainer = NullChecks.checkNotNull(regionSelectContainer);
                View requiredSelectedRegionView = NullChecks.checkNotNull(selectedRegionView);
                requiredSelectedRegionView.setVisibility(VISIBLE);
                requiredSelectedRegionContainer.setVisibility(VISIBLE);
                // falls through to also show the final controls
            case StateFinal:
                passwordLayout.setVisibility(View.VISIBLE);
                passwordLayout.setConditionsVisibility(View.GONE);
                repeatPasswordLayout.setVisibility(View.VISIBLE);
                newsCheckBoxContainer.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                break;

            default:
                throw new IllegalArgumentException("Unexpected stateId: " + stateId);
        }

        // Stored only after the switch, so an unsupported id throws and leaves the previous state.
        state = stateId;
    }

    @Override
    public void onStateChanged(ConditionalTextInputLayout.ConditionState state, CharSequence enteredText) {
        // Any change in the password conditions re-runs the password step logic with animation;
        // the step is read from passwordLayout.
        validatePassword(true);
    }

    protected void setupPasswordLayout(ConditionalTextInputLayout passwordLayout) {
        // Lists the conditions vertically at the start edge. The layout's actual state, read by
        // validateEmail, validatePassword and isFormValid, depends on the four rules added below.
        // The method is protected so a subclass can register its own set.
        passwordLayout.setLayoutManager(new VerticalContainer(getContext(), Gravity.START));

        passwordLayout
                .addCondition(PasswordConditions.minLength(8))
                .addCondition(PasswordConditions.uppercaseAndLowercase())
                .addCondition(PasswordConditions.atLeastOneNumeric())
                .addCondition(PasswordConditions.allowableSymbols())
                .updateHintAppearance();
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

    public void clearPasswordError() {
        passwordLayout.setErrorEnabled(false);
        passwordLayout.setError(null);
    }

    public void clearRepeatPasswordError() {
        repeatPasswordLayout.setErrorEnabled(false);
        repeatPasswordLayout.setError(null);
    }

    protected boolean isFormValid() {
        String repeatPassword = getRepeatPassword();

        // All three parts must hold: for example a valid email with "Abc12345" in both fields, and
        // that password meeting every condition.
        boolean passwordValid = passwordLayout.getActualState() == ConditionalTextInputLayout.ConditionState.ConditionOk;
        boolean passwordsMatch = passwordValid && getPassword().equals(repeatPassword);

        return isEmailValid(getEmail())
                && passwordValid
                && passwordsMatch;
    }

    /**
     * Trimmed, unlike the password getters, and with no null check, so it needs findViews to have
     * run.
     */
    public String getEmail() {
        return emailInput.getText().toString().trim();
    }

    public String getPassword() {
        return passwordInput == null ? "" : passwordInput.getText().toString();
    }

    public CharSequence getRegion() {
        // Needs the region views to have been inflated, by XML attribute or
        // setRegionEnabled(true).
        return NullChecks.checkNotNull(regionNameView).getText();
    }

    public String getRepeatPassword() {
        return repeatPasswordInput == null ? "" : repeatPasswordInput.getText().toString();
    }

    public void setAgreeNewsCheckBoxChecked(boolean checked) {
        newsCheckBox.setChecked(checked);
    }

    public void setEmail(String email) {
        emailInput.setText(email);
    }

    public void setEmailError(int errorResId) {
        emailLayout.setErrorEnabled(true);
        emailLayout.setError(getContext().getString(errorResId));
    }

    public void setLoginsAdapter(ArrayAdapter<String> adapter) {
        this.emailInput.setAdapter(adapter);
    }

    public void setOnLoginClickListener(View.OnClickListener listener) {
        ViewUtils.setOnClickListener(submitButton, listener);
    }

    public void setOnRegionClickListener(View.OnClickListener listener) {
        // The region row only exists after inflation, so this must come after regions are enabled.
        View requiredSelectedRegionView = NullChecks.checkNotNull(selectedRegionView);
        ViewUtils.setOnClickListener(requiredSelectedRegionView, listener);
    }

    public void setPassword(String password) {
        passwordInput.setText(password);
    }

    public void setPasswordError(int errorResId) {
        passwordLayout.setErrorEnabled(true);
        passwordLayout.setError(getContext().getString(errorResId));
    }

    public void setRegion(CharSequence regionName) {
        TextView requiredRegionNameView = NullChecks.checkNotNull(regionNameView);
        requiredRegionNameView.setText(regionName);
    }

    public void setRegion(int resId) {
        // Resolved with getText rather than getString, so styling in the resource is kept.
        CharSequence regionName = getContext().getText(resId);
        setRegion(regionName);
    }

    public void setRegionEnabled(boolean enabled) {
        // Does nothing if the value is unchanged. Only the first enabling inflates the region stub,
        // while disabling only hides the container.
        if (regionsEnabled == enabled) {
            return;
        }

        regionsEnabled = enabled;
        if (regionsEnabled) {
            if (regionSelectContainer == null) {
                inflateRegionViews();
            }
        } else {
            hideRegion();
        }
    }

    public void setRegionKpcName(int kpcNameResId) {
        setRegionKpcName(getContext().getString(kpcNameResId));
    }

    public void setRegionKpcName(CharSequence kpcName) {
        // The name is placed into the formatted uikit2_sign_up_region_hint string, and the result
        // replaces the description text.
        TextView requiredRegionDescView = NullChecks.checkNotNull(regionDescriptionView);
        String descText = getContext().getString(R.string.uikit2_sign_up_region_hint, kpcName);
        requiredRegionDescView.setText(descText);
    }

    public void setRepeatPassword(String password) {
        repeatPasswordInput.setText(password);
    }

    public void setRepeatPasswordError(int errorResId) {
        repeatPasswordLayout.setErrorEnabled(true);
        repeatPasswordLayout.setError(getContext().getString(errorResId));
    }

    public void setSignInputStateListener(SignInputStateListener signInputStateListener) {
        // Passing null stops the notifications, because setState checks for null before calling.
        this.signInputStateListener = signInputStateListener;
    }

    public void setupPasswordAutoFill() {
        // Applies to both password fields, so the repeat field is set up the same way as the
        // first.
        this.passwordInput.setupPasswordAutoFill();
        this.repeatPasswordInput.setupPasswordAutoFill();
    }

    /**
     * The steps in the order the form reveals them; StateChooseRegion is only entered when regions
     * are enabled.
     */
    public enum InputState {
        StateInitial,
        StatePassword,
        StatePasswordRepeat,
        StateChooseRegion,
        StateFinal
    }

    public interface SignInputStateListener {
        void onInputStateChanged(InputState state);
    }

}
