/*
 * Adapter that turns MediaFilesData buckets into album rows, each showing the first item's
 * thumbnail, a display name and a count line chosen by media type. In "media_type_all_media" mode
 * with at least one video, a synthetic all-videos bucket with id "-1" is put at position 0 and
 * every real bucket moves down by one; getCount, getBucket and getView all rely on this same
 * offset. In select mode, clicking a row toggles its bucket in a selection set, redraws the list
 * and calls the listener's loadMore with the host fragment. setData must be called before the list
 * queries the adapter, because getCount dereferences the data at once.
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
import com.xiaomi.router.common.application.AppConstants;
import com.xiaomi.router.common.application.RouterImageDownloader;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.util.ViewTagCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MediaGroupAdapter extends BaseAdapter implements View.OnClickListener {
    private DisplayImageOptions sThumbImageDisplayOptions;
    private final Context context;
    /**
     * Selected buckets. Membership depends on BucketInfo's equals and hashCode, because getBucket
     * builds a new object for the all-videos row on each call.
     */
    private final HashSet<MediaFileRetriever.BucketInfo> selectedBuckets = new HashSet<MediaFileRetriever.BucketInfo>();
    private boolean selectMode;
    private SelectionHost selectionHost;
    private MediaGroupSelectionListener selectionListener;
    private String mediaType;
    private MediaFilesData mediaFilesData;
    /**
     * Position the last click toggled on, or -1 after that click toggled a row off or after a
     * clear.
     */
    private int checkedPosition = -1;

    /**
     * The fragment provides both the application context and the selection host. Thumbnails fade
     * in over 250 ms, show placeholders while loading and for empty URIs, and are cached in memory
     * only.
     */
    public MediaGroupAdapter(MediaGroupSelectFragment context, String mediaType, MediaGroupSelectionListener listener) {
        this.context = context.getAppContext();
        selectionHost = context;
        selectionListener = listener;
        this.mediaType = mediaType;
        sThumbImageDisplayOptions = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(250, true, true, false))
                .showImageOnLoading(R.drawable.file_image_loading)
                .showImageForEmptyUri(R.drawable.file_image_empty)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .build();
    }


    /**
     * This is only an identity check and it does not call notifyDataSetChanged, so the caller must
     * refresh the list after handing in new data.
     */
    public void setData(MediaFilesData data) {
        if (data == mediaFilesData) {
            return;
        }

        mediaFilesData = data;
    }

    /**
     * This only changes the flag; rows show checkboxes or arrows only after the list is redrawn.
     */
    public void setSelectMode(boolean isSlectedMode) {
        this.selectMode = isSlectedMode;
    }

    @Override
    public int getCount() {
        // For example, 4 real buckets plus some videos in all-media mode give a count of 5, and
        // the same 4 buckets without videos give 4.
        int count = mediaFilesData.getBuckets().size();
        //全部媒体模式下，有视频时多出一个“全部视频”条目
        if ("media_type_all_media".equals(mediaType)){
            count=count+((mediaFilesData.allVideoItems != null && !mediaFilesData.allVideoItems.isEmpty())?1:0);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getBucket(position);
    }

    public MediaFileRetriever.BucketInfo getBucket(int position) {

        // This condition must match the one in getCount, or positions and the count fall out of
        // step.
        if ("media_type_all_media".equals(mediaType) && mediaFilesData.allVideoItems != null && !mediaFilesData.allVideoItems.isEmpty()){
            if (position ==0){
                return new MediaFileRetriever.BucketInfo("-1",context.getString(R.string.all_videos));
            } else {
                // The all-videos row takes position 0, so position 3 here maps to real bucket
                // index 2.
                return (MediaFileRetriever.BucketInfo) mediaFilesData.getBuckets().get(position-1);
            }
        }else {
            return (MediaFileRetriever.BucketInfo) mediaFilesData.getBuckets().get(position);
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.media_collection_item, parent, false);
        }
        ImageView imageView = (ImageView) ViewTagCache.findCachedView(convertView, R.id.thumb);
        TextView name = (TextView) ViewTagCache.findCachedView(convertView, R.id.name);
        TextView info = (TextView) ViewTagCache.findCachedView(convertView, R.id.info);
        View arrow = ViewTagCache.findCachedView(convertView, R.id.arror);
        CheckBox checkbox = (CheckBox) ViewTagCache.findCachedView(convertView, R.id.list_item_selector);
        View itemView = ViewTagCache.findCachedView(convertView, R.id.item_action_container);

        View fileImageViewBar = ViewTagCache.findCachedView(convertView, R.id.file_image_video_bar);

        // Select mode swaps the navigation arrow for a checkbox whose state comes from the
        // selection set.
        arrow.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        checkbox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        checkbox.setChecked(isSelected(position));
        // The tag carries the row position to onClick, because recycled views cannot use a
        // captured index.
        itemView.setTag(position);
        if (selectMode) {
            itemView.setOnClickListener(this);
        } else {
            itemView.setOnClickListener(null);
            // setOnClickListener can leave the view clickable, so clickability is turned off
            // explicitly outside select mode.
            itemView.setClickable(false);
        }

        MediaFileRetriever.MediaUnit firstItem;
        int numMedia;
        MediaFileRetriever.BucketInfo bucketInfo = getBucket(position);

        //id 为 -1 的条目是“全部视频”
        if ("-1".equals(bucketInfo.id)) {
            // The all-videos row exists only at position 0, so this reads the first video, and the
            // count is the total number of videos.
            firstItem = mediaFilesData.allVideoItems.get(position);
            numMedia = mediaFilesData.allVideoItems.size();
        } else {
            // The bucket's list must not be empty, because its first entry supplies the thumbnail.
            List<MediaFileRetriever.MediaUnit> items = mediaFilesData.groupedItems.get(bucketInfo);
            firstItem = (items.get(0));
            numMedia = items.size();
        }

        // Branches are tried in order: video-only mode, image-only mode, the all-videos row at
        // position 0, then mixed buckets.
        if ("media_type_video".equals(mediaType)) {
        /* 视频的处理逻辑 */
            String uri = RouterImageDownloader.RouterScheme.VIDEO_THUMB.buildUri(firstItem.path + "?id=" + firstItem.id);
            // Thumbnail URIs append "?id=" and the item id to the file path before the router
            // scheme builds the URI.
            ImageLoader.getInstance().displayImage(uri, new ImageViewAware(imageView, false), sThumbImageDisplayOptions);
            fileImageViewBar.setVisibility(View.VISIBLE);
            info.setText(context.getResources().getQuantityString(R.plurals.videos_group_name_x_num_x, numMedia, numMedia));
        } else if ("media_type_images".equals(mediaType)) {
        /* 图片的处理逻辑 */
            fileImageViewBar.setVisibility(View.GONE);
            String uri = RouterImageDownloader.RouterScheme.IMAGE_THUMB.buildUri(firstItem.path + "?id=" + firstItem.id);
            ImageLoader.getInstance().displayImage(uri, new ImageViewAware(imageView, false), sThumbImageDisplayOptions);
            info.setText(context.getResources().getQuantityString(R.plurals.pictures_group_name_x_num_x, numMedia, numMedia));
        } else if (mediaFilesData.allVideoItems != null && !mediaFilesData.allVideoItems.isEmpty() && position == 0) {
        /*
         * 全部视频的条目放在第一位
         */
            String uri = RouterImageDownloader.RouterScheme.VIDEO_THUMB.buildUri(firstItem.path + "?id=" + firstItem.id);
            ImageLoader.getInstance().displayImage(uri, new ImageViewAware(imageView, false), sThumbImageDisplayOptions);
            fileImageViewBar.setVisibility(View.VISIBLE);
            info.setText(context.getResources().getQuantityString(R.plurals.videos_group_name_x_num_x, numMedia, numMedia));
        } else {
        /* 全部媒体的处理逻辑 */
            if (firstItem.type == 1) {
                // Items of type 1 get an image thumbnail without the video bar; any other type
                // gets a video thumbnail with the bar.
                fileImageViewBar.setVisibility(View.GONE);
                String uri = RouterImageDownloader.RouterScheme.IMAGE_THUMB.buildUri(firstItem.path + "?id=" + firstItem.id);
                ImageLoader.getInstance().displayImage(uri, new ImageViewAware(imageView, false), sThumbImageDisplayOptions);
            } else {
                String uri = RouterImageDownloader.RouterScheme.VIDEO_THUMB.buildUri(firstItem.path + "?id=" + firstItem.id);
                ImageLoader.getInstance().displayImage(uri, new ImageViewAware(imageView, false), sThumbImageDisplayOptions);
                fileImageViewBar.setVisibility(View.VISIBLE);
            }

            // A bucket with no images uses the videos plural and one with no videos uses the
            // pictures plural, both with numMedia. Otherwise both counts go into one string; for
            // example, 3 images and 2 videos fill it with 3 and 2.
            if (bucketInfo.imageCount == 0) {
                info.setText(context.getResources().getQuantityString(R.plurals.videos_group_name_x_num_x, numMedia, numMedia));
            } else if (bucketInfo.videoCount == 0) {
                info.setText(context.getResources().getQuantityString(R.plurals.pictures_group_name_x_num_x, numMedia, numMedia));
            } else {
                info.setText(context.getString(R.string.pictures_and_videos_group_name_x_num_x,
                        bucketInfo.imageCount, bucketInfo.videoCount));
            }
        }

        // The first item's parent directory picks the display name, so item paths must have a
        // parent because the result is dereferenced. The all-videos row always keeps its own name.
        String firstItemPath = new File(firstItem.path).getParent();
        if ("-1".equals(bucketInfo.id)) {
            name.setText(bucketInfo.name);
        } else if (firstItemPath.equals(AppConstants.CAMERA_DIR)) {
            name.setText(R.string.file_mobile_camera_path_name);
        } else if (firstItemPath.equals(AppConstants.EXTERNAL_STORAGE_ROOT)) {
            name.setText(R.string.file_mobile_sdcard_root_path_name);
        } else {
            name.setText(bucketInfo.name);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Views without a position tag are ignored.
        if (v.getTag() == null) return;
        int position = (Integer) v.getTag();
        // A row toggled off resets the checked position rather than keeping the earlier one.
        if (toggleSelection(position)) {
            checkedPosition = position;
        } else {
            checkedPosition = -1;
        }
    }


    /**
     * Flips the bucket's membership and returns the new state. Every call redraws the list and
     * notifies the listener, even when no other state changes.
     */
    public boolean toggleSelection(int position) {
        MediaFileRetriever.BucketInfo bucketInfo = getBucket(position);

        boolean isSelected;
        if (selectedBuckets.contains(bucketInfo)) {
            selectedBuckets.remove(bucketInfo);
            isSelected = false;
        } else {
            selectedBuckets.add(bucketInfo);
            isSelected = true;
        }
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.loadMore(selectionHost);
        }
        return isSelected;
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public void clearCheckedPosition() {
        this.checkedPosition = -1;
    }


    /**
     * The refresh and the listener call happen only when something was actually selected, but the
     * checked position is always reset.
     */
    public void clearSelection() {
        if (!selectedBuckets.isEmpty()) {
            selectedBuckets.clear();
            notifyDataSetChanged();
            if (selectionListener != null) {
                selectionListener.loadMore(selectionHost);
            }
        }
        checkedPosition = -1;
    }

    /**
     * The bounds check keeps getBucket from indexing past the bucket list when given a stale or
     * negative position.
     */
    public boolean isSelected(int position) {
        return position >= 0 && position < getCount()
                && selectedBuckets.contains(getBucket(position));
    }

    public ArrayList<MediaFileRetriever.BucketInfo> getSelectedBuckets() {
        // Returns a copy, so callers cannot change the selection set through it; the order follows
        // HashSet iteration and is unspecified.
        return new ArrayList<MediaFileRetriever.BucketInfo>(selectedBuckets);
    }

    /**
     * An empty list causes no refresh or callback. Buckets that are already selected are absorbed
     * by the set.
     */
    public void addSelectedBuckets(List<MediaFileRetriever.BucketInfo> bucketInfos) {
        if (CollectionUtils.isEmpty(bucketInfos)) {
            return;
        }
        selectedBuckets.addAll(bucketInfos);
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.loadMore(selectionHost);
        }
    }

    public int getSelectedCount() {
        return selectedBuckets.size();
    }

}
