/*
 * Shows a grid of social network icons. A single RecyclerView is created in code, centered inside
 * this FrameLayout and fed by a SocialNetworksAdapter. Callers set the column count, the item list
 * and a click listener, and each is passed straight to the RecyclerView or the adapter.
 */
package com.dorrarex.uikit2.components.about.socialnetwork;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.dorrarex.uikit2.widget.recyclerview.layoutmanager.TableLayoutManager;

import java.util.List;

import unnamed.ItemListAdapter;
import unnamed.SocialNetworksAdapter;

public class SocialNetworksView extends FrameLayout {

    /**
     * The only data an item must supply is an icon resource id.
     */
    public interface SocialNetworkItem {
        int getIconResId();
    }

    public interface SocialNetworkClickListener {
        void onSocialNetworkClick(SocialNetworkItem item, int position);
    }

    private RecyclerView recyclerView;
    private SocialNetworksAdapter adapter;

    public SocialNetworksView(Context context) {
        super(context);
        initView(context);
    }

    public SocialNetworksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SocialNetworksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called by every constructor. Nested scrolling is turned off and the over-scroll effect
     * suppressed. Wrap-content sizing with Gravity.CENTER keeps the grid centered when it is
     * narrower than this view.
     */
    private void initView(Context context) {
        recyclerView = new RecyclerView(context);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(recyclerView, layoutParams);

        adapter = new SocialNetworksAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * No layout manager is attached in initView, so the RecyclerView lays out nothing until this
     * is called. Each call replaces the previous manager with a new TableLayoutManager.
     */
    public void setColumnCount(final int columnCount) {
        TableLayoutManager layoutManager = new TableLayoutManager(columnCount);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Wraps the listener in an ItemClickListener that forwards item and position unchanged.
     * Passing null clears the adapter's listener.
     */
    public void setSocialNetowrkClickListener(final SocialNetworkClickListener listener) {
        if (listener != null) {
            adapter.setListener(new ItemListAdapter.ItemClickListener<SocialNetworkItem>() {
                @Override
                public void onItemClick(SocialNetworkItem item, int position) {
                    listener.onSocialNetworkClick(item, position);
                }
            });
        } else {
            adapter.setListener(null);
        }

    }

    public void setSocialNetworks(List<SocialNetworkItem> items) {
        adapter.setItems(items);
    }

}
