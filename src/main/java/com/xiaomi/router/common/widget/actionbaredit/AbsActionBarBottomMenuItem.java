/*
 * Abstract LinearLayout base for the items of an ActionBarEditBottomMenu. Each item keeps a
 * package-visible reference to its owning menu, which the menu's code supplies through setMenu. A
 * nested listener interface lets a click report an AbsListView.
 */
package com.xiaomi.router.common.widget.actionbaredit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public abstract class AbsActionBarBottomMenuItem extends LinearLayout {

    ActionBarEditBottomMenu menu;

    public AbsActionBarBottomMenuItem(Context context) {
        this(context, null);
    }

    public AbsActionBarBottomMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenu(ActionBarEditBottomMenu menu) {
        this.menu = menu;
    }

    /**
     * Callback for an item click; the argument is an AbsListView.
     */
    public static interface OnActionMenuItemClickListener {
        void onActionMenuItemClick(AbsListView listView);
    }

}
