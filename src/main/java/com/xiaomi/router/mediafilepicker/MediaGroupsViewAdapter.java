/*
 * Feeds a list widget with one cell per bucket of a MediaFilesData, building cells through the
 * supplied creator and tracking which buckets the user has selected. The first cells, up to
 * twenty, are kept in a fixed array and reused only for their own position, while later positions
 * recycle the widget's convert views. Selection is keyed by bucket object rather than index, so it
 * survives a new data set that holds the same buckets. setData must be called before the widget
 * asks for a count or views.
 */
package com.xiaomi.router.mediafilepicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever.BucketInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaGroupsViewAdapter extends BaseAdapter {
    private final Context context;
    private MediaFilesData data;
    /**
     * Only entries mapped to TRUE count as selected; toggling off stores FALSE instead of removing
     * the key.
     */
    private HashMap<MediaFileRetriever.BucketInfo, Boolean> selectedMap =
            new HashMap<MediaFileRetriever.BucketInfo, Boolean>();
    private MediaGroupsViewAdapter$ViewCreator viewCreator;
    /**
     * Slot i holds the view created for position i; the array is resized when the data changes.
     */
    private View[] cachedViews;
    private int thumbWidth;
    private int thumbHeight;

    public MediaGroupsViewAdapter(Context context, MediaGroupsViewAdapter$ViewCreator viewCreator) {
        this.context = context;
        this.viewCreator = viewCreator;
    }

    public void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    public void setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    public void setData(MediaFilesData data) {
        if (data != this.data) {
            this.data = data;
            // The cache is reset only when a different data object arrives, e.g. 35 buckets give
            // 20 slots and 7 give 7; passing the same object keeps the existing views.
            cachedViews = new View[Math.min(20, data.getBuckets().size())];
        }
    }

    @Override
    public int getCount() {
        return data.getBuckets().size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.getBuckets().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MediaGroupsViewAdapter$ViewHolder viewHolder = null;

        // The first positions keep their own view in cachedViews
        View cachedView = cachedViews != null && position < cachedViews.length ? cachedViews[position] : null;
        boolean cached = false;
        if (cachedView != null) {
            viewHolder = (MediaGroupsViewAdapter$ViewHolder) cachedView.getTag();
            // A cached view counts only if its holder still reports this position.
            if (viewHolder.getPosition() == position) {
                cached = true;
            }
        }
        if (!cached) {
            if (view != null) {
                viewHolder = (MediaGroupsViewAdapter$ViewHolder) view.getTag();
            }
            // A view held by the cache is not recycled for another position
            if (viewHolder == null || cachedViews != null && viewHolder.getPosition() < cachedViews.length) {
                view = viewCreator.createView(context);
                if (cachedViews != null && position < cachedViews.length) {
                    cachedViews[position] = view;
                }
                viewHolder = viewCreator.createViewHolder();
                view.setTag(viewHolder);
                viewHolder.initialize(context, data, thumbWidth, thumbHeight, view);
            }

            // Recycled holders are pointed at the new position before selection is applied.
            viewHolder.setPosition(position);
        }

        viewHolder.setSelected(isSelected(position));
        return viewHolder.getItemView();
    }

    public void toggleSelection(int i) {
        // Reads the current state first so the stored value flips; notifyDataSetChanged then
        // redraws the check state.
        selectedMap.put(data.getBuckets().get(i), !isSelected(i));
        notifyDataSetChanged();
    }

    public boolean isSelected(int i) {
        return selectedMap.get(data.getBuckets().get(i)) == Boolean.TRUE;
    }

    public ArrayList<MediaFileRetriever.BucketInfo> getSelectedBuckets() {
        ArrayList<MediaFileRetriever.BucketInfo> selectedBuckets = new ArrayList<MediaFileRetriever.BucketInfo>();
        for (MediaFileRetriever.BucketInfo bucket : selectedMap.keySet()) {
            if (selectedMap.get(bucket) == Boolean.TRUE) {
                selectedBuckets.add(bucket);
            }
        }
        return selectedBuckets;
    }

    public void selectBuckets(List<MediaFileRetriever.BucketInfo> buckets) {
        if (!ContainerUtil.isEmpty(buckets)) {
            for (MediaFileRetriever.BucketInfo bucket : buckets) {
                selectedMap.put(bucket, Boolean.TRUE);
            }
        }
    }
}
