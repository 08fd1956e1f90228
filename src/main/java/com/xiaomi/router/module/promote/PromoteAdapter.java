/*
 * Supplies a fixed list of promotions to the activity's list. It reuses PromoteItem rows and
 * shares one set of image display options across all of them.
 */
package com.xiaomi.router.module.promote;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;

import java.util.List;

public class PromoteAdapter extends BaseAdapter {
    private PromoteActivity mActivity;
    private List<CoreResponseData.PromoteData> mData;

    /**
     * Caches icons in memory and on disk, and shows the default promote icon while loading, when
     * the URL is empty, and on failure.
     */
    private DisplayImageOptions mOptions;

    public PromoteAdapter(PromoteActivity activity, List<CoreResponseData.PromoteData> data) {
        mActivity = activity;
        mData = data;

        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.promote_item_icon_default)
                .showImageForEmptyUri(R.drawable.promote_item_icon_default)
                .showImageOnFail(R.drawable.promote_item_icon_default)
                .build();
    }

    @Override
    public int getCount() {
        // mData must be non-null; the activity creates the adapter only for a non-empty list.
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so an id does not stay with an item if the data changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PromoteItem item;
        // The cast assumes the root of promote_item is a PromoteItem. Recycled rows are reused as
        // they are, and bind overwrites every field it shows, so no content carries over between
        // rows.
        if (view == null) {
            item = (PromoteItem) LayoutInflater.from(mActivity).inflate(R.layout.promote_item, viewGroup, false);
        } else {
            item = (PromoteItem) view;
        }

        item.bind(mActivity, mData.get(i), mOptions);
        return item;
    }
}
