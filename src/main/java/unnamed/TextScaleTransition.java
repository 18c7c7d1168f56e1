/*
 * A support-library Transition that animates a TextView's scale. It records the view's horizontal
 * scale as both the start and end values, and createAnimator builds a ValueAnimator between the
 * two that sets X and Y scale on the end view. If either scene lacks a TextView, or the two scales
 * are equal, it returns null and nothing animates.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.support.transition.Transition;
import android.support.transition.TransitionValues;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

public class TextScaleTransition extends Transition {

    /**
     * Key under which the recorded scale is stored in TransitionValues.values.
     */
    private static final String PROPNAME_SCALE = "android:textscale:scale";

    // Stores the horizontal scale of a text view in the given transition values
    private void recordTextScale(TransitionValues values) {
        // Views that are not TextViews get no entry; createAnimator returns null for them anyway.
        if (values.view instanceof TextView) {
            TextView textview = (TextView) values.view;
            values.values.put(PROPNAME_SCALE, textview.getScaleX());
        }
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        recordTextScale(transitionValues);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        recordTextScale(transitionValues);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        Animator anim = null;
        // Appearing or disappearing views have null values on one side, so they are not animated.
        if (startValues == null || endValues == null || !(startValues.view instanceof TextView)) {
            return null;
        }
        final TextView endView;
        if (endValues.view instanceof TextView) {
            endView = (TextView)endValues.view;
        } else {
            return null;
        }

        Map<String, Object> startVals = startValues.values;
        Map<String, Object> endVals = endValues.values;
        // A missing entry counts as scale 1. For example, if the start entry is absent and the end
        // is 2f, the animation runs from 1 to 2.
        float startScale = startVals.get(PROPNAME_SCALE) != null
                ? (Float)startVals.get(PROPNAME_SCALE) : 1f;
        float endScale = endVals.get(PROPNAME_SCALE) != null
                ? (Float)endVals.get(PROPNAME_SCALE) : 1f;

        // Animate the text scale from the start value to the end value
        if (startScale != endScale) {
            // Only the X scale is recorded, but both axes are driven by it, so the text scales
            // evenly.
            ValueAnimator animator = ValueAnimator.ofFloat(startScale, endScale);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = (float) animation.getAnimatedValue();
                    // The scale is applied to the end view, which is the one on screen after the
                    // transition.
                    endView.setScaleX(scale);
                    endView.setScaleY(scale);
                }
            });
            anim = animator;
        }

        return anim;
    }
}
