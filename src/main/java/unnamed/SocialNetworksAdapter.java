/*
 * Binds SocialNetworksView.SocialNetworkItem values to icon rows. ItemListAdapter asks
 * inflateViewHolder for each new holder, and the holder's bindData puts the item's icon resource
 * on the row's root view. Holders keep no per-item state, so rebinding only swaps the image.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrarex.uikit2.components.about.socialnetwork.SocialNetworksView;

/**
 * Adapter for the social network icons: each item shows its icon.
 */
public final class SocialNetworksAdapter extends ItemListAdapter<SocialNetworksView.SocialNetworkItem, SocialNetworksAdapter.IconViewHolder> {

    @Override
    protected IconViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new IconViewHolder(inflater, parent);
    }

    static final class IconViewHolder extends DataViewHolder<SocialNetworksView.SocialNetworkItem> {

        private IconViewHolder(LayoutInflater inflater, ViewGroup container) {
            // The item layout's root is the icon itself.
            super(R.layout.item_about_social_icon, inflater, container);
        }

        @Override
        protected void onItemViewCreated(View itemView) {
        }

        @Override
        protected void bindData(Context context, SocialNetworksView.SocialNetworkItem data) {
            ((ImageView) itemView).setImageResource(data.getIconResId());
        }
    }
}
