package com.xiaomi.router.common.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose items fall into sections: items with the same header id share one header.
 */
public interface HeaderProvider extends ListAdapter {
    /**
     * Items with the same id belong to the same section; ids of consecutive sections differ.
     */
    long getHeaderId(int position);

    /**
     * The header of the section that the item at position belongs to.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);
}
