/*
 * Checks that a sub-menu added to a MenuBuilder sorts its items by order, reports its own header
 * and path, points back at the root item that opens it, and routes item selection to the root
 * menu's callback. The callback records selected items by title in a list the test reads
 * afterwards.
 */
package com.xiaomi.passport.ui.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MenuItem;
import android.view.SubMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubMenuWrapperTest {
    @Test
    public void anItemOfASubMenuIsSelectedThroughTheRootMenusCallback() {
        MenuBuilder root = new MenuBuilder(RuntimeEnvironment.getApplication());
        final List<String> selected = new ArrayList<>();
        root.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                selected.add(item.getTitle().toString());
                return true;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
        SubMenu accounts = root.addSubMenu(0, 5, 0, "Accounts");
        accounts.setHeaderTitle("Choose an account");
        // Added out of order: Second has order 1 and First order 0, so the sub-menu must sort by
        // order rather than by insertion.
        accounts.add(0, 7, 1, "Second");
        accounts.add(0, 6, 0, "First");

        assertEquals("First", accounts.getItem(0).getTitle().toString());
        // The path holds id 5, the id given to the sub-menu's item in addSubMenu.
        assertEquals("menu:5", ((SubMenuWrapper) accounts).getItemPath());
        assertEquals("Choose an account", ((SubMenuWrapper) accounts).getHeaderTitle().toString());
        assertSame(root.getItem(0), accounts.getItem());
        // Id 7 belongs to the sub-menu item Second, so the root must search its sub-menus and hand
        // the item to its own callback, whose true is returned.
        assertTrue(root.performIdentifierAction(7, 0));
        assertEquals("[Second]", selected.toString());
        // No item has id 99, so the action reports false.
        assertFalse(root.performIdentifierAction(99, 0));
    }
}
