/*
 * Menu model for a bottom navigation bar that caps the items at five, makes each added item
 * exclusively checkable and refuses submenus.
 */
package unnamed;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.MenuItem;
import android.view.SubMenu;

public final class BottomMenuView extends MenuBuilder {
    public BottomMenuView(Context context) {
        super(context);
    }

    @Override
    protected MenuItem addInternal(int groupId, int itemId, int order, CharSequence title) {
        // With five items present, size()+1 is 6, so a sixth add throws before anything changes.
        if (size() + 1 > 5) {
            throw new IllegalArgumentException("Maximum number of items supported by BottomNavigationView is " + 5 + ". Limit can be checked with BottomNavigationView#getMaxItemCount()");
        }

        // Dispatch is paused so that listeners see one change after the item has been added and
        // configured, not two.
        stopDispatchingItemsChanged();

        //noinspection ConstantConditions
        final MenuItem item = super.addInternal(groupId, itemId, order, title);
        // Exclusive checking means that checking one item unchecks the others in its group.
        if (item instanceof MenuItemImpl) {
            ((MenuItemImpl) item).setExclusiveCheckable(true);
        }

        startDispatchingItemsChanged();

        return item;
    }

    @Override
    public SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title) {
        throw new UnsupportedOperationException(NO_SUB_MENU_ANYMORE);
    }

    private static final String NO_SUB_MENU_ANYMORE = "BottomNavigationView does not support submenus";
}
