/*
 * Arranges all items in rows of up to columnCount children, each measured at its own wrap size.
 * Each row is centred within the padded width and placed below the tallest child of the row above.
 * Auto-measure lets the RecyclerView size itself to the laid-out rows, and with no scrolling every
 * item is laid out on each pass.
 */
package com.dorrarex.uikit2.widget.recyclerview.layoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays items out in rows of at most columnCount items, each row centred horizontally. The list
 * wraps its content and does not scroll.
 */
public class TableLayoutManager extends RecyclerView.LayoutManager {

    private final int columnCount;

    public TableLayoutManager(int columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass starts from scratch: all attached views go to the scrap and are fetched again
        // below.
        detachAndScrapAttachedViews(recycler);
        final int itemCount = state.getItemCount();
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        // Each row takes min(columnCount, items left), so 7 items with 3 columns give rows 0–2,
        // 3–5 and 6. columnCount must be above zero, since zero makes the step zero and the loop
        // never ends.
        for (int rowStart = 0; rowStart < itemCount; rowStart += Math.min(columnCount, itemCount - rowStart)) {
            final int rowEnd = rowStart + Math.min(columnCount, itemCount - rowStart);
            final View[] row = new View[rowEnd - rowStart];
            int rowWidth = 0;
            int rowHeight = 0;
            for (int i = rowStart; i < rowEnd; i++) {
                final View child = recycler.getViewForPosition(i);
                addView(child);
                // Zero used space means each child is measured on its own layout params alone.
                measureChild(child, 0, 0);
                rowWidth += getDecoratedMeasuredWidth(child);
                rowHeight = Math.max(rowHeight, getDecoratedMeasuredHeight(child));
                row[i - rowStart] = child;
            }
            // Example: a 300 px inner width and a 240 px row give a 30 px offset. A row wider than
            // the inner width starts at the left padding and runs past the right edge.
            int left = getPaddingLeft() + Math.max(0, (width - rowWidth) / 2);
            for (View child : row) {
                final int childWidth = getDecoratedMeasuredWidth(child);
                layoutDecorated(child, left, top, left + childWidth, top + getDecoratedMeasuredHeight(child));
                left += childWidth;
            }
            // Rows advance by their tallest child, and shorter children stay aligned to the row's
            // top.
            top += rowHeight;
        }
    }
}
