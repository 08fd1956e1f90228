/*
 * Abstract base for horizontal-layout items of the bottom menu in the action-bar edit mode,
 * holding a reference back to the menu that owns it.
 */
package com.xiaomi.router.common.widget.actionbaredit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public abstract class BaseBottomMenuItem extends LinearLayout {
    /**
     * Stays null until setMenu is called.
     */
    ActionBarEditBottomMenu menu;
    public BaseBottomMenuItem(Context context) {
        this(context, null);
    }

    public BaseBottomMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnMenuItemClickListener {
        void onSelected(AbsListView listView);
    }

    public void setMenu(ActionBarEditBottomMenu menu) {
        this.menu = menu;
    }

}
