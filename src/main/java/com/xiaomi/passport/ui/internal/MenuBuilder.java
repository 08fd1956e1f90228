/*
 * Implements the platform Menu interface with no view behind it. Items live in one list kept
 * sorted by order, and each sub-menu hangs off the item that opens it. At most one item is
 * expanded at a time: expandItem collapses the previous one first, and close and clear drop it. A
 * click on an item runs MenuItemImpl.invoke, which calls back into dispatchMenuItemSelected to
 * reach the Callback. Shortcuts match the typed character against each item's alphabetic shortcut
 * in qwerty mode and against its numeric shortcut otherwise.
 */
package com.xiaomi.passport.ui.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu kept in memory: its items in order, a header (title, icon or view) for sub-menus, and a
 * Callback that hears item selections.
 */
public class MenuBuilder implements Menu {

    public interface Callback {
        boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

        void onMenuModeChange(MenuBuilder menu);
    }

    private final Context mContext;
    /**
     * Kept sorted by order, with equal orders in the order they were added; every add, addSubMenu
     * and addIntentOptions call inserts through addInternal.
     */
    private final ArrayList<MenuItemImpl> mItems = new ArrayList<>();
    private Callback mCallback;
    private boolean mQwertyMode;
    private boolean mGroupDividerEnabled;
    private CharSequence mHeaderTitle;
    private Drawable mHeaderIcon;
    private View mHeaderView;
    /**
     * The one expanded item, or null; only expandItem, collapseItem and clear change it.
     */
    private MenuItemImpl mExpandedItem;

    public MenuBuilder(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** Hands the selection to the callback; true when it handled it. */
    public boolean dispatchMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // With no callback set this returns false, so MenuItemImpl.invoke goes on to the item's
        // intent.
        return mCallback != null && mCallback.onMenuItemSelected(menu, item);
    }

    public MenuBuilder getRootMenu() {
        return this;
    }

    /** The path of this menu in its menu tree: "menu" for the root, then ":" and each item id. */
    public String getItemPath() {
        return "menu";
    }

    public boolean expandItem(MenuItemImpl item) {
        // Collapsing the old item first keeps at most one item expanded; this method always
        // returns true.
        if (mExpandedItem != null) {
            collapseItem(mExpandedItem);
        }
        mExpandedItem = item;
        return true;
    }

    public boolean collapseItem(MenuItemImpl item) {
        // Only the item now recorded as expanded can be collapsed; any other item gets false and
        // nothing changes.
        if (mExpandedItem != item) {
            return false;
        }
        mExpandedItem = null;
        return true;
    }

    public boolean isGroupDividerEnabled() {
        return mGroupDividerEnabled;
    }

    @Override
    public void setGroupDividerEnabled(boolean enabled) {
        mGroupDividerEnabled = enabled;
    }

    public boolean isQwertyMode() {
        return mQwertyMode;
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
        mQwertyMode = isQwerty;
    }

    /**
     * A title and an icon can be held together, but setting either one drops a header view, and
     * setHeaderViewInt drops both. A header is therefore either a view or a title and icon.
     */
    protected MenuBuilder setHeaderTitleInt(CharSequence title) {
        mHeaderTitle = title;
        mHeaderView = null;
        return this;
    }

    protected MenuBuilder setHeaderIconInt(Drawable icon) {
        mHeaderIcon = icon;
        mHeaderView = null;
        return this;
    }

    protected MenuBuilder setHeaderViewInt(View view) {
        mHeaderView = view;
        mHeaderTitle = null;
        mHeaderIcon = null;
        return this;
    }

    public CharSequence getHeaderTitle() {
        return mHeaderTitle;
    }

    public Drawable getHeaderIcon() {
        return mHeaderIcon;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /** Inserts the item after the last one of an order not above its own. */
    private MenuItemImpl addInternal(int groupId, int itemId, int order, CharSequence title) {
        MenuItemImpl item = new MenuItemImpl(this, groupId, itemId, order, title);
        int index = mItems.size();
        // Walks back from the end past every item with a larger order. Example: with orders 0, 0,
        // 2, 5 and a new order of 2, index starts at 4, drops to 3 past the 5, and stops at the 2,
        // giving 0, 0, 2, 2 (new), 5.
        while (index > 0 && mItems.get(index - 1).getOrder() > order) {
            index--;
        }
        mItems.add(index, item);
        return item;
    }

    @Override
    public MenuItem add(CharSequence title) {
        // Menu.NONE is 0, so the item gets group 0, id 0 and order 0, and lands after every item
        // of order 0 or below.
        return addInternal(NONE, NONE, NONE, title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return add(mContext.getString(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        return addInternal(groupId, itemId, order, title);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return addInternal(groupId, itemId, order, mContext.getString(titleRes));
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        return addSubMenu(NONE, NONE, NONE, title);
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return addSubMenu(mContext.getString(titleRes));
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        // The item is placed first and then given its SubMenuWrapper, so from then on hasSubMenu
        // is true and findItem searches into it.
        MenuItemImpl item = addInternal(groupId, itemId, order, title);
        SubMenuWrapper subMenu = new SubMenuWrapper(mContext, this, item);
        item.setSubMenu(subMenu);
        return subMenu;
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return addSubMenu(groupId, itemId, order, mContext.getString(titleRes));
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics,
                                Intent intent, int flags, MenuItem[] outSpecificItems) {
        PackageManager pm = mContext.getPackageManager();
        // Each match's specificIndex is its index in specifics, or negative when it matched only
        // intent.
        List<ResolveInfo> found = pm.queryIntentActivityOptions(caller, specifics, intent, 0);
        // Without FLAG_APPEND_TO_GROUP, the group's present items are replaced.
        if ((flags & FLAG_APPEND_TO_GROUP) == 0) {
            removeGroup(groupId);
        }
        for (int i = 0; i < found.size(); i++) {
            ResolveInfo info = found.get(i);
            // Each item gets its own copy of the intent that matched, pinned to the resolved
            // activity's component.
            Intent itemIntent = new Intent(info.specificIndex < 0 ? intent : specifics[info.specificIndex]);
            itemIntent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
            // All these items share groupId, itemId and order; equal orders are placed after one
            // another, so the items keep the query's order.
            MenuItem item = add(groupId, itemId, order, info.loadLabel(pm)).setIcon(info.loadIcon(pm)).setIntent(itemIntent);
            // Slots of outSpecificItems whose specific intent had no match are left as they were.
            if (outSpecificItems != null && info.specificIndex >= 0) {
                outSpecificItems[info.specificIndex] = item;
            }
        }
        return found.size();
    }

    @Override
    public void removeItem(int id) {
        // Removes only the first item with this id, and looks only in this menu, not in sub-menus.
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getItemId() == id) {
                mItems.remove(i);
                return;
            }
        }
    }

    @Override
    public void removeGroup(int groupId) {
        // Walking from the end lets removal continue without skipping the item that shifts into
        // the freed slot.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i).getGroupId() == groupId) {
                mItems.remove(i);
            }
        }
    }

    @Override
    public void clear() {
        mItems.clear();
        // The expanded item is dropped without going through collapseItem.
        mExpandedItem = null;
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        for (MenuItemImpl item : mItems) {
            if (item.getGroupId() == group) {
                item.setCheckable(checkable);
            }
        }
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        for (MenuItemImpl item : mItems) {
            if (item.getGroupId() == group) {
                item.setVisible(visible);
            }
        }
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        for (MenuItemImpl item : mItems) {
            if (item.getGroupId() == group) {
                item.setEnabled(enabled);
            }
        }
    }

    @Override
    public boolean hasVisibleItems() {
        // Only this menu's own items count, not those of its sub-menus.
        for (MenuItemImpl item : mItems) {
            if (item.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /** The item with this id, here or in a sub-menu. */
    @Override
    public MenuItem findItem(int id) {
        // Searches depth first: an item's own id is tested before its sub-menu, and an earlier
        // item wins over a later one with the same id.
        for (MenuItemImpl item : mItems) {
            if (item.getItemId() == id) {
                return item;
            }
            if (item.hasSubMenu()) {
                MenuItem found = item.getSubMenu().findItem(id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public MenuItem getItem(int index) {
        return mItems.get(index);
    }

    @Override
    public void close() {
        if (mExpandedItem != null) {
            collapseItem(mExpandedItem);
        }
    }

    private MenuItemImpl findShortcut(int keyCode, KeyEvent event) {
        for (MenuItemImpl item : mItems) {
            // A shortcut of 0 means none. Alphabetic shortcuts are stored lowercase, and the typed
            // character is lowercased too, so in qwerty mode an item set to 'S' matches both s and
            // Shift+S. Disabled items are skipped, and the first match in list order wins.
            char shortcut = mQwertyMode ? item.getAlphabeticShortcut() : item.getNumericShortcut();
            if (shortcut != 0 && item.isEnabled()
                    && Character.toLowerCase((char) event.getUnicodeChar()) == shortcut) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        MenuItemImpl item = findShortcut(keyCode, event);
        // FLAG_ALWAYS_PERFORM_CLOSE closes the menu even when no item matched or nothing handled
        // it.
        boolean handled = item != null && item.invoke();
        if ((flags & FLAG_ALWAYS_PERFORM_CLOSE) != 0) {
            close();
        }
        return handled;
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return findShortcut(keyCode, event) != null;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        MenuItem item = findItem(id);
        // findItem may return an item from a sub-menu. Only a MenuItemImpl is invoked; anything
        // else counts as not handled. The menu closes unless FLAG_PERFORM_NO_CLOSE is set.
        boolean handled = item instanceof MenuItemImpl && ((MenuItemImpl) item).invoke();
        if ((flags & FLAG_PERFORM_NO_CLOSE) == 0) {
            close();
        }
        return handled;
    }
}
