/*
 * Shows one input condition as a single line of text with a leading icon, and restyles that line
 * as the input changes. createView builds the line and its three icons. attachTo copies hint
 * colors and text appearances from the layout's EditText and marks the condition bound. validate
 * then picks a state from the current text: a bullet for empty input, a check when satisfied, and
 * otherwise the error look or the bullet. Subclasses supply only the message text and the test in
 * isSatisfied.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrarex.uikit2.widget.input.ConditionalTextInputLayout;

/**
 * Container view, which can display one message or condition.
 * See {@link ConditionalTextInputLayout.Condition}.
 */
public abstract class ConditionMessage implements ConditionalTextInputLayout.Condition {
    /**
     * Built in createView and null before it. Each icon is inset so it keeps an 8dp gap from the
     * text.
     */
    private Drawable bulletIcon;
    private Drawable errorIcon;
    private Drawable doneIcon;

    private TextView messageView;

    private int hintTextAppearance;
    private int errorTextAppearance;
    private boolean mandatory;

    private ColorStateList hintTextColors;

    /**
     * Set only when attachTo finds an EditText. checkBound requires it before any state styling.
     */
    private boolean bound;

    public ConditionMessage(boolean mandatory) {
        this.mandatory = mandatory;
    }

    @Override
    public View createView(ViewGroup parent) {

        messageView = new TextView(parent.getContext());

        String string = getMessage(parent.getContext());

        messageView.setGravity(Gravity.CENTER);

        messageView.setText(string);
        messageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        );
        boolean isRtl = ViewCompat.getLayoutDirection(messageView) != ViewCompat.LAYOUT_DIRECTION_LTR;
        Resources resources = messageView.getContext().getResources();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, resources.getDisplayMetrics());

        // The gap goes on the side that faces the text: to the right of the icon in left-to-right
        // layouts and to the left of it otherwise. At density 2, 8dp becomes 16 pixels of inset.
        int leftPadding = isRtl ? padding : 0;
        int rightPadding = isRtl ? 0 : padding;
        bulletIcon = new InsetDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_bullet_16dp, null), leftPadding, 0, rightPadding, 0);
        errorIcon = new InsetDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_error_16dp, null), leftPadding, 0, rightPadding, 0);
        doneIcon = new InsetDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_done_16dp, null), leftPadding, 0, rightPadding, 0);

        messageView.setCompoundDrawablesWithIntrinsicBounds(bulletIcon, null, null, null);
        // Handles the case where attachTo ran before the view existed. attachTo itself handles the
        // reverse order.
        applyHintTextAppearance(messageView);
        return messageView;
    }

    /**
     * Returns the message text shown for this condition.
     */
    public abstract String getMessage(Context context);

    @Override
    public final Pair<Boolean, Boolean> validate(CharSequence value) {
        // Empty input also counts as an error, so the result reports no errors only when the text
        // is non-empty and satisfied. The second element of the pair is always false.
        boolean hasErrors = true;

        if (TextUtils.isEmpty(value)) {
            showDefaultState();
        } else {
            if (!isSatisfied(value)) {
                showErrorState();
            } else {
                showSatisfiedState();
                hasErrors = false;
            }
        }

        return new Pair<>(hasErrors, false);
    }

    @Override
    public void attachTo(ConditionalTextInputLayout layout) {
        EditText editText = layout.getEditText();
        if (editText != null) {
            // Every later state change uses the values copied here. Without an EditText nothing is
            // copied and the condition stays unbound.
            hintTextColors = editText.getHintTextColors();
            errorTextAppearance = layout.getErrorTextAppearance();
            hintTextAppearance = layout.getHintTextAppearance();
            bound = true;

            applyHintTextAppearance(messageView);
        }
    }

    private void applyHintTextAppearance(TextView messageView) {
        // A value of 0 means no hint appearance has been taken from the layout yet, so the view
        // keeps its default styling.
        if (hintTextAppearance != 0 && messageView != null) {
            messageView.setTextAppearance(messageView.getContext(), hintTextAppearance);
        }
    }

    /**
     * Validate function
     * @param value current input
     * @return true, if value meets condition
     */
    protected abstract boolean isSatisfied(CharSequence value);

    @SuppressLint("PrivateResource")
    private void showErrorState() {
        // This check runs before the null test on the view, so an unbound condition throws here
        // even before createView has run.
        checkBound();

        if (messageView == null) {
            return;
        }
        // A mandatory condition never shows the error look. Unmet input falls back to the bullet
        // and the hint color, and only optional conditions turn red.
        if (!mandatory) {
            checkBound();

            // If applying the layout's error appearance throws, the AppCompat caption style and
            // the red color resource are used instead.
            try {
                messageView.setTextAppearance(messageView.getContext(), errorTextAppearance);
            } catch (Exception e) {
                messageView.setTextAppearance(messageView.getContext(), android.support.v7.appcompat.R.style.TextAppearance_AppCompat_Caption);
                int color = messageView.getContext().getResources().getColor(R.color.uikit_active_red);
                messageView.setTextColor(color);
            }


            setStartDrawable(messageView, errorIcon);
        } else {
            showDefaultState();
        }


    }

    private void setStartDrawable(TextView messageView, Drawable icon) {
        messageView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    private void showDefaultState() {
        if (messageView == null) {
            return;
        }
        checkBound();

        if (messageView != null) {
            messageView.setTextColor(hintTextColors);
            setStartDrawable(messageView, bulletIcon);
        }
    }

    private void showSatisfiedState() {

        if (messageView == null) {
            return;
        }
        checkBound();

        // Restores the hint appearance, which undoes any error styling left by an earlier state.
        messageView.setTextAppearance(messageView.getContext(), hintTextAppearance);
        setStartDrawable(messageView, doneIcon);
    }

    private void checkBound() {
        if (!bound) {
            throw new IllegalStateException("bind() was not called");
        }
    }

}
