/*
 * Abstract scrollable wizard container with a persistent footer holding a primary and an optional
 * secondary button. Its constructor runs once the base shell exists and follows a fixed sequence:
 * it inflates the scrollable layout into the content slot, then calls readAttributes, findViews
 * and applyViews, which subclasses extend with their own views and values. findViews also inserts
 * the subclass's inner layout and positions a guideline, at once from the screen height on phones
 * or after the first layout on tablets. A one-shot layout listener then picks a horizontal or
 * vertical button arrangement for the footer.
 */
package com.dorrarex.uikit2.widget.container;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.constraint.Guideline;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;

import com.dorrarex.uikit2.utils.ScreenConfigUtils;
import com.dorrarex.uikit2.utils.ScreenConfigUtils.ScreenConfig;
import com.dorrarex.uikit2.widget.shadow.ShadowView;

import unnamed.R;

public abstract class ScrollableParentContainerView extends ParentContainerView {

    protected View content;

    /**
     * Footer shadow, shown by ContentFitListener only when the content fits.
     */
    protected ShadowView footerShadowView;

    protected Button primaryButton;
    protected ConstraintLayout persistentFooter;
    protected Button secondaryButton;

    private ConstraintLayout innerConstraintLayout;
    private CharSequence buttonText;
    private boolean contentFitsScreen;
    private CharSequence secondaryButtonText;
    private Drawable contentBackground;
    private boolean secondaryButtonVisible;
    private boolean toolbarVisible;

    public ScrollableParentContainerView(Context context) {
        this(context, null);
    }

    public ScrollableParentContainerView(
            final Context context,
            final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableParentContainerView(
            final Context context,
            final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The hooks below look up ids from this layout, so it must be in place before they run.
        setContentLayout(R.layout.layout_wizard_default_scrollable);

        readAttributes(context, attrs);
        findViews();
        applyViews();
        // Registered on this view's observer, so it fires after a layout, when heights are known.
        getViewTreeObserver().addOnGlobalLayoutListener(new ContentFitListener());
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden view takes no space in the layout.
     */
    protected static int visibilityOf(final boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    /**
     * Reads a dimension stored as a plain float, such as a fraction like 0.4, rather than as a
     * pixel size.
     */
    private float getPercentResource(@DimenRes int resId) {
        final TypedValue typedValue = new TypedValue();
        getResources().
                getValue(resId, typedValue, true);
        return typedValue.getFloat();
    }

    private void applyGuidelinePercent(Guideline guideline, float percent) {
        ScreenConfig screenConfig = ScreenConfigUtils.getScreenConfig(getContext());

        // Tablets wait for the content view's first layout and place the guideline by its height.
        // Other configurations place it by the full display height right away.
        if (screenConfig.isTablet()) {
            OnGlobalLayoutListener listener =
                    new GuidelineSizeListener(content, guideline, percent, innerConstraintLayout);
            content.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        } else {
            setGuidelineByScreenHeight(guideline, percent);
        }
    }

    private void setBackgroundCompat(
            @NonNull final View view,
            @NonNull final Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Uses the system density and truncates: 16dp at density 2.625 gives 42px.
     */
    protected static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    private void setGuidelineByScreenHeight(Guideline guideline, float percent) {
        final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // With percent 0.4 on a 1920px display, the guideline sits 768px from the top. Without a
        // WindowManager it falls back to a percentage of its parent.
        if (wm != null) {
            int screenHeight = getScreenHeight(wm);

            guideline.setGuidelineBegin((int) (percent * screenHeight));
        } else {
            guideline.setGuidelinePercent(percent);
        }
    }

    private static int getScreenHeight(WindowManager wm) {
        final Display display = wm.getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        return screenSize.y;
    }

    private boolean isContentFitting() {
        ScrollView scrollView = findViewById(R.id.scrollView);
        // An empty scroll view counts as content height 0.
        int contentHeight = scrollView.getChildCount() != 0 ? scrollView.getChildAt(0).getHeight() : 0;

        // True when the viewport is no taller than the content plus 16dp. With a 1000px viewport,
        // a 990px child and density 2, 990 + 32 = 1022 >= 1000 gives true.
        return scrollView.getHeight() <=
                contentHeight + dpToPx(16);
    }

    private static void removeLayoutListener(
            @NonNull final View view,
            @NonNull final ViewTreeObserver.OnGlobalLayoutListener listener) {
        // removeOnGlobalLayoutListener exists from API 16; older versions use the deprecated name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }

    protected void findViews() {
        final ViewGroup contentContainer = findViewById(R.id.content_inner);
        // Inflated with the parent only for its layout params and then added by hand, so
        // contentView is the inner layout's root rather than the container.
        final View contentView =
                LayoutInflater.
                        from(contentContainer.getContext()).
                        inflate(
                                getContentInnerLayout(),
                                contentContainer,
                                false);
        contentContainer.addView(contentView);

        // These lookups come after the inner layout is added, so ids from both the scrollable
        // layout and the subclass layout resolve.
        content = findViewById(R.id.content);
        footerShadowView = findViewById(R.id.shadowView);
        primaryButton = findViewById(R.id.wizard_default_button);
        persistentFooter = findViewById(R.id.persistent_footer_include);
        secondaryButton = findViewById(R.id.wizard_default_secondary_button);
        innerConstraintLayout = findViewById(R.id.wizard_default_inner_constraint_layout);
        Guideline guideline = findViewById(R.id.guideline);

        float percent = getPercentResource(R.dimen.uikit_vertical_screen_parts_percentage);
        applyGuidelinePercent(guideline, percent);
    }

    protected void readAttributes(
            final Context context,
            final AttributeSet attrs) {
        final TypedArray attributes =
                context.getTheme().obtainStyledAttributes(
                        attrs,
                        R.styleable.DefaultWizardView,
                        0,
                        0);
        try {
            toolbarVisible =
                    attributes.getBoolean(
                            R.styleable.DefaultWizardView_layout_wizard_default_ToolbarVisible,
                            false);
            buttonText =
                    attributes.
                            getString(R.styleable.DefaultWizardView_layout_wizard_default_ButtonText);
            contentBackground = attributes.getDrawable(
                    R.styleable.DefaultWizardView_layout_wizard_default_ContentBackground);
            // Without the attribute, the content falls back to the theme's primary web drawable.
            if (contentBackground == null) {
                contentBackground = ContextCompat.getDrawable(context, getPrimaryWebDrawable());
            }
            secondaryButtonVisible =
                    attributes.getBoolean(
                            R.styleable.DefaultWizardView_layout_wizard_default_SecondaryButtonVisible,
                            false);
            secondaryButtonText =
                    attributes.
                            getString(R.styleable.DefaultWizardView_layout_wizard_default_SecondaryButtonText);
        } finally {
            attributes.recycle();
        }
    }

    protected void applyViews() {
        setToolbarVisible(visibilityOf(toolbarVisible) == View.VISIBLE);
        primaryButton.setText(buttonText);
        ViewCompat.setBackground(content, contentBackground);
        secondaryButton.setVisibility(visibilityOf(secondaryButtonVisible));
        secondaryButton.setText(secondaryButtonText);
    }

    /**
     * Empty hook. The tablet guideline listener calls it after setting the guideline, so
     * subclasses can adjust constraints that depend on it.
     */
    public void applyConstraints() {
    }

    protected abstract @LayoutRes
    int getContentInnerLayout();

    public final void setButtonText(@StringRes final int stringRes) {
        primaryButton.setText(getResources().getText(stringRes));
    }

    public final void setButtonText(@Nullable final CharSequence buttonText) {
        primaryButton.setText(buttonText);
    }

    public final void setContentBackground(@DrawableRes final int resId) {
        setBackgroundCompat(content, ContextCompat.getDrawable(getContext(), resId));
    }

    public final void setContentBackground(@NonNull final Drawable contentBackground) {
        setBackgroundCompat(content, contentBackground);
    }

    public void setOnButtonClickListener(@Nullable final View.OnClickListener listener) {
        primaryButton.setOnClickListener(listener);
    }

    public void setOnSecondButtonClickListener(@Nullable final View.OnClickListener listener) {
        secondaryButton.setOnClickListener(listener);
    }

    public final void setSecondaryButtonText(@StringRes final int stringRes) {
        secondaryButton.setText(getResources().getText(stringRes));
    }

    public final void setSecondaryButtonText(@Nullable final CharSequence buttonText) {
        secondaryButton.setText(buttonText);
    }

    public final void setSecondaryButtonVisible(final boolean visible) {
        secondaryButton.setVisibility(visibilityOf(visible));
    }

    final class ContentFitListener implements OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            // contentFitsScreen starts false, so the listener waits until the check first returns
            // true. It then configures the footer once and removes itself.
            boolean fitsContent = isContentFitting();
            if (contentFitsScreen != fitsContent) {
                contentFitsScreen = fitsContent;
                // INVISIBLE still reserves the shadow's space while it is hidden.
                footerShadowView.setVisibility(fitsContent ? View.VISIBLE : View.INVISIBLE);
                final ConstraintSet set = new ConstraintSet();
                // When the content fits, the buttons are arranged from the horizontal layout;
                // otherwise they come from the vertical one.
                set.load(getContext(), fitsContent ?
                        R.layout.inner_default_scrollable_bottom_horizontal :
                        R.layout.inner_default_scrollable_bottom_vertical);
                set.applyTo(persistentFooter);

                // applyTo also sets each view's visibility from the loaded layout, so the
                // secondary button's configured visibility is applied again afterwards.
                secondaryButton.setVisibility(visibilityOf(secondaryButtonVisible));
                removeLayoutListener(content, this);
            }
        }

    }

    final class GuidelineSizeListener
            implements OnGlobalLayoutListener {
        private final View contentView;
        private final Guideline guideline;
        private final float percent;

        GuidelineSizeListener(final View contentView,
                              Guideline guideline, float percent,
                              ConstraintLayout layout) {
            this.contentView = contentView;
            this.guideline = guideline;
            this.percent = percent;
        }

        @Override
        public void onGlobalLayout() {
            // Runs once. For example, percent 0.5 with a 1200px content height sets the guideline
            // 600px from the top, and the subclass constraints are applied after that.
            guideline.setGuidelineBegin((int) (percent * contentView.getHeight()));
            applyConstraints();

            removeLayoutListener(contentView, this);
        }
    }
}
