/*
 * Wizard screen that fills the scrollable container's inner slot with an image, a title and a
 * subtitle. It takes part in the superclass's construction sequence: readAttributes stores the XML
 * values in fields, findViews locates the views once the inner layout has been inflated, and
 * applyViews pushes the stored values into them. Later, applyConstraints repositions the image,
 * and the setters replace any value at runtime.
 */
package com.dorrarex.uikit2.widget.container;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.DrawableLoader;
import unnamed.R;

public class DefaultWizardView extends ScrollableParentContainerView {

    protected TextView titleView;
    protected TextView subtitleView;

    private ImageView imageView;
    /**
     * These fields are assigned from the superclass constructor through the overridden hooks,
     * before this class's own construction runs. They must stay without initializers, because an
     * initializer would run afterwards and overwrite the value read from XML.
     */
    private CharSequence titleText;
    private CharSequence subtitleText;
    private Drawable image;
    private ConstraintLayout innerConstraintLayout;

    public DefaultWizardView(Context context) {
        this(context, null);
    }

    public DefaultWizardView(
            final Context context,
            final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultWizardView(
            final Context context,
            final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void findViews() {
        // The superclass inflates getContentInnerLayout into the content slot here, so the wizard
        // ids below resolve only after this call.
        super.findViews();
        imageView = findViewById(R.id.wizard_default_image_view);
        titleView = findViewById(R.id.wizard_default_title);
        subtitleView = findViewById(R.id.wizard_default_subtitle);
        innerConstraintLayout = findViewById(R.id.wizard_default_inner_constraint_layout);
    }

    @Override
    protected void readAttributes(
            final Context context,
            final AttributeSet attrs) {
        super.readAttributes(context, attrs);
        final TypedArray attributes =
                context.getTheme().obtainStyledAttributes(
                        attrs,
                        R.styleable.DefaultWizardView,
                        0,
                        0);
        try {
            // A missing image attribute yields resource id -1, which is passed to DrawableLoader
            // unchanged. A missing title or subtitle becomes null, which TextView.setText shows as
            // empty.
            image =
                    DrawableLoader.loadDrawable(
                            getContext(),
                            attributes.getResourceId(
                                    R.styleable.DefaultWizardView_layout_wizard_default_Image,
                                    -1));
            titleText =
                    attributes.
                            getString(R.styleable.DefaultWizardView_layout_wizard_default_Title);
            subtitleText =
                    attributes.
                            getString(R.styleable.DefaultWizardView_layout_wizard_default_Subtitle);
        } finally {
            // Recycled in finally so the TypedArray is returned even if loading the drawable
            // throws.
            attributes.recycle();
        }
    }

    @Override
    protected void applyViews() {
        super.applyViews();
        imageView.setImageDrawable(image);
        titleView.setText(titleText);
        subtitleView.setText(subtitleText);
    }

    @Override
    public void applyConstraints() {
        // Within these files this runs from the tablet-only guideline listener, after the
        // guideline's begin offset is set. Cloning the current constraints means only the image's
        // top and bottom connections change.
        final ConstraintSet set = new ConstraintSet();
        set.clone(innerConstraintLayout);
        // getDimension returns pixels as a float, and the cast truncates it.
        int topMargin =
                (int) innerConstraintLayout.getContext()
                        .getResources()
                        .getDimension(R.dimen.phone_0_normal_tablet_40_big_tablet_72);

        // pin the image's top to the parent's top and its bottom to the guideline's bottom
        set.connect(R.id.wizard_default_image_view, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, topMargin);
        set.connect(R.id.wizard_default_image_view, ConstraintSet.BOTTOM, R.id.guideline, ConstraintSet.BOTTOM, 0);

        set.applyTo(innerConstraintLayout);
    }

    @Override
    protected int getContentInnerLayout() {
        return R.layout.layout_wizard_default_inner;
    }

    /**
     * The runtime setters write straight to the views and leave the fields read from XML
     * untouched.
     */
    public final void setImage(@DrawableRes final int resId) {
        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    public final void setImage(@NonNull Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public final void setSubtitle(@StringRes final int stringRes) {
        // The resource overloads resolve with getString, so any styling in the string resource is
        // dropped.
        subtitleView.setText(getResources().getString(stringRes));
    }

    public final void setSubtitle(@Nullable final CharSequence subtitle) {
        subtitleView.setText(subtitle);
    }

    public final void setTitle(@StringRes final int stringRes) {
        titleView.setText(getResources().getString(stringRes));
    }

    public final void setTitle(@Nullable final CharSequence title) {
        titleView.setText(title);
    }
}
