/*
 * Shows a vertical list of agreement titles inside a parent container whose toolbar is titled with
 * the agreements string. Construction sets the content layout, finds the RecyclerView, and creates
 * its layout manager, divider and TermsAdapter. It then fills the adapter from an optional string
 * array attribute. Callers can replace the items later and receive row clicks through
 * TermsItemClickListener.
 */
package com.dorrarex.uikit2.components.about;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.dorrarex.uikit2.widget.container.ParentContainerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DividerDecoration;
import unnamed.ItemListAdapter;
import unnamed.R;
import unnamed.TermsAdapter;

public class AboutTermsAndConditionsListView extends ParentContainerView {

    TermsAdapter termsAdapter;
    private RecyclerView termsList;

    /**
     * Items built from the XML array return the array entry as their title.
     */
    public interface TermsItem {
        String getTitle();
    }

    public interface TermsItemClickListener {
        void onItemClick(TermsItem item, int index);
    }
    
    public AboutTermsAndConditionsListView(Context context) {
        this(context, null);
    }

    public AboutTermsAndConditionsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AboutTermsAndConditionsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void findViews() {
        termsList = findViewById(R.id.rv_about_terms_and_conditions);
    }

    private void setupList(Context context, TypedArray typedArray) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        termsList.setLayoutManager(layoutManager);
        // The divider uses different options here from the main about menu list.
        DividerDecoration divider = new DividerDecoration(context, 1, true, true);
        termsList.addItemDecoration(divider);
        termsAdapter = new TermsAdapter();
        termsList.setAdapter(termsAdapter);

        loadItems(typedArray);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The content layout must be in place before findViews, and the toolbar comes from the
        // parent container.
        setContentLayout(R.layout.layout_about_terms_and_conditions_list);
        getToolbar().setTitle(R.string.about_agreements);

        final TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.AboutTermsAndConditionsListView);

        // The attributes are recycled in finally even if list setup throws.
        try {
            findViews();
            setupList(context, ta);
        } finally {
            ta.recycle();
        }
    }

    /**
     * Runs after the adapter exists. If the attribute is absent, the adapter keeps no items. An
     * empty array, unlike in the main about view, is still passed on as an empty list.
     */
    private void loadItems(TypedArray ta) {
        if (ta.hasValue(R.styleable.AboutTermsAndConditionsListView_layout_about_list_src)) {
            String[] items = getResources().getStringArray(ta.getResourceId(R.styleable.AboutTermsAndConditionsListView_layout_about_list_src, 0));

            ArrayList<TermsItem> newItems = new ArrayList<>(items.length);
            for (final String item : items) {
                newItems.add(new TermsItem() {
                    @Override
                    public String getTitle() {
                        return item;
                    }
                });
            }

            termsAdapter.setItems(newItems);
        }
    }

    /**
     * Replaces the adapter's items with the given list and does not merge with the XML-loaded
     * ones.
     */
    public void setItems(List<TermsItem> items) {
        termsAdapter.setItems(items);
    }

    /**
     * Adapts the public listener to the adapter's generic click type. Null removes any listener.
     */
    public void setMenuItemClickListener(final TermsItemClickListener listener) {
        if (listener != null) {
            termsAdapter.setListener(new ItemListAdapter.ItemClickListener<TermsItem>() {
                @Override
                public void onItemClick(TermsItem item, int index) {
                    listener.onItemClick(item, index);
                }
            });
        } else {
            termsAdapter.setListener(null);
        }
    }
}
