/*
 * Base container that inflates a shared shell with a toolbar, a shadow separator and a content
 * slot, which subclasses then fill through setContentLayout. The screen configuration is read once
 * at construction. It decides whether bottom space is managed by a guideline percentage (tablets)
 * or by the content slot's bottom margin (otherwise). The view listens for global layouts to
 * detect the on-screen keyboard. On each change it toggles the separator and collapses or restores
 * that bottom space.
 */
package com.dorrarex.uikit2.widget.container;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.constraint.Guideline;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dorrarex.uikit2.utils.ScreenConfigUtils;
import com.dorrarex.uikit2.utils.ScreenConfigUtils.ScreenConfig;

import unnamed.NullChecks;
import unnamed.R;

public abstract class ParentContainerView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final int contentLayoutId = R.layout.uikit2_layout_content_container;
    /**
     * These values apply while the keyboard is shown: no bottom margin, or a guideline at the full
     * height.
     */
    private final int defaultBottomMargin = 0;
    private final float defaultGuidelinePercent = 1;
    private ViewGroup contentContainer;
    private boolean keyboardShown = false;
    private View shadowView;
    private ScreenConfig screenConfig;
    private int bottomMargin;
    private Guideline bottomGuideline;
    private float bottomGuidelinePercent;

    private Toolbar toolbar;
    private Button toolbarRightButton;

    private View inflatedContentView;
    private boolean layoutListenerRemoved;

    protected ParentContainerView(Context context) {
        this(context, null);
    }

    protected ParentContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected ParentContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ParentContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Private, so a subclass declaring its own findViews does not replace it. The guideline lookup
     * depends on screenConfig already being set.
     */
    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        contentContainer = findViewById(R.id.content_container);
        shadowView = findViewById(R.id.shadow_compat);
        toolbarRightButton = findViewById(R.id.toolbar_right_button);
        if (isTabletLayout()) {
            bottomGuideline = findViewById(R.id.bottom_line);
        }
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Must run before findViews, whose tablet check reads this field.
        screenConfig = ScreenConfigUtils.getScreenConfig(getContext());
        LayoutInflater.from(context).inflate(contentLayoutId, this, true);
        findViews();
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        // On the tablet path, a float-typed dimension gives the guideline's resting percentage. If
        // no guideline was found, the margin from the inflated layout is saved instead so it can
        // be restored when the keyboard hides.
        if (bottomGuideline != null) {
            final TypedValue typedValue = new TypedValue();
            getResources().
                    getValue(R.dimen.uikit2_bottom_guideline, typedValue, true);
            bottomGuidelinePercent = typedValue.getFloat();
        } else {
            bottomMargin = (((ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams())).bottomMargin;
        }
    }

    protected final void setContentLayout(@LayoutRes int layout) {
        // inflate with attachToRoot true returns contentContainer itself. The field therefore only
        // marks that content was set before and that the old children must be cleared.
        if (inflatedContentView != null) {
            contentContainer.removeAllViews();
        }
        inflatedContentView = LayoutInflater.
                from(contentContainer.getContext()).
                inflate(layout, contentContainer, true);
    }

    /**
     * shown=true pushes the guideline to percent 1 or the margin to 0. false restores the saved
     * values, so a 48px layout margin that was set to 0 returns to 48.
     */
    public void updateBottomSpace(final boolean shown) {
        if (bottomGuideline != null) {
            bottomGuideline.setGuidelinePercent(shown ? defaultGuidelinePercent : bottomGuidelinePercent);
        } else {
            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, shown ? defaultBottomMargin : bottomMargin);
            contentContainer.setLayoutParams(layoutParams);
        }
    }

    protected void setToolbarVisible(boolean visible) {
        toolbar.setVisibility(visible ? VISIBLE : GONE);
    }

    protected boolean isTabletLayout() {
        return screenConfig.isTablet();
    }

    protected final void applyPhoneBackground() {
        // Queries the configuration again instead of using the cached field. On non-tablets the
        // content slot gets the theme's uikitBackgroundWebPrimary drawable.
        ScreenConfig screenConfig = ScreenConfigUtils.getScreenConfig(getContext());
        if (!screenConfig.isTablet()) {
            contentContainer.setBackgroundResource(getPrimaryWebDrawable());
        }
    }

    protected final boolean isTabletPortrait() {
        return screenConfig.isTablet() && isPortrait();
    }

    protected int getPrimaryWebDrawable() {
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.uikitBackgroundWebPrimary, typedValue, true);
        return typedValue.resourceId;
    }

    @SuppressWarnings("WeakerAccess")
    public final Toolbar getToolbar() {
        return toolbar;
    }

    @SuppressWarnings("WeakerAccess")
    protected Button getToolbarRightButton() {
        return toolbarRightButton;
    }

    protected final boolean isPortrait() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initView's registrations reach the window on the first attach; after a detach the
        // listener is registered again.
        if (layoutListenerRemoved) {
            layoutListenerRemoved = false;
            getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both registrations of initView were merged into the window's observer on attach.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        layoutListenerRemoved = true;
        super.onDetachedFromWindow();
    }

    // BEGIN LAYOUT LISTENER
    @Override
    public void onGlobalLayout() {
        // Keyboard height is the display height minus the bottom of the visible window frame. For
        // example, 1920 - 1100 = 820px counts as shown, while 0 or less counts as hidden.
        final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final Display display = NullChecks.checkNotNull(wm).getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        final Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        final int keyboardHeight = screenSize.y - rect.bottom;
        // a positive height means the keyboard is shown
        boolean isShown = keyboardHeight > 0;
        // Only a change of state is handled. keyboardShown starts false, so layouts without a
        // keyboard do nothing until one appears.
        if (isShown == keyboardShown) {
            return;
        }
        keyboardShown = isShown;
        // The separator is shown only when the toolbar is visible and the shadow has a drawn
        // background. A ColorDrawable needs a non-zero color; any other drawable just has to
        // exist.
        boolean isSeparatorVisible = toolbar.getVisibility() == VISIBLE;
        if (isSeparatorVisible) {
            final Drawable drawable = shadowView.getBackground();
            isSeparatorVisible = drawable instanceof ColorDrawable ?
                    ((ColorDrawable) drawable).getColor() != 0 : drawable != null;
        }
        shadowView.setVisibility(isSeparatorVisible ? VISIBLE : GONE);
        updateBottomSpace(keyboardShown);
    } // END LAYOUT LISTENER

    protected void setupToolbarRightButtonText(@StringRes int resId) {
        // getText keeps any styling in the string resource.
        setupToolbarRightButtonText(getContext().getText(resId));
    }

    @SuppressWarnings("WeakerAccess")
    protected void setupToolbarRightButtonText(CharSequence text) {
        toolbarRightButton.setText(text);
    }
}
