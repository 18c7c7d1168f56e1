/*
 * Consent screen built from four GdprCheckView rows, one per GdprAgreementType, found in the
 * content layout and kept in a map by type. At setup, LicenseAgreement and PrivacyPolicy rows go
 * into the main list and are marked required. The other two go into the additional list and are
 * required only when the additional_required attribute is true. Every check change reruns
 * updateButtonState, which enables the confirm button once no visible required row is unchecked.
 * Every visibility change through the setShow methods reruns it too, along with updateVisibility,
 * which hides the additional text and the spacer when their rows are hidden.
 */
package com.dorrarex.uikit2.components.gdpr;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorrarex.uikit2.components.common.StringManager;
import com.dorrarex.uikit2.widget.container.ParentContainerView;
import com.dorrarex.uikit2.widget.controls.ButtonWithProgress;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.R;
import unnamed.ViewUtils;

public class GdprTermsAndConditionsView extends ParentContainerView implements CompoundButton.OnCheckedChangeListener {

    /**
     * Filled in setupUi with the four rows. applyAttributes and the setShow methods look rows up
     * here without null checks, so all four ids must exist in the content layout.
     */
    private Map<GdprAgreementType, GdprCheckView> checkViews;

    private ButtonWithProgress confirmButton;

    private NestedScrollView scrollView;

    private TextView eulaSubTitleView;

    private TextView mainTextView;

    private View spacerView;

    private TextView additionalTextView;

    /**
     * The same rows split by isRequiredAgreement, built once in setupUi. The button and visibility
     * logic reads only these lists, never the map.
     */
    private List<GdprCheckView> mainCheckList;
    private List<GdprCheckView> additionalCheckList;

    /**
     * Set only in applyAttributes, which runs before setupCheckView reads it. It stays false when
     * no AttributeSet is given.
     */
    private boolean additionalRequired;

    public GdprTermsAndConditionsView(Context context) {
        this(context, null);
    }

    public GdprTermsAndConditionsView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GdprTermsAndConditionsView(final Context context,
                                      final AttributeSet attrs,
                                      final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Registers this view as the checked listener of every row so the button state follows the
     * boxes.
     */
    private void listenToCheckChanges() {
        for (GdprCheckView checkView : checkViews.values()) {
            checkView.setOnCheckedChangeListener(this);
        }
    }

    /**
     * setContentLayout must come before setupUi, whose lookups need the inflated layout. The check
     * listeners are attached last, after the rows have been sorted into the lists.
     */
    private void initView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        checkViews = new HashMap<>();
        mainCheckList = new ArrayList<>();
        additionalCheckList = new ArrayList<>();

        applyPhoneBackground();
        setContentLayout(R.layout.layout_gdpr_terms_and_conditions);
        setToolbarVisible(false);
        setupUi(attrs);
        listenToCheckChanges();
    }

    /**
     * With null attrs this returns at once. The texts keep the layout's values, every row keeps
     * its layout visibility and additionalRequired stays false. The title falls back to
     * gdpr_terms_and_conditions_title only when the attribute is absent.
     */
    private void applyAttributes(final AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GdprTermsAndConditionsView);
        CharSequence mainText = StringManager.getString(typedArray, R.styleable.GdprTermsAndConditionsView_main_text);
        CharSequence additionalText = StringManager.getString(typedArray, R.styleable.GdprTermsAndConditionsView_additional_text);
        CharSequence titleText;
        if (typedArray.hasValue(R.styleable.GdprTermsAndConditionsView_layout_title)) {
            titleText = StringManager.getString(typedArray, R.styleable.GdprTermsAndConditionsView_layout_title);
        } else {
            titleText = getContext().getString(R.string.gdpr_terms_and_conditions_title);
        }

        setTexts(titleText, mainText, additionalText);

        additionalRequired = typedArray.getBoolean(R.styleable.GdprTermsAndConditionsView_additional_required, false);
        if (additionalTextView != null) {
            // Both text appearances are resolved from the current theme. uikitTextBody1 is used
            // when additional_bold is true or absent, and uikitTextBody1Secondary otherwise.
            TypedValue boldTextStyle = new TypedValue();
            TypedValue secondaryTextStyle = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.uikitTextBody1, boldTextStyle, true);
            getContext().getTheme().resolveAttribute(R.attr.uikitTextBody1Secondary, secondaryTextStyle, true);

            boolean isStyleBold = typedArray.getBoolean(R.styleable.GdprTermsAndConditionsView_additional_bold, true);
            TextViewCompat.setTextAppearance(additionalTextView, isStyleBold ? boldTextStyle.resourceId : secondaryTextStyle.resourceId);
        }

        // Each show_ attribute defaults to true, so a row is hidden only when its attribute is
        // explicitly false. These lookups need the map filled by setupUi beforehand.
        checkViews.get(GdprAgreementType.LicenseAgreement)
                .setVisibility(typedArray.getBoolean(R.styleable.GdprTermsAndConditionsView_show_license_agreement, true) ? View.VISIBLE : View.GONE);

        checkViews.get(GdprAgreementType.PrivacyPolicy)
                .setVisibility(typedArray
                        .getBoolean(R.styleable.GdprTermsAndConditionsView_show_privacy_policy, true) ? View.VISIBLE : View.GONE);

        checkViews.get(GdprAgreementType.KsnFunctional)
                .setVisibility(typedArray
                        .getBoolean(R.styleable.GdprTermsAndConditionsView_show_functional, true) ? View.VISIBLE : View.GONE);

        checkViews.get(GdprAgreementType.KsnMarketing)
                .setVisibility(typedArray
                        .getBoolean(R.styleable.GdprTermsAndConditionsView_show_marketing, true) ? View.VISIBLE : View.GONE);

        typedArray.recycle();
    }

    /**
     * A null text leaves the view's current text. This lets setTitle pass null for the other two
     * texts without clearing them.
     */
    private static void setTextIfNotNull(CharSequence text, TextView view) {
        if (view != null && text != null) {
            view.setText(text);
        }
    }

    private void setTexts(CharSequence title, CharSequence mainText, CharSequence additionalText) {
        setTextIfNotNull(title, eulaSubTitleView);
        setTextIfNotNull(mainText, mainTextView);
        setTextIfNotNull(additionalText, additionalTextView);
    }

    /**
     * Each row's action click reports that row's own type, captured per iteration. The same
     * listener is shared by all rows.
     */
    private static void setButtonClickListeners(Iterable<GdprCheckView> views, final OnShowConditionListener listener) {
        for (final GdprCheckView checkView : views) {
            checkView.setOnButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onShowCondition(checkView.getType());
                }
            });
        }
    }

    private static void setCheckViewsEnabled(Iterable<GdprCheckView> views, boolean value) {
        for (GdprCheckView checkView : views) {
            checkView.setEnabled(value);
        }
    }

    public interface OnShowConditionListener {
        void onShowCondition(GdprAgreementType type);
    }

    private boolean isRequiredAgreement(final GdprAgreementType type) {
        return type == GdprAgreementType.LicenseAgreement || type == GdprAgreementType.PrivacyPolicy;
    }

    /**
     * A row blocks the button only when it is visible, required and unchecked, so hidden or
     * optional rows count as done. Example: a visible, required, unchecked LicenseAgreement row
     * gives false and disables the button. Once it is checked, and the other rows are checked,
     * hidden or optional, the result is true.
     */
    private void updateButtonState() {
        boolean isAllChecked = true;
        for (GdprCheckView entry : mainCheckList) {
            isAllChecked &= entry.isChecked() || entry.getVisibility() != View.VISIBLE || !entry.isRequired();
        }

        for (GdprCheckView entry : additionalCheckList) {
            isAllChecked &= entry.isChecked() || entry.getVisibility() != View.VISIBLE || !entry.isRequired();
        }

        if (confirmButton != null) {
            confirmButton.setEnabled(isAllChecked);
        }

        // Posting defers fullScroll until after the pending layout pass, so the scroll to the
        // bottom uses the final content height.
        if (isAllChecked) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * The spacer is shown only when both groups have at least one visible row, for example
     * PrivacyPolicy and KsnMarketing both visible. The additional text follows only the additional
     * group.
     */
    private void updateVisibility() {
        boolean isAnyImportantVisible = false;

        for (GdprCheckView entry : mainCheckList) {
            isAnyImportantVisible |= entry.getVisibility() == View.VISIBLE;
        }

        boolean isAnyAdditionalVisible = false;
        for (GdprCheckView entry : additionalCheckList) {
            isAnyAdditionalVisible |= entry.getVisibility() == View.VISIBLE;
        }

        if (additionalTextView != null) {
            additionalTextView.setVisibility(isAnyAdditionalVisible ? View.VISIBLE : View.GONE);
        }

        if (spacerView != null) {
            spacerView.setVisibility(isAnyImportantVisible && isAnyAdditionalVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns the field itself, so changes made by callers alter what the button and visibility
     * logic checks.
     */
    public List<GdprCheckView> getAdditionalCheckList() {
        return additionalCheckList;
    }

    public Collection<GdprCheckView> getCheckViews() {
        return checkViews.values();
    }

    public List<GdprCheckView> getMainCheckList() {
        return mainCheckList;
    }

    /**
     * Called for every row's box, including toggles through a row's title and calls to setChecked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateButtonState();
    }

    /**
     * While in progress, all rows in both lists are disabled. On finishing, the rows are
     * re-enabled and updateButtonState decides the button's enabled state again.
     */
    public void setButtonInProgress(boolean inProgress) {
        if (confirmButton != null) {
            confirmButton.setButtonIsInProgressState(inProgress);
        }
        setCheckViewsEnabled(mainCheckList, !inProgress);
        setCheckViewsEnabled(additionalCheckList, !inProgress);
        if (!inProgress) {
            updateButtonState();
        }
    }

    public void setOnButtonClickListener(OnClickListener listener) {
        if (confirmButton != null) {
            ViewUtils.setOnClickListener(confirmButton, listener);
        }
    }

    /**
     * Only rows in the two lists get the listener. After setupUi these lists hold all four rows.
     */
    public void setOnShowConditionListener(final OnShowConditionListener listener) {
        setButtonClickListeners(getMainCheckList(), listener);
        setButtonClickListeners(getAdditionalCheckList(), listener);

    }

    /**
     * Types without a row are skipped. Only the required flag changes here; the button state is
     * not recomputed until the next check change or visibility change.
     */
    public void setRequiredGdprCheckView(boolean required, GdprAgreementType... gdprAgreementTypes) {
        for (GdprAgreementType type : gdprAgreementTypes) {
            if (checkViews.containsKey(type)) {
                checkViews.get(type).setRequired(required);
            }
        }
    }

    /**
     * Each setShow method reruns both updates, because a required row that becomes hidden stops
     * blocking the button, and a section whose rows are all hidden loses its text and spacer.
     */
    public void setShowEula(boolean needShowEula) {
        checkViews.get(GdprAgreementType.LicenseAgreement)
                .setVisibility(needShowEula ? View.VISIBLE : View.GONE);
        updateButtonState();
        updateVisibility();
    }

    /**
     * Types without a row are skipped. Unlike setRequiredGdprCheckView, this recomputes the button
     * and section visibility right away.
     */
    public void setShowGdprCheckView(boolean showGdprCheckView, GdprAgreementType... gdprAgreementTypes) {
        for (GdprAgreementType type : gdprAgreementTypes) {
            if (checkViews.containsKey(type)) {
                checkViews.get(type).setVisibility(showGdprCheckView ? View.VISIBLE : View.GONE);
            }
        }
        updateButtonState();
        updateVisibility();
    }

    public void setShowKsnMarketing(boolean needShowKsnMarketing) {
        checkViews.get(GdprAgreementType.KsnMarketing)
                .setVisibility(needShowKsnMarketing ? View.VISIBLE : View.GONE);
        updateButtonState();
        updateVisibility();
    }

    public void setShowKsnNonMarketing(boolean needShowKsnNonMarketing) {
        checkViews.get(GdprAgreementType.KsnFunctional)
                .setVisibility(needShowKsnNonMarketing ? View.VISIBLE : View.GONE);
        updateButtonState();
        updateVisibility();
    }

    public void setShowPrivacyPolicy(boolean needShowPrivacyPolicy) {
        checkViews.get(GdprAgreementType.PrivacyPolicy)
                .setVisibility(needShowPrivacyPolicy ? View.VISIBLE : View.GONE);
        updateButtonState();
        updateVisibility();
    }

    public final void setTitle(CharSequence title) {
        setTexts(title, null, null);
    }

    /**
     * A row is required if its type is LicenseAgreement or PrivacyPolicy, and otherwise only when
     * additionalRequired is true. The type also picks the list, so KsnFunctional always lands in
     * additionalCheckList.
     */
    private void setupCheckView(GdprCheckView gdprCheckView) {
        gdprCheckView.setRequired(isRequiredAgreement(gdprCheckView.getType()) || additionalRequired);
        (isRequiredAgreement(gdprCheckView.getType()) ? mainCheckList : additionalCheckList).add(gdprCheckView);
    }

    /**
     * The order is fixed. Views and the map come first, then applyAttributes, which reads the map
     * and sets additionalRequired. Then setupCheckView runs on every row, then the two updates.
     * The lists follow HashMap iteration order, which is not the insertion order.
     */
    private void setupUi(final AttributeSet attrs) {
        eulaSubTitleView = (TextView) ViewUtils.findView(this, R.id.text_view_gdpr_accept_eula_sub_title);
        mainTextView = (TextView) ViewUtils.findView(this, R.id.text_view_gdpr_terms_and_conditions_main);
        spacerView = ViewUtils.findView(this, R.id.gdpr_view_spacer);
        additionalTextView = (TextView) ViewUtils.findView(this, R.id.text_view_gdpr_terms_and_conditions_additional);
        confirmButton = (ButtonWithProgress) ViewUtils.findView(this, R.id.button_gdpr_terms_and_conditions_confirm);
        scrollView = (NestedScrollView) ViewUtils.findView(this, R.id.scroll_view_terms_and_conditions);

        checkViews.put(GdprAgreementType.LicenseAgreement, findViewById(R.id.gdpr_check_view_eula));
        checkViews.put(GdprAgreementType.PrivacyPolicy, findViewById(R.id.gdpr_check_view_privacy_policy));
        checkViews.put(GdprAgreementType.KsnFunctional, findViewById(R.id.gdpr_check_view_functional));
        checkViews.put(GdprAgreementType.KsnMarketing, findViewById(R.id.gdpr_check_view_marketing));

        applyAttributes(attrs);

        for (GdprCheckView gdprCheckView : checkViews.values()) {
            setupCheckView(gdprCheckView);
        }

        if (additionalCheckList.isEmpty() && additionalTextView != null) {
            additionalTextView.setVisibility(View.GONE);
        }

        updateButtonState();
        updateVisibility();
    }

}
