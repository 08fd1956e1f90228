/*
 * Backs a grid of thumbnails for one media group and keeps a set of selected units alongside the
 * list. getView inflates a cell or reuses one, loads an image or video thumbnail through
 * ImageLoader, and paints the check state from the selection set. toggleSelection, selectAll and
 * the selection queries all read or write that same set, and the two mutators call
 * notifyDataSetChanged so visible cells repaint. selectedPosition holds the last position toggled
 * on, and goes back to -1 when a toggle removes a unit or clearSelectedPosition runs.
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
import com.xiaomi.router.common.util.ViewHolder;

import java.util.ArrayList;
import java.util.HashSet;

public class GroupDetailGridViewAdapter extends BaseAdapter {

    /**
     * Shared default instance. The constructor always overwrites units and replaces a null
     * argument with a fresh list, so units is not null after construction.
     */
    private static final ArrayList<MediaFileRetriever.MediaUnit> emptyList = new ArrayList<MediaFileRetriever.MediaUnit>();
    private ArrayList<MediaFileRetriever.MediaUnit> units = emptyList;

    private final Context context;
    private DisplayImageOptions displayOptions;

    /**
     * Selection is keyed by the unit objects, so membership follows MediaUnit's equals and
     * hashCode, and a unit listed twice counts once.
     */
    private final HashSet<MediaFileRetriever.MediaUnit> selectedUnits = new HashSet<MediaFileRetriever.MediaUnit>();
    private final String mediaType;
    /**
     * Holds the int default of 0 until the first toggle sets it.
     */
    private int selectedPosition;

    public GroupDetailGridViewAdapter(Context context, String mediaType,
                                      ArrayList<MediaFileRetriever.MediaUnit> units) {
        this.context = context;
        this.units = units;
        this.mediaType = mediaType;
        if (this.units == null) {
            this.units = new ArrayList<MediaFileRetriever.MediaUnit>();
        }

        // Thumbnails are cached in memory and on disk and fade in over 250 ms.
        this.displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showStubImage(2130838057)
                .showImageOnLoading(2130838056)
                .showImageForEmptyUri(2130838055)
                .displayer(new FadeInBitmapDisplayer(250, true, true, false))
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Returns a new list in HashSet iteration order, not grid order, so callers can change it
     * without touching the selection.
     */
    public ArrayList<MediaFileRetriever.MediaUnit> getSelectedUnits() {
        return new ArrayList<MediaFileRetriever.MediaUnit>(selectedUnits);
    }

    public int getSelectedCount() {
        return selectedUnits.size();
    }

    /**
     * Selecting adds every unit in the current list. Deselecting empties the whole set.
     */
    public void selectAll(boolean selected) {
        if (!selected) {
            selectedUnits.clear();
        } else {
            selectedUnits.addAll(units);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Compares only the sizes: 3 units with 3 selected gives true, and an empty list with nothing
     * selected also gives true (0 == 0).
     */
    public boolean isAllSelected() {
        return selectedUnits.size() == units.size();
    }

    @Override
    public int getCount() {
        return units == null ? 0 : units.size();
    }

    @Override
    public Object getItem(int position) {
        return getUnit(position);
    }

    /**
     * Does no range check, so a position outside 0..getCount()-1 throws IndexOutOfBoundsException,
     * unlike isSelected.
     */
    public MediaFileRetriever.MediaUnit getUnit(int position) {
        return units.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The grid recycles cells. A null convertView needs a fresh inflate; otherwise the child
        // views come from ViewHolder's per-view cache.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.media_picker_grouped_detail_item_children, parent, false);
        }
        ImageView thumb = ViewHolder.findViewCached(convertView, 2131690716);
        View checkBackgound = ViewHolder.findViewCached(convertView, R.id.check_bg);
        ImageView checkButton = ViewHolder.findViewCached(convertView, R.id.select_flag);
        View videoIcon = ViewHolder.findViewCached(convertView, R.id.item_video_flag);
        MediaFileRetriever.MediaUnit unit = units.get(position);
        // The tag holds the unit this cell last showed. When a cell is rebound to the same unit,
        // for example after a selection change triggers notifyDataSetChanged, the thumbnail
        // request is skipped so the image does not reload.
        Object preItem = convertView.getTag(R.id.tag_group_child_media_item);
        if (preItem != unit) {
            // Type 2 units get a video thumbnail URI and a visible video badge, and every other
            // type is treated as an image. The URI input is the path with the id appended, e.g.
            // path /a/b.mp4 with id 7 gives "/a/b.mp4?id=7".
            if (unit.type == 2) {
                ImageLoader.getInstance().displayImage(
                        RouterImageDownloader.RouterScheme.VIDEO_THUMB.buildUri(unit.path + "?id=" + unit.id),
                        new ImageViewAware(thumb,false),
                        displayOptions);
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                ImageLoader.getInstance().displayImage(
                        RouterImageDownloader.RouterScheme.IMAGE_THUMB.buildUri(unit.path + "?id=" + unit.id),
                        new ImageViewAware(thumb,false),
                        displayOptions);
                videoIcon.setVisibility(View.GONE);
            }
        }
        // The check state is applied on every bind, even when the thumbnail is kept, because the
        // selection can change while the unit stays the same.
        setCheckedState(checkBackgound, checkButton, isSelected(position));
        // The tag is stored after binding so the next call can compare against it.
        convertView.setTag(R.id.tag_group_child_media_item, unit);
        return convertView;
    }

    private void setCheckedState(View checkBackgound,
                                 View checkButton,
                                 boolean set) {
        // Only the video media type gets a backdrop behind the check mark. Resource 0 clears any
        // backdrop a recycled cell still carries.
        if ("media_type_video".equals(mediaType)) {
            checkBackgound.setBackgroundResource(R.drawable.media_picker_check_bg_video);
            checkButton.setSelected(set);
        } else {
            checkBackgound.setBackgroundResource(0);
            checkButton.setSelected(set);
        }
    }

    /**
     * Range-checked, so positions outside the list return false instead of throwing.
     */
    public boolean isSelected(int position) {
        return position >= 0 && position < getCount()
                && selectedUnits.contains(getUnit(position));
    }

    /**
     * Flips the unit's membership. selectedPosition becomes this position when the unit is added
     * and -1 when it is removed. An out-of-range position throws through getUnit.
     */
    public void toggleSelection(int position) {
        MediaFileRetriever.MediaUnit unit = getUnit(position);
        if (selectedUnits.contains(unit)) {
            selectedUnits.remove(unit);
            selectedPosition = -1;
        } else {
            selectedUnits.add(unit);
            selectedPosition = position;
        }
        this.notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void clearSelectedPosition() {
        this.selectedPosition = -1;
    }
}
