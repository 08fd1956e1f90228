/*
 * Bottom menu entry with an icon and a caption; it is built by inflating a layout and wired so
 * that a tap on its icon reports to a ListViewCallback. createMenuItem fills in the id, icon and
 * text. The tap handler reads the owning menu at tap time, and that menu is the one
 * ActionBarEditBottomMenu.addMenuItem passes to setMenu. Through that menu's controller the
 * handler finds the list view to hand on.
 */
package com.xiaomi.router.common.widget.actionbaredit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;

public class ActionBarEditBottomMenuItem extends ActionBarEditMenuBase {

    @BindView(R.id.action_bar_menu_item_icon)
    ImageView mActionBarMenuItemIcon;
    @BindView(R.id.action_bar_menu_item_text)
    TextView mActionBarMenuItemText;

    public ActionBarEditBottomMenuItem(Context context) {
        this(context, null);
    }

    public ActionBarEditBottomMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds the icon and text from the inflated children. createMenuItem reads both straight
        // after inflation, so this must run during inflation.
        ButterKnife.bind(this, this);
    }

    public static ActionBarEditBottomMenuItem createMenuItem(Context context,
                                                             int actionId,
                                                             int menuIconRes,
                                                             String actionTitle,
                                                             final ActionBarEditMenuBase.ListViewCallback callback) {
        // Inflated with no parent, so the item has no layout params until a container adds it. The
        // cast needs the layout's root element to be this class.
        ActionBarEditBottomMenuItem menuItem = (ActionBarEditBottomMenuItem) LayoutInflater.from(context)
                .inflate(R.layout.common_action_bar_edit_bottom_menu_item, null);
        menuItem.setId(actionId);
        menuItem.mActionBarMenuItemIcon.setImageResource(menuIconRes);
        menuItem.mActionBarMenuItemText.setText(actionTitle);
        final ActionBarEditBottomMenuItem finalMenuItem = menuItem;
        // Only the icon gets the listener, not the whole item.
        menuItem.mActionBarMenuItemIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // menu is read at tap time, not at creation. When no controller is set, the
                // callback receives null instead of a list view.
                if (finalMenuItem.menu.getEditor() != null) {
                    callback.onScroll(finalMenuItem.menu.getEditor().getListView());
                } else {
                    callback.onScroll(null);
                }
            }
        });
        return menuItem;
    }

    public static ActionBarEditBottomMenuItem createMenuItemWithDefaultId(Context context,
                                                                          int menuIconRes,
                                                                          String actionTitle,
                                                                          ActionBarEditMenuBase.ListViewCallback callback) {
        // -1 equals View.NO_ID, so the item carries no id of its own.
        return createMenuItem(context, -1, menuIconRes, actionTitle, callback);
    }

    public void reset() {
    }
}
