/*
 * A list adapter whose rows show the title of a menu item in the GDPR terms layout. The adapter's
 * inflate hook creates a TermsViewHolder. The holder inflates the row layout, finds its text view
 * once the view exists, and sets the title on each bind.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrarex.uikit2.components.about.AboutMainView;

/**
 * Adapter for GDPR terms list items.
 */
public final class GdprTermsAdapter extends ItemListAdapter {

    @Override
    protected DataViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    protected GdprTermsAdapter.TermsViewHolder createViewHolder(LayoutInflater inflater,
                                                                ViewGroup parent) {
        return new TermsViewHolder(inflater, parent);
    }

    /**
     * Builds representation of the custom item.
     */
    public static final class TermsViewHolder extends DataViewHolder<AboutMainView.MenuItem> {

        private TextView titleView;

        private TermsViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(R.layout.view_gdpr_terms_and_conditions_list_item, inflater, container);
        }

        @Override
        protected void bindData(Context context, AboutMainView.MenuItem data) {
            titleView.setText(data.getTitle());
        }

        @Override
        protected void onItemViewCreated(View view) {
            // bindData reads titleView, so this lookup must have run for the row first; the layout
            // has to contain a view with the id android.R.id.text1.
            titleView = itemView.findViewById(android.R.id.text1);
        }
    }
}
