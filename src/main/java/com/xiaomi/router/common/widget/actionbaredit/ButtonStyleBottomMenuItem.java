/*
 * Bottom menu entry drawn as one text button whose background and caption come from
 * createMenuItem; a tap on the button reports to a ListViewCallback. As with the icon-style item,
 * the tap handler reads the owning menu at tap time, and that menu is the one
 * ActionBarEditBottomMenu.addMenuItem passes to setMenu. From that menu's controller it takes the
 * list view to hand on.
 */
package com.xiaomi.router.common.widget.actionbaredit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;

public class ButtonStyleBottomMenuItem extends ActionBarEditMenuBase {

    @BindView(R.id.menu_btn)
    TextView mMenuButton;

    public ButtonStyleBottomMenuItem(Context context) {
        this(context, null);
    }

    public ButtonStyleBottomMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds mMenuButton during inflation; createMenuItem uses it straight after inflating.
        ButterKnife.bind(this, this);
    }

    public static ButtonStyleBottomMenuItem createMenuItem(Context context,
                                                           int actionId,
                                                           int menuIconRes,
                                                           String actionTitle,
                                                           final ActionBarEditMenuBase.ListViewCallback callback) {
        // Inflated without a parent, so layout params come later from the container; the layout's
        // root must be this class for the cast to hold.
        ButtonStyleBottomMenuItem menuItem = (ButtonStyleBottomMenuItem) LayoutInflater.from(context)
                .inflate(R.layout.button_style_action_bar_edit_bottom_menu_item, null);
        menuItem.setId(actionId);
        // menuIconRes is applied as the button's background, not as a separate icon.
        menuItem.mMenuButton.setBackgroundResource(menuIconRes);
        menuItem.mMenuButton.setText(actionTitle);
        final ButtonStyleBottomMenuItem finalMenuItem = menuItem;
        menuItem.mMenuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller is looked up at tap time; when there is none, the callback gets
                // null.
                if (finalMenuItem.menu.getEditor() != null) {
                    callback.onScroll(finalMenuItem.menu.getEditor().getListView());
                } else {
                    callback.onScroll(null);
                }
            }
        });
        return menuItem;
    }

    public static ButtonStyleBottomMenuItem createMenuItemWithDefaultId(Context context,
                                                                        int menuIconRes,
                                                                        String actionTitle,
                                                                        ActionBarEditMenuBase.ListViewCallback callback) {
        // -1 equals View.NO_ID, so the item has no id of its own.
        return createMenuItem(context, -1, menuIconRes, actionTitle, callback);
    }

}
