/*
 * An abstract LinearLayout base for edit-mode bottom menu items, holding a back-reference to its
 * ActionBarEditBottomMenu and declaring a click callback that receives a list view.
 */
package com.xiaomi.router.common.widget.actionbaredit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public abstract class BaseActionBarEditMenuItem extends LinearLayout {
    public interface MenuItemClickListener {
        void onMenuItemClick(AbsListView view);
    }

    /**
     * Null until setMenu is called.
     */
    ActionBarEditBottomMenu menu;

    public BaseActionBarEditMenuItem(Context context) {
        // Passes null attributes to the two-argument constructor.
        this(context, null);
    }

    public BaseActionBarEditMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenu(ActionBarEditBottomMenu menu){
        this.menu = menu;
    }
}
