/*
 * Grid adapter for media thumbnails with multi-select. getView loads a thumbnail URI through
 * ImageLoader only when a recycled cell now shows a different unit, but applies selection styling
 * on every bind. Selection is a set of unit objects rather than positions, so selectAll,
 * toggleSelection and isSelected rely on MediaUnit equality. Every selection change calls
 * notifyDataSetChanged to redraw the grid. lastToggledPosition remembers the position of the last
 * unit added, and becomes -1 on a removal or clearLastToggled.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterImageDownloader;
import com.xiaomi.router.common.util.ViewTagCache;

import java.util.ArrayList;
import java.util.HashSet;

public class MediaGridAdapter extends BaseAdapter{
    /**
     * Shared empty default; the constructor replaces it with the list it is given.
     */
    private static final ArrayList<MediaFileRetriever.MediaUnit> EMPTY_UNITS = new ArrayList<MediaFileRetriever.MediaUnit>();
    private final Context context;
    private ArrayList<MediaFileRetriever.MediaUnit> units = EMPTY_UNITS;
    /**
     * A HashSet, so selecting the same unit twice still counts once.
     */
    private final HashSet<MediaFileRetriever.MediaUnit> selectedUnits = new HashSet<MediaFileRetriever.MediaUnit>();
    private final String mediaType;

    /**
     * Caches in memory and on disk, shows placeholders while loading, for an empty URI and on
     * failure, fades in over 250 ms and applies EXIF orientation.
     */
    private DisplayImageOptions imageOptions;

    private int lastToggledPosition;

    @Override
    public Object getItem(int position) {
        return getUnit(position);
    }

    public MediaGridAdapter(Context context, String mediaType, ArrayList<MediaFileRetriever.MediaUnit> units) {
        this.context = context;
        this.units = units;
        this.mediaType = mediaType;
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.file_image_loading).showImageForEmptyUri(R.drawable.file_image_empty)
                .showImageOnFail(R.drawable.file_image_default)
                .displayer(new FadeInBitmapDisplayer(250, true, true, false))
                .considerExifParams(true).build();
    }

    public ArrayList<MediaFileRetriever.MediaUnit> getSelectedUnits() {
        // Returns a copy, so callers can't change the selection through it; its order is the set's
        // iteration order, not grid order.
        return new ArrayList<MediaFileRetriever.MediaUnit>(selectedUnits);
    }

    public int getSelectedCount() {
        return selectedUnits.size();
    }

    public void selectAll(boolean isSelect) {
        if (isSelect == false) {
            selectedUnits.clear();
        } else {
            // Adds to the existing selection; units already selected are not duplicated.
            selectedUnits.addAll(units);
        }
        this.notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        // Compares sizes only, so an empty grid with nothing selected also counts as all selected.
        return selectedUnits.size() == units.size();
    }

    @Override
    public int getCount() {
        return units == null ? 0 : units.size();
    }

    public MediaFileRetriever.MediaUnit getUnit(int position) {
        return units.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.media_group_detail_gridview_item, parent,
                    false);
        }
        ImageView gridIcon = (ImageView) ViewTagCache.findCachedView(convertView, R.id.grid_icon);
        View gridSelectedMask = ViewTagCache.findCachedView(convertView, R.id.grid_icon_selected_mask);
        ImageView gridIItemSelector = (ImageView) ViewTagCache.findCachedView(convertView, R.id.grid_icon_item_selector);
        View itemVideoBar = ViewTagCache.findCachedView(convertView, R.id.file_image_video_bar);

        MediaFileRetriever.MediaUnit unit = units.get(position);
        // 仅在复用的条目换了数据时重新加载缩略图
        if (convertView.getTag(R.id.item) != unit) {
            // Type 2 takes the video thumbnail scheme and shows the video bar; any other type
            // takes the image scheme and hides the bar.
            if (unit.type == 2) {
                // The unit id goes into the URI as a query parameter after the path.
                String uri = RouterImageDownloader.RouterScheme.VIDEO_THUMB.buildUri(unit.path + "?id=" + unit.id);
                ImageLoader.getInstance().displayImage(uri,
                        new ImageViewAware(gridIcon, false), imageOptions);
                itemVideoBar.setVisibility(View.VISIBLE);
            } else {
                String uri = RouterImageDownloader.RouterScheme.IMAGE_THUMB.buildUri(unit.path + "?id=" + unit.id);
                ImageLoader.getInstance().displayImage(uri,
                        new ImageViewAware(gridIcon, false), imageOptions);
                itemVideoBar.setVisibility(View.GONE);
            }
        }
        // Runs on every bind, because a toggle changes selection without changing the unit and so
        // skips the reload above.
        applySelectionStyle(gridSelectedMask, gridIItemSelector, isSelected(position));
        // Set after loading so the next bind of this recycled view can compare against it.
        convertView.setTag(R.id.item, unit);
        return convertView;
    }

    private void applySelectionStyle(View dimView, View selectedIndex, boolean isSelected) {
        // For the video media type the mask gets a fixed background; otherwise it is cleared. The
        // selector state is set the same way in both cases.
        if ("media_type_video".equals(this.mediaType)) {
            dimView.setBackgroundResource(R.drawable.file_video);
            selectedIndex.setSelected(isSelected);
        } else {
            dimView.setBackgroundResource(0);
            selectedIndex.setSelected(isSelected);
        }
    }

    public boolean isSelected(int position) {
        // Out-of-range positions report false instead of throwing.
        return (position >= 0 && position < getCount())
                && selectedUnits.contains(getUnit(position));
    }

    public void toggleSelection(int position) {
        MediaFileRetriever.MediaUnit unit = getUnit(position);
        if (selectedUnits.contains(unit)) {
            selectedUnits.remove(unit);
            // A deselect resets the marker, so getLastToggledPosition reports only the last unit
            // added.
            lastToggledPosition = -1;
        } else {
            selectedUnits.add(unit);
            lastToggledPosition = position;
        }
        notifyDataSetChanged();
    }

    public int getLastToggledPosition() {
        return lastToggledPosition;
    }

    public void clearLastToggled() {
        lastToggledPosition = -1;
    }
}
