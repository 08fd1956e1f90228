/*
 * Base list adapter over a snapshot of a provider's media items, with a set of checked positions
 * and a selection-mode flag; subclasses supply the views. Each setter replaces its state and calls
 * notifyDataSetChanged so the list redraws.
 */
package com.xiaomi.router.file;

import android.content.Context;
import android.widget.BaseAdapter;

import com.xiaomi.router.common.api.model.FileResponseData;

import java.util.HashSet;
import java.util.List;

public abstract class MediaInfoAdapter extends BaseAdapter {
    protected Context context;
    List<FileResponseData.MediaInfo> items;
    protected boolean selectionMode = false;
    HashSet<Integer> checkedPositions;

    public MediaInfoAdapter(Context context, MediaInfoProvider provider) {
        this.context = context;
        // getMediaInfos returns a fresh copy, so later loads or deletions in the provider show up
        // only after setItems is called again.
        this.items = provider.getMediaInfos();
    }

    public void setItems(MediaInfoProvider provider) {
        this.items = provider.getMediaInfos();
        this.notifyDataSetChanged();
    }

    public void setCheckedPositions(HashSet<Integer> positions) {
        this.checkedPositions = positions;
        this.notifyDataSetChanged();
    }

    public boolean isChecked(int position) {
        // When no checked set has been given, nothing counts as checked.
        return this.checkedPositions != null && this.checkedPositions.contains(position);
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public FileResponseData.MediaInfo getItemAt(int position) {
        // An out-of-range position gives null instead of throwing.
        return position >= 0 && position < this.items.size() ? this.items.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    public void setSelectionMode(boolean value) {
        this.selectionMode = value;
        this.notifyDataSetChanged();
    }
}
