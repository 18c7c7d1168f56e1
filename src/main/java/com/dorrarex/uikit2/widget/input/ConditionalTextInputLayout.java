/*
 * Text input layout that runs a list of conditions over the text on each change and turns their
 * results into an error display and an Error or Ok state, reporting each change of state to
 * listeners. Each condition can also supply a view placed in a container owned by a LayoutHost;
 * that container becomes a child of this layout and is shown, hidden or made invisible according
 * to a requested visibility and, when checkFocus is set, to whether the edit text has focus. The
 * edit-text listeners are hooked in addView, so conditions only start running once an EditText
 * child is added.
 */
package com.dorrarex.uikit2.widget.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import unnamed.VisibilityAnimations;

public class ConditionalTextInputLayout extends ExtTextInputLayout {
    public enum ConditionState {
        ConditionError,
        ConditionOk,
        ConditionUnknown
    }

    public interface Condition {
        void attachTo(ConditionalTextInputLayout textInputLayout);
        View createView(ViewGroup parent);
        /**
         * The pair's first value marks the condition as failed and its second as passed; validate
         * ORs each of them across all conditions.
         */
        Pair<Boolean, Boolean> validate(CharSequence input);
    }

    public interface StateListener {
        void onStateChanged(ConditionState newState, CharSequence input);
    }

    public interface LayoutHost {
        void addContent(View content);
        ViewGroup getContainer();
    }

    private List<Condition> conditions = new ArrayList<>();
    private List<StateListener> stateListeners = new ArrayList<>();
    private LayoutHost layoutHost;

    /**
     * Error set from outside; applyError shows it in preference to the condition-driven value
     * whenever it is non-empty.
     */
    private CharSequence pendingError;

    private boolean checkFocus;
    // 0 - Visible
    // 4 - Invisible
    // 8 - Gone
    private int visibility = View.VISIBLE;
    private boolean secondaryValid;
    /**
     * Stays Unknown until the first validation that has at least one condition to run.
     */
    private ConditionState state = ConditionState.ConditionUnknown;


    public ConditionalTextInputLayout(Context context) {
        super(context);
    }

    public ConditionalTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConditionalTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns this for chaining; if a host is already set, the condition's view is added right
     * away, otherwise it is added when setLayoutManager runs.
     */
    public ConditionalTextInputLayout addCondition(Condition condition) {
        conditions.add(condition);
        attachCondition(condition);
        return this;
    }

    public void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    private void attachCondition(Condition condition) {
        condition.attachTo(this);
        if (layoutHost != null) {
            layoutHost.addContent(condition.createView(layoutHost.getContainer()));
        }
    }

    private void attachListeners(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validate(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus changes reapply visibility with animation; this only changes anything when
                // checkFocus is set.
                applyVisibility(true);
            }
        });
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof EditText) {
            attachListeners((EditText) child);
        }
    }

    private void applyVisibility(boolean animate) {
        if (layoutHost != null) {
            int actualVisibility = visibility;
            if (checkFocus) {
                EditText editText = getEditText();
                if (editText != null && !editText.hasFocus()) {
                    // With checkFocus set, the container is hidden whenever the field lacks focus,
                    // whatever visibility was requested.
                    actualVisibility = GONE;
                }
            }

            // Values other than VISIBLE, GONE and INVISIBLE leave the container as it is.
            if (actualVisibility == View.VISIBLE) {
                VisibilityAnimations.setVisible(layoutHost.getContainer(), animate);
            } else if (actualVisibility == View.GONE) {
                VisibilityAnimations.setGone(layoutHost.getContainer(), animate);
            } else if (actualVisibility == View.INVISIBLE) {
                VisibilityAnimations.setInvisible(layoutHost.getContainer(), animate);
            }
        }
    }

    public ConditionalTextInputLayout validateCurrentText() {
        EditText editText = getEditText();
        if (editText != null) {
            // The watcher only fires on changes, so this is how callers get a state for text
            // already present.
            validate(editText.getText().toString());
        }
        return this;
    }

    public ConditionState getActualState() {
        return state;
    }

    private void notifyStateListeners(ConditionState newState, CharSequence input) {
        for (StateListener stateListener : stateListeners) {
            stateListener.onStateChanged(newState, input);
        }
    }

    @Override
    public void setError(CharSequence error) {
        pendingError = error;
        applyError();
    }

    private void applyError() {
        CharSequence newError;
        if (!TextUtils.isEmpty(pendingError)) {
            newError = pendingError;
        } else {
            // A null error lets ExtTextInputLayout.setError bring back the helper text; the empty
            // string, used when some condition passed, does not.
            newError = secondaryValid ? "" : null;
        }
        super.setError(newError);
    }

    public void setConditionsVisibility(int visibility) {
        this.visibility = visibility;
        applyVisibility(false);
    }

    private void validate(CharSequence input) {
        if (conditions.isEmpty()) {
            return;
        }

        // Example: two conditions returning (true, false) and (false, true) give state Error and
        // secondaryValid true, so the error becomes the empty string unless a pending error is
        // set.
        boolean anyConditionFailed = false;
        boolean anyConditionNotFailed = false;
        for (Condition condition : conditions) {
            Pair<Boolean, Boolean> result = condition.validate(input);
            anyConditionFailed |= result.first;
            anyConditionNotFailed |= result.second;
        }
        secondaryValid = anyConditionNotFailed;
        applyError();

        ConditionState newState = anyConditionFailed ? ConditionState.ConditionError : ConditionState.ConditionOk;
        // Listeners hear only transitions; a repeated Ok result notifies no one.
        if (newState != state) {
            state = newState;
            notifyStateListeners(newState, input);
        }
    }

    public void setLayoutManager(LayoutHost layoutManager) {
        // Only a new host takes the place of the old container and gets a view of each condition.
        if (layoutManager != layoutHost) {
            if (layoutHost != null) {
                removeView(layoutHost.getContainer());
            }
            layoutHost = layoutManager;
            addView(layoutHost.getContainer());

            // Every condition is attached again, so attachTo runs at each host change as well as
            // in addCondition.
            for (Condition condition : conditions) {
                attachCondition(condition);
            }
        }

        // Runs even when the same host is passed again, reapplying the current visibility without
        // animation.
        applyVisibility(false);
    }
}
