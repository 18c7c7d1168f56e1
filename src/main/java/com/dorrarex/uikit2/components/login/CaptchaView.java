/*
 * A wizard step that shows a downloadable captcha image and a code field, and controls which
 * inputs are enabled while the image downloads or the code is checked. The caller drives it.
 * setCaptchaDownloadInProgressState brackets a download. setCaptchaBitmap or
 * setCaptchaDownloadErrorVisibility report the result. setCheckCodeInProgressState brackets code
 * verification. Between those calls, the text watcher keeps Continue enabled only while the code
 * has at least five characters.
 */
package com.dorrarex.uikit2.components.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrarex.uikit2.utils.ScreenConfigUtils;
import com.dorrarex.uikit2.widget.controls.ButtonWithProgress;
import com.dorrarex.uikit2.widget.input.ClearableEditText;

import unnamed.BaseWizardView;
import unnamed.InputValidators;
import unnamed.R;
import unnamed.ViewUtils;

public class CaptchaView extends BaseWizardView {

    private ImageView captchaImage;
    private ImageView emptyCaptchaImage;
    private ClearableEditText codeInput;
    private TextInputLayout inputLayout;
    private ButtonWithProgress continueButton;
    private ImageView renewButton;
    private ProgressBar progressBar;
    private TextView downloadErrorText;
    private TextView tabletTitle;
    private TextView captchaText;
    /**
     * Created on first use by getLoadAnimation and reused after that.
     */
    private Animation loadAnimation;

    public CaptchaView(Context context) {
        this(context, null);
    }

    public CaptchaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Order matters here. The content layout is set before findViews looks up its children. The
     * textWatcher field is already assigned, because field initializers run before the constructor
     * body calls init.
     */
    private void init(final Context context, AttributeSet attrs, int defStyle) {
        initToolbar();
        setContentLayout(R.layout.layout_wizard_capcha_view);
        findViews();

        codeInput.addTextChangedListener(textWatcher);

        // Filters run in array order, each on the previous one's output. The first is given
        // uppercase Latin letters and digits as its allowed set, the length filter caps the field
        // at 7 characters, and AllCaps uppercases what remains.
        codeInput.setFilters(new InputFilter[]{new InputValidators.AllowedCharsFilter("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890"),
                new InputFilter.LengthFilter(7), new InputFilter.AllCaps()});

        setBackButtonVisible(true);

        Toolbar toolbar = getToolbar();
        ScreenConfigUtils.ScreenConfig screenConfig = ScreenConfigUtils.getScreenConfig(context);
        // On tablets the toolbar title is blanked and a title inside the content is shown instead.
        // Phones use the toolbar title and hide the in-content one.
        if (screenConfig.isTablet()) {
            toolbar.setTitle("");
            tabletTitle.setVisibility(View.VISIBLE);
        } else {
            toolbar.setTitle(R.string.uikit2_signin_2fa_code_title);
            tabletTitle.setVisibility(View.GONE);
        }

        // Starts disabled because the field is empty. The watcher enables it once the text reaches
        // 5 characters.
        continueButton.setEnabled(false);
    }

    private void findViews() {
        captchaImage = findViewById(R.id.image_wizard_captcha);
        emptyCaptchaImage = findViewById(R.id.image_wizard_captcha_empty_captcha);
        codeInput = findViewById(R.id.input_wizard_captcha);
        inputLayout = findViewById(R.id.input_layout_wizard_captcha);
        continueButton = findViewById(R.id.button_wizard_code_continue);
        renewButton = findViewById(R.id.button_wizard_code_renew_button);
        progressBar = findViewById(R.id.image_wizard_captcha_progress_bar);
        downloadErrorText = findViewById(R.id.text_wizard_captcha_download_error);
        tabletTitle = findViewById(R.id.layout_wizard_captcha_tablet_title);
        captchaText = findViewById(R.id.text_wizard_captcha);
    }

    private Animation getLoadAnimation() {
        if (loadAnimation == null) {
            loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.circle_rotation);
        }
        return loadAnimation;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            // With the 7-character cap, this allows 5, 6 or 7 characters. For example, ABC12
            // enables Continue, and deleting one character disables it again.
            continueButton.setEnabled(s.length() >= 5);
        }
    };

    /**
     * Removes the TextInputLayout error message and hides the field's clear icon.
     */
    public void clearError() {
        inputLayout.setError(null);
        codeInput.setClearIconVisible(false);
    }

    /**
     * Returns an empty string if the field was never found; otherwise returns the text with
     * surrounding whitespace trimmed.
     */
    public String getEnteredCode() {
        return codeInput == null ? "" : codeInput.getText().toString().trim();
    }

    public void setCaptchaInputEnabled(boolean isEnabled) {
        codeInput.setEnabled(isEnabled);
    }

    public void setCaptchaBitmap(Bitmap bitmap) {
        captchaImage.setImageBitmap(bitmap);
    }

    /**
     * The error text and the empty-image placeholder are shown or hidden together.
     */
    public void setCaptchaDownloadErrorVisibility(boolean isVisible) {
        downloadErrorText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        emptyCaptchaImage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setCaptchaDownloadInProgressState(boolean isInProgress) {
        // Starting a download resets the previous attempt: the error is cleared, the old image is
        // removed and the renew icon is greyed. The field, renew and Continue stay disabled until
        // the download ends.
        if (isInProgress) {
            clearError();
            setCaptchaDownloadErrorVisibility(false);
            setCaptchaBitmap(null);
            renewButton.setColorFilter(getResources().getColor(R.color.uikit_gray));
            progressBar.setVisibility(View.VISIBLE);
            codeInput.setEnabled(false);
            renewButton.setEnabled(false);
            continueButton.setEnabled(false);
        } else {
            // Finishing restores the renew icon colour, hides the spinner and re-enables the field
            // and renew. It neither shows the error nor sets an image; the caller does that
            // separately.
            renewButton.clearColorFilter();
            progressBar.setVisibility(View.GONE);
            codeInput.setEnabled(true);
            renewButton.setEnabled(true);
            // Continue is re-enabled only when the code has the 5 characters the watcher requires.
            // Otherwise it stays off until the watcher enables it.
            if (getEnteredCode().length() >= 5) {
                continueButton.setEnabled(true);
            }
        }
    }

    public void setCheckCodeButtonEnabled(boolean isEnabled) {
        continueButton.setEnabled(isEnabled);
    }

    /**
     * Only Continue's progress state changes; its enabled flag is left as it was. The field and
     * renew are disabled during the check.
     */
    public void setCheckCodeInProgressState(boolean isInProgress) {
        continueButton.setButtonIsInProgressState(isInProgress);
        codeInput.setEnabled(!isInProgress);
        renewButton.setEnabled(!isInProgress);
    }

    /**
     * setText fires the text watcher, so a code of 5 or more characters also enables Continue. The
     * clear icon is shown whatever the code is, even an empty one.
     */
    public void setEnteredCode(String code) {
        codeInput.setText(code);
        codeInput.setClearIconVisible(true);
    }

    public void setOnContinueClickListener(OnClickListener listener) {
        ViewUtils.setOnClickListener(continueButton, listener);
    }

    public void setOnRenewClickListener(OnClickListener listener) {
        ViewUtils.setOnClickListener(renewButton, listener);
    }

    /**
     * Changes only the enabled flag. The spinner's visibility is set by
     * setCaptchaDownloadInProgressState.
     */
    public void setProgressBarEnabled(boolean enabled) {
        progressBar.setEnabled(enabled);
    }

    public void setRenewButtonEnabled(boolean enabled) {
        renewButton.setEnabled(enabled);
    }
}
