/*
 * Supplies the suggestion list's rows from the activity's tips array, one text row per keyword,
 * each clickable to apply that keyword.
 */
package com.xiaomi.router.resourcesearch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaomi.router.R;

class ResourceSearchActivity$TipsAdapter extends BaseAdapter {

    final ResourceSearchActivity activity;

    ResourceSearchActivity$TipsAdapter(ResourceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Reads the array live, which is why tips starts as an empty array rather than null.
        return activity.tips.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.resource_search_tips_item, null);
        }

        TextView s = (TextView) view.findViewById(R.id.tip);
        s.setText(activity.tips[i]);
        // Replaced on every bind so that a recycled row carries its new position.
        view.setOnClickListener(
                new ResourceSearchActivity$TipsAdapter$1(this, i)
        );

        return view;
    }
}
