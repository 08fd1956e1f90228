package com.xiaomi.router.common.widget.actionbaredit;

import android.content.Context;

/**
 * Makes the menu item that an {@link ActionBarEditor} puts in its bottom menu.
 */
public interface ActionBarEditItemFactory {
    ActionBarEditMenuBase createMenuItem(Context context);
}
