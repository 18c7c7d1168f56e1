package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Class is used to bind view and data.
 *
 * @param <Data> data class.
 */
public abstract class DataViewHolder<Data> extends RecyclerView.ViewHolder {

    private Data data;

    /**
     * Create ViewHolder with layout defined by layoutRes.
     * @param layoutRes layout resource
     * @param inflater inflater
     * @param parent parent
     */
    public DataViewHolder(int layoutRes,
                          LayoutInflater inflater,
                          ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        super(inflater.inflate(layoutRes, parent, false));
        // Runs inside this constructor, before subclass field initializers and constructor bodies,
        // so subclass fields are still unset here.
        onItemViewCreated(itemView);
    }

    /**
     * Called in view holder initializing phase to allow developer initialize internal views in
     * view holder.
     * @param itemView main item view
     */
    protected abstract void onItemViewCreated(View itemView);

    /**
     * This method is called to setup holder with corresponding data.
     *
     * @param context context of the holder's view
     * @param data item data
     */
    protected abstract void bindData(final Context context, final Data data);

    /**
     * This method is used to bind data and related view.
     *
     * @param data item data.
     */
    public final void setData(final Data data) {
        // Stored first, so getData() inside bindData returns the new item.
        this.data = data;
        this.bindData(itemView.getContext(), data);
    }

    /**
     * Use this method to get the data in callbacks where ViewHolder is passed.
     *
     * @return item data.
     */
    public final Data getData() {
        return data;
    }
}
