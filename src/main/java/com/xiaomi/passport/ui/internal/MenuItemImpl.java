/*
 * Holds the state of one menu item and carries out its click. Id, group and order are fixed when
 * MenuBuilder.addInternal constructs the item, and everything else is set through the chained
 * MenuItem setters. The owning menu supplies the context for strings, drawables, layouts and
 * starting activities. It also holds the single expanded slot that both invoke (for a sub-menu)
 * and expandActionView use. An icon is kept either as a drawable or as a resource id, and the
 * resource is loaded on first read.
 */
package com.xiaomi.passport.ui.internal;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * One item of a MenuBuilder. Clicking it (invoke) runs, in order, its click listener, the menu's
 * callback, then starts its intent; an item with a sub-menu expands it.
 */
public class MenuItemImpl implements MenuItem {
    private final MenuBuilder menu;
    private final int id;
    private final int groupId;
    private final int order;
    private CharSequence title;
    private CharSequence titleCondensed;
    private Drawable icon;
    /**
     * 0 means no resource icon.
     */
    private int iconRes;
    private Intent intent;
    private char numericShortcut;
    private char alphabeticShortcut;
    private boolean checkable;
    private boolean checked;
    private boolean visible = true;
    private boolean enabled = true;
    private SubMenu subMenu;
    private OnMenuItemClickListener clickListener;
    private OnActionExpandListener expandListener;
    private View actionView;
    private ActionProvider actionProvider;
    private boolean actionViewExpanded;
    private int showAsAction;

    /**
     * Called by MenuBuilder.addInternal with groupId before id.
     */
    MenuItemImpl(MenuBuilder menu, int groupId, int id, int order, CharSequence title) {
        this.menu = menu;
        this.groupId = groupId;
        this.id = id;
        this.order = order;
        this.title = title;
    }

    /** Performs the item's action; true when something handled it. */
    public boolean invoke() {
        // A disabled item does nothing: no listener, callback or intent runs.
        if (!enabled) {
            return false;
        }
        // A listener that returns false lets the selection go on to the menu's callback.
        if (clickListener != null && clickListener.onMenuItemClick(this)) {
            return true;
        }
        if (menu.dispatchMenuItemSelected(menu, this)) {
            return true;
        }
        // A started intent counts as handled, so invoke never expands a sub-menu on the same item.
        if (intent != null) {
            menu.getContext().startActivity(intent);
            return true;
        }
        // Expanding through the menu collapses any other expanded item first.
        return subMenu != null && menu.expandItem(this);
    }

    /**
     * Set by MenuBuilder.addSubMenu right after the item is added.
     */
    void setSubMenu(SubMenu subMenu) {
        this.subMenu = subMenu;
    }

    @Override public int getItemId() { return id; }
    @Override public int getGroupId() { return groupId; }
    @Override public int getOrder() { return order; }
    @Override public MenuItem setTitle(CharSequence title) { this.title = title; return this; }
    @Override public MenuItem setTitle(int title) { return setTitle(menu.getContext().getString(title)); }
    @Override public CharSequence getTitle() { return title; }
    @Override public MenuItem setTitleCondensed(CharSequence title) { titleCondensed = title; return this; }
    /**
     * Falls back to the full title when no condensed one is set.
     */
    @Override public CharSequence getTitleCondensed() { return titleCondensed != null ? titleCondensed : title; }
    /**
     * Each icon setter clears the other form, so whichever was called last decides what getIcon
     * gives.
     */
    @Override public MenuItem setIcon(Drawable icon) { this.icon = icon; iconRes = 0; return this; }
    @Override public MenuItem setIcon(int iconRes) { this.icon = null; this.iconRes = iconRes; return this; }

    @Override
    public Drawable getIcon() {
        // The resource is loaded once and cached in icon; later calls return that same drawable
        // until a setter replaces it.
        if (icon == null && iconRes != 0) {
            icon = menu.getContext().getDrawable(iconRes);
        }
        return icon;
    }

    @Override public MenuItem setIntent(Intent intent) { this.intent = intent; return this; }
    @Override public Intent getIntent() { return intent; }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        numericShortcut = numericChar;
        // Stored lowercase because MenuBuilder lowercases the typed character before comparing.
        alphabeticShortcut = Character.toLowerCase(alphaChar);
        return this;
    }

    /**
     * Numeric shortcuts are stored as given.
     */
    @Override public MenuItem setNumericShortcut(char numericChar) { numericShortcut = numericChar; return this; }
    @Override public char getNumericShortcut() { return numericShortcut; }
    @Override public MenuItem setAlphabeticShortcut(char alphaChar) { alphabeticShortcut = Character.toLowerCase(alphaChar); return this; }
    @Override public char getAlphabeticShortcut() { return alphabeticShortcut; }
    @Override public MenuItem setCheckable(boolean checkable) { this.checkable = checkable; return this; }
    @Override public boolean isCheckable() { return checkable; }
    @Override public MenuItem setChecked(boolean checked) { this.checked = checked; return this; }
    @Override public boolean isChecked() { return checked; }
    @Override public MenuItem setVisible(boolean visible) { this.visible = visible; return this; }
    @Override public boolean isVisible() { return visible; }
    @Override public MenuItem setEnabled(boolean enabled) { this.enabled = enabled; return this; }
    @Override public boolean isEnabled() { return enabled; }
    @Override public boolean hasSubMenu() { return subMenu != null; }
    @Override public SubMenu getSubMenu() { return subMenu; }
    @Override public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) { clickListener = listener; return this; }
    @Override public ContextMenu.ContextMenuInfo getMenuInfo() { return null; }
    @Override public void setShowAsAction(int actionEnum) { showAsAction = actionEnum; }
    /**
     * Both forms write the same field; this one returns the item for chaining.
     */
    @Override public MenuItem setShowAsActionFlags(int actionEnum) { showAsAction = actionEnum; return this; }

    public int getShowAsAction() {
        return showAsAction;
    }

    @Override public MenuItem setActionView(View view) { actionView = view; return this; }

    @Override
    public MenuItem setActionView(int resId) {
        // Inflated with no parent, so the layout root's own layout attributes are not applied.
        actionView = LayoutInflater.from(menu.getContext()).inflate(resId, null);
        return this;
    }

    @Override public View getActionView() { return actionView; }
    @Override public MenuItem setActionProvider(ActionProvider provider) { actionProvider = provider; return this; }
    @Override public ActionProvider getActionProvider() { return actionProvider; }

    @Override
    public boolean expandActionView() {
        // Requires an action view and must not already be expanded.
        if (actionView == null || actionViewExpanded) {
            return false;
        }
        // The listener can veto by returning false, which leaves the item as it was.
        if (expandListener != null && !expandListener.onMenuItemActionExpand(this)) {
            return false;
        }
        // The menu collapses whatever item it had expanded and records this one; expandItem
        // returns true.
        actionViewExpanded = menu.expandItem(this);
        return actionViewExpanded;
    }

    @Override
    public boolean collapseActionView() {
        if (!actionViewExpanded) {
            return false;
        }
        if (expandListener != null && !expandListener.onMenuItemActionCollapse(this)) {
            return false;
        }
        // collapseItem gives false when the menu's expanded item is another one, for example one
        // expanded since. In that case the flag stays true and false is returned.
        actionViewExpanded = !menu.collapseItem(this);
        return !actionViewExpanded;
    }

    @Override public boolean isActionViewExpanded() { return actionViewExpanded; }
    @Override public MenuItem setOnActionExpandListener(OnActionExpandListener listener) { expandListener = listener; return this; }

    @Override
    public String toString() {
        // A null title prints as an empty string.
        return title == null ? "" : title.toString();
    }
}
