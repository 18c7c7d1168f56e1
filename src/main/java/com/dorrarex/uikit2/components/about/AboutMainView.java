package com.dorrarex.uikit2.components.about;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrarex.uikit2.components.about.socialnetwork.SocialNetworksView;
import com.dorrarex.uikit2.components.common.StringManager;
import com.dorrarex.uikit2.utils.ScreenConfigUtils;
import com.dorrarex.uikit2.widget.shadow.ShadowView;
import com.dorrarex.uikit2.widget.toolbar.KlToolbar;

import java.util.ArrayList;
import java.util.List;

import unnamed.DividerDecoration;
import unnamed.GdprTermsAdapter;
import unnamed.ItemListAdapter;
import unnamed.R;

public class AboutMainView extends FrameLayout {

    private KlToolbar toolbar;
    private ImageView logoView;
    private TextView appNameView;
    private TextView versionView;
    private SocialNetworksView socialNetworksView;

    TextView descriptionView;
    TextView copyrightView;

    RecyclerView menuList;
    ShadowView shadowView;
    View dividerView;

    private GdprTermsAdapter menuAdapter;

    /**
     * Picks the icon grid width. On a phone with at least one item, up to four items share one
     * row, five or six use 3 columns (5 items give rows of 3 and 2), and seven or more use 4.
     * Tablets and empty lists get Integer.MAX_VALUE, so every icon can sit on one row.
     */
    private int computeColumnCount(List<SocialNetworksView.SocialNetworkItem> items) {
        if (!ScreenConfigUtils.getScreenConfig(getContext()).isTablet() && items.size() != 0) {
            if (items.size() <= 4) {
                return items.size();
            } else if (items.size() <= 6) {
                return 3;
            } else {
                return 4;
            }
        }

        return Integer.MAX_VALUE; // max columns count
    }

    /**
     * Each menu row shows getTitle(). Items built from an XML string array return the array entry
     * unchanged.
     */
    public interface MenuItem {
        String getTitle();
    }

    /**
     * The index is passed as the adapter reports it, and the menu adapter is created with no
     * header or footer offset logic here.
     */
    public interface MenuItemClickListener {
        void onItemClick(MenuItem item, int index);
    }

    public AboutMainView(Context context) {
        super(context);
        init(null);
    }

    public AboutMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AboutMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public AboutMainView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void setupAppBar() {
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // AppBarLayout reports 0 when fully expanded and -getTotalScrollRange() when fully
                // collapsed. With a range of 200 and an offset of -200 the sum is 0, so the
                // collapsed branch runs. Any partial offset, such as -150, takes the else branch.
                if (Math.abs(offset + appBarLayout.getTotalScrollRange()) == 0) {
                    // When collapsed, the header content has scrolled away, so the toolbar shows
                    // the title and a shadow, and the divider is hidden.
                    setShadowVisible(true);
                    toolbar.setTitleVisible(true);
                    dividerView.setVisibility(View.GONE);
                }
                else {
                    toolbar.setTitleVisible(false);
                    setShadowVisible(false);
                    dividerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Reads the social list attribute as a reference to an array resource whose entries are
     * drawable ids. Nothing changes if the attribute is absent or the array is empty, so the
     * social view keeps the visibility from its layout.
     */
    private void loadSocialNetworks(Context context, TypedArray ta) {
        if (ta.hasValue(R.styleable.AboutMainView_layout_about_social_list)) {
            TypedArray resources = getResources().obtainTypedArray(ta.getResourceId(R.styleable.AboutMainView_layout_about_social_list, 0));
            int numberOfSocialNetworks = resources.length();
            List<SocialNetworksView.SocialNetworkItem> socialNetworks =
                    new ArrayList<>(numberOfSocialNetworks);
            for (int i = 0; i < numberOfSocialNetworks; i++) {
                // Entries that are not resource references yield -1 as the icon id. The value is
                // copied into a final local so the anonymous item can capture it.
                final int image = resources.getResourceId(i, -1);
                SocialNetworksView.SocialNetworkItem item = new SocialNetworksView.SocialNetworkItem() {
                    @Override
                    public int getIconResId() {
                        return image;
                    }
                };
                socialNetworks.add(item);
                // Runs after each addition, so after the last pass the view holds the full list
                // and its column count.
                setSocialNetworkItemsInternal(socialNetworks);
            }
            // The TypedArray from obtainTypedArray must be recycled once every id has been copied
            // out.
            resources.recycle();
        }
    }

    private void loadMenuItems(TypedArray ta) {
        if (ta.hasValue(R.styleable.AboutMainView_layout_about_menu_list)) {
            String[] items = getResources().getStringArray(ta.getResourceId(R.styleable.AboutMainView_layout_about_menu_list, 0));
            // An empty string array leaves the adapter's current items in place instead of
            // clearing them.
            if (items.length != 0) {
                final List<MenuItem> titles = new ArrayList<>(items.length);
                for (final String item : items) {
                    MenuItem menuItem = new MenuItem() {
                        @Override
                        public String getTitle() {
                            return item;
                        }
                    };
                    titles.add(menuItem);
                }
                menuAdapter.setItems(titles);
            }
        }
    }
    /**
     * Called only from init, after findViews has filled the view fields.
     */
    private void bindViews(TypedArray ta, Context context, LayoutInflater inflater) {

        setupRecyclerView(ta, context, inflater);

        logoView.setImageDrawable(ta.getDrawable(R.styleable.AboutMainView_layout_about_logo));
        appNameView.setText(StringManager.getString(ta, R.styleable.AboutMainView_layout_about_application_name));
        versionView.setText(StringManager.getString(ta, R.styleable.AboutMainView_layout_about_application_version));

        // Клик по ссылке в тексте
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());

        String descriptionText = StringManager.getString(ta, R.styleable.AboutMainView_layout_about_content);
        // A missing content attribute skips the call, so no header is added. A present value is
        // parsed as HTML before being shown.
        if (descriptionText != null) {
            setAppDescription(Html.fromHtml(descriptionText));
        }
        setCopyright(StringManager.getString(ta, R.styleable.AboutMainView_layout_about_copyright));
        loadSocialNetworks(context, ta);
        setupAppBar();
    }

    private void init(AttributeSet attrs) {
        // The layout is inflated with attachToRoot false and then added by hand, so this
        // FrameLayout is its parent.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_about_main, this, false);
        addView(view);

        // The inflated view's context is used for the inflater and the decorations, so any theme
        // applied in the layout carries over to the list rows.
        final Context themedContext = view.getContext();
        final LayoutInflater inflater = LayoutInflater.from(view.getContext());
        final TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.AboutMainView);

        try {
            findViews(this);
            bindViews(ta, themedContext, inflater);
        } finally {
            // Recycling in finally releases the attributes even if binding throws.
            ta.recycle();
        }
    }

    /**
     * The search runs from this view through the whole inflated tree. A missing id leaves the
     * field null, which fails later on first use.
     */
    private void findViews(ViewGroup parent) {
        toolbar = parent.findViewById(R.id.toolbar);
        logoView = parent.findViewById(R.id.iv_logo);
        appNameView = parent.findViewById(R.id.tv_app_name);
        versionView = parent.findViewById(R.id.tv_app_version);
        socialNetworksView = parent.findViewById(R.id.view_social_networks);
        menuList = parent.findViewById(R.id.rv_menu);
        shadowView = parent.findViewById(R.id.shadow_compat);
        dividerView = parent.findViewById(R.id.view_abl_divider);
    }

    private void setShadowVisible(boolean isVisible) {
        shadowView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    private void setupRecyclerView(TypedArray ta, Context context, LayoutInflater inflater) {
        final DividerDecoration divider = new DividerDecoration(context, 1, false, false);
        menuList.addItemDecoration(divider);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        menuList.setLayoutManager(layoutManager);

        // Both rows are inflated against menuList for layout params but not attached. They are
        // only attached when the adapter is given them as header or footer.
        descriptionView = (TextView) inflater.inflate(R.layout.item_about_description, menuList, false);
        copyrightView = (TextView) inflater.inflate(R.layout.item_about_copyright, menuList, false);

        menuAdapter = new GdprTermsAdapter();
        menuList.setAdapter(menuAdapter);

        loadMenuItems(ta);
    }

    /**
     * The column count is computed before the items are handed over. An empty list hides the whole
     * icon block, and a non-empty one shows it.
     */
    private void setSocialNetworkItemsInternal(List<SocialNetworksView.SocialNetworkItem> socialNetworkItems) {
        int columnCount = computeColumnCount(socialNetworkItems);
        socialNetworksView.setSocialNetworks(socialNetworkItems);
        socialNetworksView.setColumnCount(columnCount);

        int visibility = socialNetworkItems.isEmpty() ? GONE : VISIBLE;
        socialNetworksView.setVisibility(visibility);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Adds the header only on the first non-empty text and removes it when the text becomes empty,
     * so repeated calls never add it twice. The text is stored either way, so a later non-empty
     * call shows the latest value.
     */
    public void setAppDescription(CharSequence charSequence) {
        boolean isDescriptionVisible = menuAdapter.getHeaderView() != null;
        boolean isTextEmpty = TextUtils.isEmpty(charSequence);

        if (isTextEmpty && isDescriptionVisible) {
            menuAdapter.removeHeaderView();
        } else if (!isTextEmpty && !isDescriptionVisible) {
            menuAdapter.setHeaderView(descriptionView);
        }
        descriptionView.setText(charSequence);
    }

    public void setAppName(CharSequence name) {
        appNameView.setText(name);
    }

    public void setApplicationVersion(CharSequence applicationVersion) {
        versionView.setText(applicationVersion);
    }

    public void setCopyright(CharSequence copyright) {
        boolean isCopyrightVisible = menuAdapter.getFooterView() != null;
        boolean isTextEmpty = TextUtils.isEmpty(copyright);

        if (isTextEmpty && isCopyrightVisible) {
            menuAdapter.removeFooterView();
        } else if (!isTextEmpty && !isCopyrightVisible){
            menuAdapter.setFooterView(copyrightView);
        }
        copyrightView.setText(copyright);
    }

    public void setLogo(int resId) {
        logoView.setImageResource(resId);
    }

    public void setLogo(Bitmap bitmap) {
        logoView.setImageBitmap(bitmap);
    }

    public void setLogo(Drawable drawable) {
        logoView.setImageDrawable(drawable);
    }

    public void setMenuItems(List<MenuItem> menuItems) {
        menuAdapter.setItems(menuItems);
    }

    /**
     * Wraps the public listener in the adapter's generic listener type. Passing null clears it.
     */
    public void setMenuItemsClickListener(final MenuItemClickListener listener) {
        if (listener != null) {
            menuAdapter.setListener(new ItemListAdapter.ItemClickListener<MenuItem>() {
                @Override
                public void onItemClick(MenuItem item, int index) {
                    listener.onItemClick(item, index);
                }
            });
        } else {
            menuAdapter.setListener(null);
        }
    }

    /**
     * Sets listener on social network icons
     */
    public void setOnSocialIconClickListener(SocialNetworksView.SocialNetworkClickListener socialNetworkClickListener) {
        socialNetworksView.setSocialNetowrkClickListener(socialNetworkClickListener);
    }

    /**
     * Also updates the column count and visibility, exactly as the XML path does.
     */
    public void setSocialNetworkItems(List<SocialNetworksView.SocialNetworkItem> items) {
        setSocialNetworkItemsInternal(items);
    }
}
