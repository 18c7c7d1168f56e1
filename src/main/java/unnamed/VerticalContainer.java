/*
 * Hosts condition views in a vertical LinearLayout that fills the parent's width and wraps its
 * height. Each view that addContent adds is appended at the bottom and animated in.
 */
package unnamed;

import android.animation.LayoutTransition;
import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorrarex.uikit2.widget.input.ConditionalTextInputLayout;

public class VerticalContainer implements ConditionalTextInputLayout.LayoutHost {
    protected LinearLayout container;

    public VerticalContainer(Context context, int gravity) {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setLayoutTransition(null);
        // The LayoutTransition animates children as they are added.
        container.setLayoutTransition(new LayoutTransition());
        // The gravity passed to the constructor aligns children within the width, for example by
        // centering short message lines.
        container.setGravity(gravity);
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public void addContent(View view) {
        container.addView(view);
    }
}
