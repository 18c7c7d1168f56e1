/*
 * Draws the theme's divider drawable between RecyclerView items and reserves room for it. The
 * drawable is read from the theme's listDivider attribute at construction. getItemOffsets pushes
 * items apart by the drawable's intrinsic size, and onDraw paints it into that space, taking the
 * vertical or horizontal path from the stored orientation. In vertical mode every item except the
 * last gets a divider below it, and the two flags add one above the first item and one below the
 * last. A single Rect is reused for each child's bounds while drawing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Class designed to apply divider between recycler view items
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * The one theme attribute read in the constructor. It is index 0 of the resulting TypedArray.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    /**
     * Scratch rectangle reused for each child, so no allocation happens per draw. Its values are
     * valid only right after it has been filled.
     */
    private final Rect bounds = new Rect();

    private final boolean drawFirstDivider;
    private final boolean drawLastDivider;

    private int orientation;

    /**
     * Create divider decoration
     * @param drawFirstDivider enable/disable divider above first item
     * @param drawLastDivider enable/disable divider below last item
     * @param context context
     */
    public DividerDecoration(Context context, int orientation, boolean drawFirstDivider, boolean drawLastDivider) {
        // The TypedArray must be recycled after reading. The drawable obtained from it stays
        // usable afterwards.
        TypedArray ta = context.obtainStyledAttributes(ATTRS);
        this.divider = ta.getDrawable(0);
        ta.recycle();

        setOrientation(orientation);
        this.drawFirstDivider = drawFirstDivider;
        this.drawLastDivider = drawLastDivider;
    }

    /**
     * Set the orientation of how the dividers are drawn.
     *
     * @param orientation Either {@link LinearLayoutManager#HORIZONTAL}
     *                    or {@link LinearLayoutManager#VERTICAL}
     */
    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager constants are accepted. Any other value throws and
        // leaves the previous orientation in place.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (orientation == LinearLayoutManager.VERTICAL) {
            setVerticalOffsets(outRect, view, parent);
        } else {

            setHorizontalOffsets(outRect, view, parent);

            outRect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
        }
    }



    // Draws the dividers for the current orientation.
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager there are no laid-out children to measure, so nothing is drawn.
        if (parent.getLayoutManager() == null ) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVerticalDividers(canvas, parent);
        } else {
            drawHorizontalDividers(canvas, parent);
        }

    }

    private void setHorizontalOffsets(Rect outRect, View view, RecyclerView parent) {

        int intrinsicWidth = this.divider.getIntrinsicWidth();

        // Left space goes only to the first item, and only when first dividers are on. Every item
        // gets right space except the last one when last dividers are off.
        int first = drawFirstDivider && isFirstItem(view, parent) ? intrinsicWidth : 0;
        int end = !drawLastDivider && isLastItem(view, parent) ? 0 : intrinsicWidth;

        outRect.set(first, 0, end, 0);
    }

    private boolean isLastItem(View view, RecyclerView parent) {
        // Compares against the adapter's item count, so with 5 items only position 4 is last. An
        // adapter must be set.
        return parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1;
    }

    private boolean isFirstItem(View view, RecyclerView parent) {
        return parent.getChildAdapterPosition(view) == 0;
    }

    @SuppressLint("NewApi")
    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int dividerTop;
        final int dividerBottom;
        // With clipToPadding the divider spans only the padded area and the canvas is clipped to
        // it, so dividers of items scrolled under the padding stay hidden. Otherwise dividers
        // cover the full height.
        if (parent.getClipToPadding()) {
            dividerTop = parent.getPaddingTop();
            dividerBottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), dividerTop,
                    parent.getWidth() - parent.getPaddingRight(), dividerBottom);
        } else {
            dividerTop = 0;
            dividerBottom = parent.getHeight();
        }

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            // Decorated bounds include the item offsets, so the right edge lies at the far side of
            // the space reserved for the divider. The divider fills the last intrinsic-width
            // pixels before that edge.
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);

            // Adding the child's translation keeps the divider moving with items that are being
            // animated.
            final int dividerRight = bounds.right
                    + Math.round(ViewCompat.getTranslationX(child));
            final int dividerLeft = dividerRight - this.divider.getIntrinsicWidth();

            this.divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);

            this.divider.draw(canvas);
        }
        canvas.restore();


    }

    @SuppressLint("NewApi")
    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int dividerLeft;
        final int dividerRight;
        // Applies the same padding and clipping rule as the horizontal case, this time to the left
        // and right edges.
        if (parent.getClipToPadding()) {
            dividerLeft = parent.getPaddingLeft();
            dividerRight = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(dividerLeft, parent.getPaddingTop(),
                    dividerRight,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            dividerLeft = 0;
            dividerRight = parent.getWidth();
        }

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Each child gets at most one divider below it: the last child only when last dividers
            // are on, and every other child always. With 3 items and both flags on, dividers go
            // above item 0 and below items 0, 1 and 2.
            boolean firstItem = isFirstItem(child, parent);
            boolean lastItem = isLastItem(child, parent);
            if (firstItem && drawFirstDivider) {
                drawDividerAbove(canvas, parent, dividerLeft, dividerRight, child);
            }
            if (lastItem && drawLastDivider) {
                drawDividerBelow(canvas, parent, dividerLeft, dividerRight, child);
            }
            if (!lastItem) {
                drawDividerBelow(canvas, parent, dividerLeft, dividerRight, child);
            }
        }
        canvas.restore();
    }

    private void setVerticalOffsets(Rect outRect, View view, RecyclerView parent) {

        int intrinsicHeight = this.divider.getIntrinsicHeight();

        // Example with a divider height of 2, three items, the first flag on and the last flag
        // off: item 0 gets top 2 and bottom 2, item 1 gets top 0 and bottom 2, and item 2 gets top
        // 0 and bottom 0.
        int top = drawFirstDivider && isFirstItem(view, parent) ? intrinsicHeight : 0;
        int bottom = !drawLastDivider && isLastItem(view, parent) ? 0 : intrinsicHeight;

        outRect.set(0, top, 0, bottom);
    }

    private void drawDividerAbove(Canvas canvas, RecyclerView parent, int dividerLeft, int dividerRight, View child) {
        parent.getDecoratedBoundsWithMargins(child, bounds);
        final int translationY = Math.round(ViewCompat.getTranslationY(child));
        // The drawable starts at bounds.top plus translationY and extends down by its height. For
        // example, top 100, translation 0 and height 2 give 100..102.
        final int dividerTop = bounds.top + translationY;
        final int dividerBottom = dividerTop + this.divider.getIntrinsicHeight();
        this.divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
        this.divider.draw(canvas);
    }

    private void drawDividerBelow(Canvas canvas, RecyclerView parent, int dividerLeft, int dividerRight, View child) {
        parent.getDecoratedBoundsWithMargins(child, bounds);
        final int translationY = Math.round(ViewCompat.getTranslationY(child));
        // Mirrors drawDividerAbove from the bottom edge. A bottom of 200, a translation of 0 and a
        // height of 2 give 198..200, which lies inside the offset reserved below the item.
        final int dividerBottom = bounds.bottom + translationY;
        final int dividerTop = dividerBottom - this.divider.getIntrinsicHeight();
        this.divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
        this.divider.draw(canvas);
    }
}
