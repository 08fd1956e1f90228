/*
 * Base grid adapter over a snapshot of a media provider's items, with position-based selection.
 * The list is copied from getMediaInfos at construction and in bindProvider, so provider changes
 * appear only after bindProvider is called. The selected positions come from outside and are read
 * by isSelected. Subclasses build the item views, and changes to selection or mode trigger a
 * redraw.
 */
package com.xiaomi.router.file;

import android.content.Context;
import android.widget.BaseAdapter;

import com.xiaomi.router.common.api.model.FileResponseData;

import java.util.HashSet;
import java.util.List;

public abstract class MediaGridAdapter extends BaseAdapter {
    List<FileResponseData.MediaInfo> mediaInfos;
    HashSet<Integer> selectedPositions;
    protected boolean selectionMode = false;

    protected Context context;

    @Override
    public Object getItem(int position) {
        return getMediaInfo(position);
    }

    public MediaGridAdapter(Context context, BaseMediaInfoProvider infoProvider) {
        this.context = context;
        // A copy that is null before the provider's first page, in which case getCount reports 0.
        mediaInfos = infoProvider.getMediaInfos();
    }

    public void bindProvider(BaseMediaInfoProvider infoProvider) {
        mediaInfos = infoProvider.getMediaInfos();
        notifyDataSetChanged();
    }

    public void setSelectedPositions(HashSet<Integer> selectedPositions) {
        this.selectedPositions = selectedPositions;
        notifyDataSetChanged();
    }

    public boolean isSelected(int position) {
        // A null set means nothing is selected.
        return selectedPositions != null && selectedPositions.contains(position);
    }

    @Override
    public int getCount() {
        return mediaInfos == null ? 0 : mediaInfos.size();
    }

    public FileResponseData.MediaInfo getMediaInfo(int position) {
        // Out-of-range positions give null instead of throwing.
        if (position >= 0 && position < mediaInfos.size()) {
            return mediaInfos.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }


    public void setSelectionMode(boolean isSelectionMode) {
        selectionMode = isSelectionMode;
        notifyDataSetChanged();
    }
}
