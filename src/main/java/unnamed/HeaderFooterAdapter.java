package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Adapter with support of header and footer
 * @param <VH> ViewHolder type for data items
 */
public abstract class HeaderFooterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Adapter positions run as an optional header at 0, then the data items, then an optional
     * footer; each slot holds at most one view.
     */
    private View headerView;
    private View footerView;

    /**
     * Sets the view used as a header for RecyclerView.
     * @param headerView the view used as a header for RecyclerView
     */
    public final void setHeaderView(View headerView) {
        // The count is read before assignment so the branch reflects whether position 0 held a
        // header before this call.
        int headersCount = getHeaderCount();
        this.headerView = headerView;
        if (headersCount == 0) {
            notifyItemInserted(0);
        } else {
            notifyItemChanged(0);
        }
    }

    /**
     * Sets the view used as a footer for RecyclerView.
     * @param footerView the view used as a footer for RecyclerView
     */
    public final void setFooterView(View footerView) {
        int footersCount = getFooterCount();
        // Computed before assignment. For example, header plus 5 items gives footer position 6.
        int footerPosition = getHeaderCount() + getDataCount();
        this.footerView = footerView;
        if (footersCount == 0) {
            notifyItemInserted(footerPosition);
        } else {
            notifyItemChanged(footerPosition);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types -1 and -2 are reserved for header and footer, so getDataItemViewType must not
        // return them.
        if (viewType == getHeaderViewType() || viewType == getFooterViewType()) {
            return new FrameHolder(new FrameLayout(parent.getContext()));
        } else {
            return createDataViewHolder(parent, viewType);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            // Header and footer positions always get a FrameHolder, so itemView is a FrameLayout.
            fillWrapper(((FrameLayout) holder.itemView), headerView);
        } else if (isFooterPosition(position)) {
            fillWrapper(((FrameLayout) holder.itemView), footerView);
        } else {
            // Unchecked cast; relies on createDataViewHolder having produced a VH.
            bindItem((VH) holder, toDataPosition(position));
        }
    }

    /**
     * @return number of data items.
     */
    protected abstract int getDataCount();

    /**
     * Creates holder with custom type view.
     *
     * @param parent parent of new view.
     * @param viewType custom view type.
     * @return holder.
     */
    protected abstract VH createDataViewHolder(ViewGroup parent, int viewType);

    /**
     * Sets data into created view.
     *
     * @param holder view holder.
     * @param dataPosition postion in data.
     */
    protected abstract void bindItem(VH holder, int dataPosition);

    /**
     * @param dataPosition position of data
     * @return type of view
     */
    protected abstract int getDataItemViewType(int dataPosition);

    /**
     * This allows {@link HeaderFooterAdapter} to shift the data items by a header.
     * This method calculates true position within a data set from a position within entire adapter.
     * <p/>
     * Override this method if you want to use a position of a data set in <code>onCreateViewHolder</code> and
     * <code>onBindViewHolder</code>
     *
     * @param position position in adapter
     * @return data set position
     */
    protected int toDataPosition(int position) {
        // With a header, adapter position 3 maps to data position 2; without one, positions are
        // equal.
        return position - getHeaderCount();
    }

    /**
     * @return header view or null if header was not configured
     */
    public final View getHeaderView() {
        return headerView;
    }

    /**
     * @return footer view or null if footer was not configured
     */
    public final View getFooterView() {
        return footerView;
    }

    /**
     * Remove current header view
     */
    public final void removeHeaderView() {
        int headersCount = getHeaderCount();
        this.headerView = null;
        if (headersCount != 0) {
            notifyItemRemoved(0);
        }
    }

    /**
     * Remove current footer view
     */
    public final void removeFooterView() {
        int footersCount = getFooterCount();
        this.footerView = null;
        if (footersCount != 0) {
            // The footer position uses the header count as it still stands.
            notifyItemRemoved(this.getDataCount() + this.getHeaderCount());
        }
    }

    @Override
    public final int getItemCount() {
        return getHeaderCount() + getFooterCount() + getDataCount();
    }

    private int getHeaderCount() {
        return this.headerView == null ? 0 : 1;
    }

    private int getFooterCount() {
        return this.footerView == null ? 0 : 1;
    }

    private int getHeaderViewType() {
        return -1;
    }

    private int getFooterViewType() {
        return -2;
    }

    /**
     * A null view leaves the wrapper untouched.
     */
    private void fillWrapper(FrameLayout wrapper, View view) {
        if (view != null) {
            // A View can have only one parent, so its old parent is emptied entirely before the
            // view moves into this wrapper.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeAllViews();
            }
            wrapper.removeAllViews();
            wrapper.addView(view);
        }
    }

    private boolean isHeaderPosition(int adapterPosition) {
        return adapterPosition < getHeaderCount();
    }

    private boolean isFooterPosition(int adapterPosition) {
        // Without a footer, getItemCount never exposes positions this high.
        return adapterPosition >= getHeaderCount() + getDataCount();
    }

    @Override
    public final int getItemViewType(int adapterPosition) {
        if (isHeaderPosition(adapterPosition)) {
            return getHeaderViewType();
        } else if (isFooterPosition(adapterPosition)) {
            return getFooterViewType();
        } else {
            // Subtracts directly rather than calling toDataPosition, so overriding that method
            // does not change view types.
            return getDataItemViewType(adapterPosition - getHeaderCount());
        }
    }

    /**
     * Simple holder for header/footer views
     */
    static class FrameHolder extends RecyclerView.ViewHolder {
        public FrameHolder(View itemView) {
            super(itemView);
        }
    }
}
