/*
 * Holds the data for one drop-down menu row and binds it to a row view, reusing a recycled view
 * when one is given and inflating the menu-item layout otherwise. The bound view is kept in the
 * public view field, which DropDownMenuAdapter returns as the row. A value of -1 for either icon
 * resource hides that icon.
 */
package com.xiaomi.router.file.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;

import java.util.List;

public class MenuItem {
    public int itemId = -1;
    public int iconRes = -1;
    public String title = null;
    public String description = null;
    public int actionIconRes = -1;
    public boolean selected = false;
    public boolean visible = true;

    public List<MenuItem> subItems;
    public View.OnClickListener clickListener;

    public View view;

    public boolean hasSubItems() {
        return subItems != null && !subItems.isEmpty();
    }

    public void bindView(Context context, View convertView) {
        view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_view_dropdown_menu_item, null, false);
        }
        if (view != null) {
            ImageView indicator = (ImageView) view.findViewById(R.id.indicator_view);
            if (indicator != null) {
                // Selected and visible shows the indicator. Visible but unselected uses INVISIBLE,
                // which keeps its space. Not visible uses GONE. For example, selected=false and
                // visible=true gives INVISIBLE.
                indicator.setVisibility(selected && visible ? View.VISIBLE : visible ? View.INVISIBLE : View.GONE);
            }
        }
        if (view != null) {
            ImageView icon = (ImageView) view.findViewById(R.id.icon_view);
            if (icon != null) {
                if (iconRes == -1) {
                    icon.setVisibility(View.GONE);
                } else {
                    icon.setImageResource(iconRes);
                    icon.setVisibility(View.VISIBLE);
                }
            }
        }
        // A null title leaves whatever text a recycled view already showed.
        if (title != null && view != null) {
            TextView titleView = (TextView) view.findViewById(R.id.title_view);
            if (titleView != null) {
                titleView.setText(title);
            }
        }
        if (view != null) {
            ImageView actionView = (ImageView) view.findViewById(R.id.action_button);
            if (actionView != null) {
                if (actionIconRes != -1) {
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setImageResource(actionIconRes);
                    // The click listener goes only on the action button, and only when an action
                    // icon is set.
                    actionView.setOnClickListener(clickListener);
                } else {
                    actionView.setVisibility(View.GONE);
                }
            }
        }
        if (view != null) {
            TextView description = (TextView) view.findViewById(R.id.description_view);
            if (description != null) {
                // Unlike a null title, a null description clears the text.
                description.setText(this.description);
                if (hasSubItems()) {
                    // The arrow is set only when there are sub items, and it is removed
                    // otherwise.
                    description.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.arrow_right_selector),
                            null);
                } else {
                    // Clearing the drawable removes the arrow that a recycled view may still show
                    // from an item with sub items.
                    description.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        }
    }
}
