/*
 * Backs a list of media groups (buckets). Each row shows one unit's thumbnail, the group name and
 * an item count, plus a checkbox in selection mode. For the all-media type, when mediaFilesData
 * has video items, a synthetic all-videos bucket with id "-1" sits at position 0 and every real
 * bucket moves down one, and getCount, getBucket and getView all rely on that offset. In selection
 * mode a row tap reaches onClick, which toggles the bucket in the selected set, records the
 * pressed position, repaints and passes the owning fragment to the SelectChangeListener.
 * setMediaFilesData must run before the list asks for its count.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.application.RouterImageDownloader;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.util.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MediaGroupsViewAdapter extends BaseAdapter implements View.OnClickListener {
    private final Context context;
    /**
     * The owning fragment, passed back to the listener on each selection change.
     */
    private AllSelectable allSelectable;
    private DisplayImageOptions displayOptions;

    private boolean selectionMode;
    private String mediaType;
    private MediaFilesData mediaFilesData;
    private SelectChangeListener selectChangeListener;

    /**
     * Selection is keyed by BucketInfo equality. The all-videos bucket is built fresh on each
     * getBucket call, so whether it counts as selected depends on how BucketInfo compares
     * instances.
     */
    private final HashSet<MediaFileRetriever.BucketInfo> selectedBuckets = new HashSet<MediaFileRetriever.BucketInfo>();
    /**
     * -1 means no row is currently recorded as pressed.
     */
    private int pressedPosition = -1;

    public MediaGroupsViewAdapter(MediaGroupSelectFragment mediaGroupSelectFragment, String mediaType,
                                  SelectChangeListener listener) {
        this.context = mediaGroupSelectFragment.getActivity();
        this.allSelectable = mediaGroupSelectFragment;
        this.selectChangeListener = listener;
        this.mediaType = mediaType;
        // Group thumbnails are cached in memory only, not on disk.
        this.displayOptions = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(250, true, true, false))
                .showStubImage(2130838057)
                .showImageOnLoading(2130838056)
                .cacheInMemory(true).cacheOnDisk(false)
                .build();
    }


    /**
     * Swaps the data reference only and does not call notifyDataSetChanged.
     */
    public void setMediaFilesData(MediaFilesData mediaFilesData) {
        if (mediaFilesData != this.mediaFilesData) {
            this.mediaFilesData = mediaFilesData;
        }
    }

    /**
     * Does not notify either. Rows pick up the mode on their next bind.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public int getCount() {
        // For example, 4 buckets in all-media mode give 5 rows when video items exist and 4 when
        // they don't.
        int count = mediaFilesData.getBuckets().size();
        if ("media_type_all_media".equals(mediaType)) {
            return mediaFilesData.allVideoItems == null || mediaFilesData.allVideoItems.isEmpty() ? count : count + 1;
        } else {
            return count;
        }
    }

    @Override
    public Object getItem(int position) {
        return getBucket(position);
    }

    public MediaFileRetriever.BucketInfo getBucket(int position) {
        // Uses the same test as getCount, so both agree on whether position 0 is the synthetic
        // row. With that row present, position 3 maps to bucket index 2.
        if ("media_type_all_media".equals(mediaType) && mediaFilesData.allVideoItems != null && !mediaFilesData.allVideoItems.isEmpty()) {
            if (position == 0) {
                // The "-1" id is the marker getView checks to treat the row as all videos and to
                // use this name.
                return new MediaFileRetriever.BucketInfo("-1", context.getString(R.string.media_files_all_video_group));
            }
            return mediaFilesData.getBuckets().get(position - 1);

        }
        return mediaFilesData.getBuckets().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.media_picker_grouped_item, parent, false);
        }
        ImageView thumb = ViewHolder.findViewCached(convertView, R.id.thumb_image);
        TextView bucketName = ViewHolder.findViewCached(convertView, R.id.bucket_name);
        TextView bucketItemCount = ViewHolder.findViewCached(convertView, R.id.item_count);
        View arrow = ViewHolder.findViewCached(convertView, R.id.arrow);
        CheckBox checkBox = ViewHolder.findViewCached(convertView, R.id.checkbox);
        View content = ViewHolder.findViewCached(convertView, R.id.content);
        View videoIcon = ViewHolder.findViewCached(convertView, R.id.item_video_flag);

        // The arrow shows outside selection mode and the checkbox inside it.
        arrow.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
        checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        checkBox.setChecked(isBucketSelected(position));
        // The position is stored on the clickable content so onClick can tell which row was
        // tapped.
        content.setTag(position);
        if (selectionMode) {
            content.setOnClickListener(this);
        } else {
            // Clearing the listener alone would leave the content clickable. Turning clickability
            // off stops it from consuming taps meant for the list item.
            content.setOnClickListener(null);
            content.setClickable(false);
        }

        MediaFileRetriever.BucketInfo bucketInfo = getBucket(position);

        MediaFileRetriever.MediaUnit unit;
        int size = 0;

        // The all-videos row takes its thumbnail from allVideoItems at this position, which is 0
        // since the row only exists there, and shows the total video count. A real bucket shows
        // its first unit and its group size, so groupedItems needs a non-empty list for every
        // bucket.
        if ("-1".equals(bucketInfo.id)) {
            unit = mediaFilesData.allVideoItems.get(position);
            size = mediaFilesData.allVideoItems.size();
        } else {
            List<MediaFileRetriever.MediaUnit> units = mediaFilesData.groupedItems.get(bucketInfo);
            unit = units.get(0);
            size = units.size();
        }

        // A single-type picker fixes the thumbnail kind, the badge and the count wording no matter
        // what the bucket holds.
        if ("media_type_video".equals(mediaType)) {
            ImageLoader.getInstance().displayImage(
                    RouterImageDownloader.RouterScheme.VIDEO_THUMB.buildUri(unit.path + "?id=" + unit.id),
                    new ImageViewAware(thumb, false),
                    displayOptions);
            videoIcon.setVisibility(View.VISIBLE);
            bucketItemCount.setText(context.getString(R.string.media_files_group_video_count_title, size));
        } else if ("media_type_images".equals(mediaType)) {
            videoIcon.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(
                    RouterImageDownloader.RouterScheme.IMAGE_THUMB.buildUri(unit.path + "?id=" + unit.id),
                    new ImageViewAware(thumb, false),
                    displayOptions);
            bucketItemCount.setText(context.getString(R.string.media_files_group_image_count_title, size));
        } else if (mediaFilesData.allVideoItems != null && !mediaFilesData.allVideoItems
                .isEmpty() && position == 0) {
            ImageLoader.getInstance().displayImage(
                    RouterImageDownloader.RouterScheme.VIDEO_THUMB.buildUri(unit.path + "?id=" + unit.id),
                    new ImageViewAware(thumb, false),
                    displayOptions);
            videoIcon.setVisibility(View.VISIBLE);
            bucketItemCount.setText(context.getString(R.string.media_files_group_video_count_title, size));
        } else {
            // For other mixed rows the first unit's type picks the thumbnail: type 1 as an image,
            // any other type as a video.
            if (unit.type == 1) {
                videoIcon.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(
                        RouterImageDownloader.RouterScheme.IMAGE_THUMB.buildUri(unit.path + "?id=" + unit.id),
                        new ImageViewAware(thumb, false),
                        displayOptions);
            } else {
                ImageLoader.getInstance().displayImage(
                        RouterImageDownloader.RouterScheme.VIDEO_THUMB.buildUri(unit.path + "?id=" + unit.id),
                        new ImageViewAware(thumb, false),
                        displayOptions);
                videoIcon.setVisibility(View.VISIBLE);
            }
            // A bucket with no images uses video wording, one with no videos uses image wording,
            // and one with both shows two numbers, e.g. imageCount 5 and videoCount 2. If both
            // counts are 0, the first branch applies and video wording is used.
            if (bucketInfo.imageCount == 0) {
                bucketItemCount.setText(context.getString(R.string.media_files_group_video_count_title, size));
            } else if (bucketInfo.videoCount == 0) {
                bucketItemCount.setText(context.getString(R.string.media_files_group_image_count_title, size));
            } else {
                bucketItemCount.setText(context.getString(R.string.media_files_group_count_title, bucketInfo.imageCount, bucketInfo.videoCount));
            }
        }
        // The name comes from the first unit's parent folder. The synthetic row keeps its own
        // name, the two receive folders in RouterConstants get fixed labels, and any other folder
        // shows the bucket name.
        File unitFile = new File(unit.path);
        String parentPath = unitFile.getParent();
        if ("-1".equals(bucketInfo.id)) {
            bucketName.setText(bucketInfo.name);
        } else if (parentPath.equals(RouterConstants.MUSIC_RECEIVE_FOLDER)) {
            bucketName.setText(R.string.smb_tracker_recevie_music_folder_name);
        } else if (parentPath.equals(RouterConstants.MOVIE_RECEIVE_FOLDER)) {
            bucketName.setText(R.string.smb_tracker_recevie_movie_folder_name);
        } else {
            bucketName.setText(bucketInfo.name);
        }
        return convertView;
    }


    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            int position = (Integer) v.getTag();
            // pressedPosition becomes the tapped position when the bucket was added and -1 when it
            // was removed.
            if (toggleBucketSelection(position)) {
                pressedPosition = position;
            } else {
                pressedPosition = -1;
            }
        }
    }

    /**
     * Returns true when the bucket was added and false when it was removed. Either way it repaints
     * and notifies the listener. An out-of-range position throws through getBucket.
     */
    public boolean toggleBucketSelection(int position) {
        boolean add = false;
        MediaFileRetriever.BucketInfo bucketInfo = getBucket(position);
        if (selectedBuckets.contains(bucketInfo)) {
            selectedBuckets.remove(bucketInfo);
            add = false;
        } else {
            selectedBuckets.add(bucketInfo);
            add = true;
        }
        notifyDataSetChanged();

        if (selectChangeListener != null) {
            selectChangeListener.onSelectChanged(allSelectable);
        }
        return add;
    }

    public int getPressedPosition() {
        return pressedPosition;
    }

    public void clearPressedPosition() {
        this.pressedPosition = -1;
    }

    /**
     * Range-checked, so out-of-range positions return false instead of throwing.
     */
    public boolean isBucketSelected(int position) {
        return position >= 0 && position < getCount()
                && selectedBuckets.contains(getBucket(position));
    }

    /**
     * A new list in set iteration order, not row order.
     */
    public ArrayList<MediaFileRetriever.BucketInfo> getSelectedBuckets() {
        return new ArrayList<MediaFileRetriever.BucketInfo>(selectedBuckets);
    }

    /**
     * When ContainerUtil reports the list empty, nothing happens: no repaint and no listener call.
     * Buckets already selected are absorbed by the set.
     */
    public void addSelectedBuckets(List<MediaFileRetriever.BucketInfo> infos) {
        if (!ContainerUtil.isEmpty(infos)) {
            selectedBuckets.addAll(infos);
            notifyDataSetChanged();
            if (selectChangeListener != null) {
                selectChangeListener.onSelectChanged(allSelectable);
            }
        }

    }

    public int getSelectedCount() {
        return selectedBuckets.size();
    }
}
