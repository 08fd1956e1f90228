/*
 * A submenu that keeps its own items and header but hands menu-wide state to the parent menu it
 * was built with. Expand, collapse, callback, qwerty mode and group-divider settings all go to the
 * parent. Icon changes go to the menu item that opens this submenu. Selection events go to this
 * menu's own dispatch first and reach the parent only when that returns false.
 */
package com.xiaomi.passport.ui.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public class SubMenuWrapper extends MenuBuilder implements SubMenu {
    private MenuItemImpl menuItem;
    private MenuBuilder parentMenu;

    public SubMenuWrapper(Context context, MenuBuilder menuBuilder, MenuItemImpl menuItemImpl) {
        super(context);
        this.parentMenu = menuBuilder;
        this.menuItem = menuItemImpl;
    }

    @Override
    public boolean collapseItem(MenuItemImpl menuItemImpl) {
        return this.parentMenu.collapseItem(menuItemImpl);
    }

    @Override
    public boolean dispatchMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        return super.dispatchMenuItemSelected(menuBuilder, menuItem) || this.parentMenu.dispatchMenuItemSelected(menuBuilder, menuItem);
    }

    @Override
    public boolean expandItem(MenuItemImpl menuItemImpl) {
        return this.parentMenu.expandItem(menuItemImpl);
    }

    @Override
    public MenuItem getItem() {
        return this.menuItem;
    }

    @Override
    public String getItemPath() {
        int itemId = this.menuItem != null ? this.menuItem.getItemId() : 0;
        // The inherited path is extended with the item id, so path P and id 5 give "P:5". A null
        // item or an id of 0 yields null instead.
        return itemId != 0 ? super.getItemPath() + ":" + itemId : null;
    }

    /**
     * Both this method and getRootMenu return the parent menu, not this submenu.
     */
    public Menu getMenu() {
        return this.parentMenu;
    }

    @Override
    public MenuBuilder getRootMenu() {
        return this.parentMenu;
    }

    @Override
    public boolean isGroupDividerEnabled() {
        return this.parentMenu.isGroupDividerEnabled();
    }

    @Override
    public boolean isQwertyMode() {
        return this.parentMenu.isQwertyMode();
    }

    @Override
    public void setCallback(MenuBuilder.Callback callback) {
        this.parentMenu.setCallback(callback);
    }

    @Override
    public void setGroupDividerEnabled(boolean z) {
        this.parentMenu.setGroupDividerEnabled(z);
    }

    @Override
    public SubMenu setHeaderIcon(Drawable drawable) {
        super.setHeaderIconInt(drawable);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(int i) {
        // The resource id is resolved through this menu's context before it is stored as the
        // header icon.
        super.setHeaderIconInt(getContext().getResources().getDrawable(i));
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence charSequence) {
        super.setHeaderTitleInt(charSequence);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(int i) {
        super.setHeaderTitleInt(getContext().getResources().getString(i));
        return this;
    }

    @Override
    public SubMenu setHeaderView(View view) {
        super.setHeaderViewInt(view);
        return this;
    }

    @Override
    public SubMenu setIcon(Drawable drawable) {
        // This sets the icon of the item that opens the submenu, not the header icon, and needs
        // menuItem to be non-null.
        this.menuItem.setIcon(drawable);
        return this;
    }

    @Override
    public SubMenu setIcon(int i) {
        this.menuItem.setIcon(i);
        return this;
    }

    @Override
    public void setQwertyMode(boolean z) {
        this.parentMenu.setQwertyMode(z);
    }

    /**
     * Left empty, so a header set through the setHeader methods stays in place.
     */
    @Override
    public void clearHeader() {
    }
}
