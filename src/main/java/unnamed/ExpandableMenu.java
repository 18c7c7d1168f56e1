package unnamed;

import android.content.Context;

/**
 * Sub-menu that also pushes item changes up to its parent menu.
 */
public class ExpandableMenu extends BaseSubMenu {

    public ExpandableMenu(Context context, MenuWithSubMenu menuWithSubMenu, MenuEntry item) {
        super(context, menuWithSubMenu, item);
    }

    @Override
    public void onItemsChanged(boolean changed) {
        super.onItemsChanged(changed);
        ((ParentMenu)getParentMenu()).onItemsChanged(changed);
    }
}
