/*
 * Base LinearLayout for items placed in an ActionBarEditBottomMenu. setMenu stores a menu
 * reference in a package-visible field, and ListViewCallback lets an item respond to a list's
 * scroll.
 */
package com.xiaomi.router.common.widget.actionbaredit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public abstract class ActionBarEditMenuBase extends LinearLayout {

    ActionBarEditBottomMenu menu;

    public ActionBarEditMenuBase(Context context) {
        this(context, null);
    }

    public ActionBarEditMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenu(ActionBarEditBottomMenu menu) {
        this.menu = menu;
    }

    public interface ListViewCallback {
        void onScroll(AbsListView listView);
    }

}
