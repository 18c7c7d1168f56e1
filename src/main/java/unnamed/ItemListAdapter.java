package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a list of items with click notification.
 * @param <Item> base data class
 * @param <VH>   {@link DataViewHolder} type.
 */
public abstract class ItemListAdapter<Item, VH extends DataViewHolder<Item>> extends HeaderFooterAdapter<RecyclerView.ViewHolder> {

    private ItemClickListener<Item> listener;

    /**
     * Owned list; setItems copies into it, so later changes to the caller's list are not seen.
     */
    private final ArrayList<Item> items = new ArrayList<>();

    @Override
    protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindItem(RecyclerView.ViewHolder holder, int dataPosition) {
        // Holders for data positions come from createItemViewHolder, which returns VH.
        bindData((VH) holder, dataPosition);
    }

    /**
     * Interface used for notification about item click.
     *
     * @param <Item> base data class
     */
    public interface ItemClickListener<Item> {
        void onItemClick(Item item, int position);
    }

    /**
     * Sets listener for item click.
     *
     * @param listener listener
     */
    public void setListener(final ItemClickListener<Item> listener) {
        this.listener = listener;
    }

    /**
     * Configure view provided in related view holder.
     *
     * @param holder item view holder
     * @param position position of item
     * @throws IllegalStateException if invariant condition will not met: <code>item != null</code>
     */
    protected void bindData(final VH holder, final int position) {
        // position is a data position; an out-of-range index throws IndexOutOfBoundsException.
        final Item item = items.get(position);
        if (item == null) {
            throw new IllegalStateException("Nullable item is not valid in data!!!");
        }
        holder.setData(item);
    }

    /**
     * Creates view holder.
     *
     * Use {@link DataViewHolder#DataViewHolder(int, LayoutInflater, ViewGroup)} constructor with desired
     * item view as parameter to create related holder.
     * @param inflater inflater
     * @param parent parent
     *
     * @return view holder for related item view
     */
    protected abstract VH inflateViewHolder(final LayoutInflater inflater, ViewGroup parent);

    /**
     * Sets items to item adapter, clears an old dataset.
     *
     * @param items List of items to set.
     */
    public void setItems(final List<Item> items) {
        // Cleared first, so a null list throws from addAll and leaves the adapter empty.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    protected int getDataCount() {
        return items.size();
    }

    @Override
    protected int getDataItemViewType(int dataPosition) {
        // All data items share type 1, distinct from the header (-1) and footer (-2).
        return 1;
    }

    private void dispatchItemClick(Item item, int dataPosition) {
        if(listener!=null){
            listener.onItemClick(item, dataPosition);
        }
    }

    protected VH createItemViewHolder(final ViewGroup parent, int viewType) {
        final VH holder = inflateViewHolder(LayoutInflater.from(parent.getContext()), parent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                // toDataPosition shifts the position down by one when a header is present.
                int dataPosition = toDataPosition(adapterPosition);

                // The item comes from the holder's bound data, not from items, so a holder never
                // bound reports no click.
                Item item = holder.getData();
                if (item != null) {
                    dispatchItemClick(item, dataPosition);
                }
            }
        });
        return holder;
    }

}
