package com.xiaomi.router.common.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * An adapter that knows its sections: how many there are, how many items each holds and the
 * header view of each.
 */
public interface StickyHeaderProvider extends ListAdapter {
    int getSectionCount();

    int getSectionItemCount(int section);

    View getHeaderView(int section, View convertView, ViewGroup parent);
}
