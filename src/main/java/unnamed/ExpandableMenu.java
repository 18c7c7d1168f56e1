/*
 * A SubMenuBuilder that also tells its parent menu whenever its own items change, so the parent
 * refreshes as well.
 */
package unnamed;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.view.menu.SubMenuBuilder;

public class ExpandableMenu extends SubMenuBuilder {

    public ExpandableMenu(Context context, MenuBuilder menuWithSubMenu, MenuItemImpl item) {
        super(context, menuWithSubMenu, item);
    }

    @Override
    public void onItemsChanged(boolean changed) {
        // The parent is cast to MenuBuilder, so getParentMenu must return one.
        super.onItemsChanged(changed);
        ((MenuBuilder)getParentMenu()).onItemsChanged(changed);
    }
}
