/*
 * Base for grid adapters over media items. It holds the activity, a private copy of the item list,
 * an image worker on the shared common_image_cache with fading off, and an optional set of checked
 * positions that subclasses read when drawing.
 */
package com.xiaomi.router.file.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.xiaomi.router.api.RouterApi.MediaFileItem;
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class MediaGridAdapter extends BaseAdapter {
	protected Activity activity;
	protected List<MediaFileItem> items;
	protected ImageWorker imageWorker;
    /**
     * Stays null until setCheckedPositions is called; subclasses treat null as nothing checked.
     */
    protected HashSet<Integer> checkedPositions;

	public MediaGridAdapter(Activity activity, List<MediaFileItem> items) {
		this.activity = activity;
		// Copying the list lets replaceItems clear and refill it without touching the caller's
		// list.
		this.items = new ArrayList<MediaFileItem>(items);
		this.imageWorker = new ImageWorker(this.activity);
		this.imageWorker.setImageCache(ImageCacheManager.getImageCache(activity, "common_image_cache"));
		this.imageWorker.setFadeIn(false);
	}

	public void replaceItems(List<MediaFileItem> items) {
		this.items.clear();
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    public void setCheckedPositions(HashSet<Integer> checkedPositions) {
        this.checkedPositions = checkedPositions;
    }
}
