/*
 * Drives a RecyclerView-based sticky-header grid of router photos and videos from its own copy of
 * the media records. Callers push state through setMediaItems, setCheckedItems and
 * setSelectionMode, and each of these triggers a full redraw. The bind methods then read the list,
 * the checked set and the mode to fill each cell's thumbnail, video bar and checkbox. Header ids
 * group items by year and day of year, while header text comes from the shared date formatter.
 */
package com.xiaomi.router.file.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.RouterImageDownloader;
import com.xiaomi.router.common.application.TimeFormatter;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.FileUtils2;
import com.xiaomi.router.common.util.ViewHolder;
import com.xiaomi.router.common.widget.stickygridheaders.StickyHeaderGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import imageprocess.BitmapTransformer;

public class GalleryRecyclerAdapter extends StickyHeaderGridView.StickyHeaderAdapter<GalleryRecyclerAdapter.HeaderViewHolder, GalleryRecyclerAdapter.GridItemViewHolder> {
    protected Context context;
    protected boolean selectionMode = false;
    /**
     * Positions currently checked, held by reference from setCheckedItems. It stays null until
     * first set, and isChecked treats null as nothing checked.
     */
    HashSet<Integer> checkedPositions;
    /**
     * The adapter's own copy of the records; the constructor never leaves it null, even for a null
     * argument.
     */
    List<FileResponseData.MediaInfo> mediaItems;

    /**
     * Still-image thumbnail options, including the black-border crop; video cells use
     * recordOptions instead.
     */
    private final DisplayImageOptions thumbnailOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.file_image_default)
            .showImageOnLoading(R.drawable.file_image_loading)
            .showImageOnFail(R.drawable.file_image_default)
            .displayer(new FadeInBitmapDisplayer(250, true, false, false))
            .extraForDownloader("support_http_download")
            .J(new BitmapTransformer() {
                @Override
                public Bitmap transform(final Bitmap bitmap) {
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    float cropRatio = 0.88f;
                    float marginX = w * 0.06f;
                    float marginY = h * 0.06f;
                    int deltaX = (int) (marginX / 2);
                    int deltaY = (int) (marginY / 2);
                    // check if margin is in black
                    if (deltaX > 0 && deltaY > 0 &&
                            bitmap.getPixel(deltaX, deltaY) == Color.BLACK &&
                            bitmap.getPixel(w - deltaX, h - deltaY) == Color.BLACK) {
                        Bitmap target = Bitmap.createBitmap(bitmap, (int) marginX, (int) marginY,
                                (int) (w * cropRatio), (int) (h * cropRatio));
                        // The source is recycled only when createBitmap produced a separate
                        // bitmap, so the returned one stays usable.
                        if (target != bitmap) {
                            bitmap.recycle();
                        }
                        return target;
                    }
                    return bitmap;
                }
            })
            .build();

    /**
     * Video thumbnail options: the same caching and fade-in, with video placeholders and no crop.
     */
    private final DisplayImageOptions recordOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.file_record_default)
            .showImageOnLoading(R.drawable.file_record_loading)
            .showImageOnFail(R.drawable.file_record_default)
            .displayer(new FadeInBitmapDisplayer(250, true, false, false))
            .build();

    public GalleryRecyclerAdapter(Context context, List<FileResponseData.MediaInfo> items) {
        this.context = context;
        // Copies the caller's list, so later changes to that list don't reach the adapter unless
        // setMediaItems is called.
        this.mediaItems = (items == null) ? new ArrayList<FileResponseData.MediaInfo>() : new ArrayList<FileResponseData.MediaInfo>(items);
    }


    @Override
    public int getHeaderId(int position) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(this.getItemAt(position).getTimestamp() * 1000L);
        return date.get(Calendar.YEAR) * 1000
                + date.get(Calendar.DAY_OF_YEAR); // in [1-366]
    }

    @Override
    public int getItemCount() {
        return mediaItems == null ? 0 : mediaItems.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than records when the
        // list is replaced.
        return position;
    }

    public FileResponseData.ImageInfo getItemAt(int position) {
        // Out-of-range positions return null rather than throwing. In-range items are cast to
        // ImageInfo, so the list must hold only image records.
        if (position < 0 || position >= mediaItems.size()) {
            return null;
        }
        return (FileResponseData.ImageInfo) mediaItems.get(position);
    }

    public boolean isChecked(int position) {
        return (checkedPositions != null)
                && checkedPositions.contains(position);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        FileResponseData.ImageInfo item = getItemAt(position);
        // Seconds are converted to milliseconds with a long multiply before formatting.
        holder.headerText.setText(TimeFormatter.formatDate(context, item.getTimestamp() * 1000L));
    }

    @Override
    public void onBindViewHolder(GridItemViewHolder holder, int position) {
        FileResponseData.ImageInfo item = getItemAt(position);
        holder.itemView.setId(position);

        // A missing thumbnail path leaves the URI null, which shows the empty-URI placeholder;
        // otherwise the path goes through the router tunnel scheme.
        String thumbnailUri = null;
        if (!TextUtils.isEmpty(item.getThumbPath())) {
            thumbnailUri = RouterImageDownloader.RouterScheme.TUNNEL.buildUri(item.getThumbPath());
        }
        // Videos get the uncropped options, a visible bar and their formatted duration; images
        // hide the bar.
        boolean isVideo = FileUtils2.isVideoFile(item.getPath());
        if (isVideo) {
            ImageLoader.getInstance().displayImage(
                    thumbnailUri, holder.thumbnailView, recordOptions);
            holder.videoBar.setVisibility(View.VISIBLE);
            holder.timeView.setText(DisplayUtil.formatVideoDuration(item.getDuration()));
        } else {
            ImageLoader.getInstance().displayImage(
                    thumbnailUri, new ImageViewAware(holder.thumbnailView, false), thumbnailOptions);
            holder.videoBar.setVisibility(View.GONE);
        }

        // Both visibility and checked state are reset on every bind so a recycled holder never
        // shows another item's selection.
        holder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        boolean isChecked = isChecked(position);
        holder.checkBox.setChecked(isChecked);

    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View root = LayoutInflater.from(context).inflate(R.layout.file_graid_sticky_header, parent, false);
        root.setEnabled(false);
        return new HeaderViewHolder(root);
    }

    @Override
    public GridItemViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        View root = LayoutInflater.from(context).inflate(R.layout.file_image_griad_item, parent, false);
        return new GridItemViewHolder(root);

    }

    public void setMediaItems(List<FileResponseData.MediaInfo> mediaFileItems) {
        // Refills the owned list in place instead of replacing the reference. A null argument
        // makes addAll throw NullPointerException.
        mediaItems.clear();
        mediaItems.addAll(mediaFileItems);
        notifyDataSetChanged();
    }

    public void setCheckedItems(HashSet<Integer> checkedItem) {
        // Keeps the caller's set itself, so later edits to that set show on screen only after the
        // next notify.
        this.checkedPositions = checkedItem;
        notifyDataSetChanged();
    }

    public void setSelectionMode(boolean value) {
        this.selectionMode = value;
        notifyDataSetChanged();
    }

    protected static class HeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * The header layout's root view is itself the TextView.
         */
        private TextView headerText;

        HeaderViewHolder(View view) {
            super(view);
            headerText = (TextView) view;
        }
    }

    protected static class GridItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnailView;
        private TextView timeView;
        private View videoBar;
        private CheckBox checkBox;

        /**
         * Each child view is looked up once here, when the holder is created, and reused on every
         * bind.
         */
        public GridItemViewHolder(View itemView) {
            super(itemView);
            thumbnailView = (ImageView) ViewHolder.findViewCached(itemView, R.id.image);
            timeView = (TextView) ViewHolder.findViewCached(itemView, R.id.time);
            videoBar = ViewHolder.findViewCached(itemView, R.id.file_image_video_bar);
            checkBox = (CheckBox) ViewHolder.findViewCached(itemView, R.id.file_list_item_selector);
        }
    }
}
