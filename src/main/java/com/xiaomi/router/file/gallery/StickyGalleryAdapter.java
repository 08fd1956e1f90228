/*
 * Feeds media thumbnails to a RecyclerView-based sticky-header grid, where each item's timestamp
 * yields a per-day section id and its header text. The adapter keeps a private copy of the media
 * list. The set of selected positions is whatever object the caller last passed in. setMediaList,
 * setSelectedPositions and setEditMode each trigger a full rebind. RecyclerView's create and bind
 * hooks forward to public methods that subclasses can override.
 */
package com.xiaomi.router.file.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.RouterImageDownloader;
import com.xiaomi.router.common.application.TimeFormatter;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.FileUtils;
import com.xiaomi.router.common.util.ViewTagCache;
import com.xiaomi.router.common.widget.stickygridheaders.StickyHeaderGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

public class StickyGalleryAdapter extends StickyHeaderGridView.HeaderViewRecyclerAdapter {

    private final DisplayImageOptions imageOptions;
    private final DisplayImageOptions videoOptions;
    /**
     * Controls checkbox visibility on every bound item.
     */
    protected boolean editMode = false;

    /**
     * Set in the constructor to the adapter's own ArrayList, filled by copying.
     */
    List<FileResponseData.MediaInfo> mediaList;
    /**
     * Held by reference, not copied; null means nothing is selected.
     */
    HashSet<Integer> selectedPositions;
    protected Context context;

    public StickyGalleryAdapter(Context context, List<FileResponseData.MediaInfo> mediaList) {
        this.context = context;
        // Copying decouples the adapter from later changes to the caller's list.
        if (mediaList == null) {
            this.mediaList = new ArrayList<FileResponseData.MediaInfo>();
        } else {
            this.mediaList = new ArrayList<FileResponseData.MediaInfo>(mediaList);
        }
        {
            // The picture options cover caching, RGB_565, placeholders and a 250 ms fade-in, plus
            // a preprocessor that trims a 6% black border.
            imageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.drawable.file_image_default)
                    .showImageOnLoading(R.drawable.file_image_loading)
                    .showImageOnFail(R.drawable.file_image_default)
                    .displayer(new FadeInBitmapDisplayer(
                            250, true, false, false))
                    .extraForDownloader("support_http_download")
                    .preProcessor(new BitmapProcessor() {
                        // Cuts off a black frame when both inset corner pixels are black
                        @Override
                        public Bitmap process(Bitmap bitmap) {
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            float factor = 0.06f;

                            // x and y are half the 6% border: a 500x500 bitmap samples (15,15) and
                            // (485,485) and, when both are black, keeps about 440x440 starting at
                            // (30,30).
                            int x = (int) (width * factor / 2);
                            int y = (int) (height * factor / 2);
                            // Requiring x and y above 0 skips bitmaps under about 34 pixels on a
                            // side and keeps width - x and height - y in bounds.
                            if (x > 0 && y > 0
                                    && (bitmap.getPixel(x, y) == Color.BLACK && bitmap.getPixel(width - x, height - y) == Color.BLACK)) {
                                Bitmap crop = Bitmap.createBitmap(bitmap,
                                        (int) (factor * width),
                                        (int) (factor * height),
                                        (int) (width * (1 - factor * 2)),
                                        (int) (height * (1 - factor * 2)));
                                // The source is recycled only when createBitmap returned a new
                                // bitmap.
                                if (crop != bitmap) {
                                    bitmap.recycle();
                                }
                                return crop;
                            }
                            return bitmap;
                        }

                    }).build();
        }
        {
            // Video options have no preprocessor, so video frames are shown uncropped.
            videoOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.drawable.file_record_default)
                    .showImageOnLoading(R.drawable.file_record_loading)
                    .showImageOnFail(R.drawable.file_record_default)
                    .displayer(new FadeInBitmapDisplayer(
                            250, true, false, false))
                    .build();
        }
    }

    public void setMediaList(List<FileResponseData.MediaInfo> mediaList) {
        // Contents are replaced in place, so the list object stays the adapter's own.
        this.mediaList.clear();
        this.mediaList.addAll(mediaList);
        notifyDataSetChanged();
    }

    public void setSelectedPositions(HashSet<Integer> selectedPositions) {
        // Later changes the caller makes to this set only appear after another
        // notifyDataSetChanged.
        this.selectedPositions = selectedPositions;
        notifyDataSetChanged();
    }

    public boolean isSelected(int position) {
        return selectedPositions != null && selectedPositions.contains(position);
    }

    public FileResponseData.ImageInfo getImageInfo(int position) {
        // Out-of-range positions yield null, but getSectionId and the bind methods dereference the
        // result, so they need valid positions; entries that are not ImageInfo throw on the cast.
        if (position < 0 || position >= mediaList.size()) {
            return null;
        }
        return (FileResponseData.ImageInfo) mediaList.get(position);
    }

    public void setEditMode(boolean editMode) {
        // Rebinds every item so the checkboxes appear or disappear together.
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getSectionId(int position) {
        // The section key is year * 1000 + day of year, so day 200 of year Y gives Y*1000+200.
        // Timestamps are in seconds, converted to milliseconds and read in the default time zone.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getImageInfo(position).getTimestamp() * 1000L);
        return cal.get(Calendar.YEAR) * 1000 + cal.get(Calendar.DAY_OF_YEAR);
    }


    /**
     * These hooks forward to public methods, so subclasses can change view creation and binding
     * without overriding RecyclerView's hooks.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder must be an ImageViewHolder from createItemViewHolder, or the cast fails.
        bindItemViewHolder((ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return createHeaderViewHolder(parent, viewType);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderViewHolder((HeaderViewHolder) holder, position);
    }

    public HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.file_graid_sticky_header, parent, false);
        view.setEnabled(false);
        return new HeaderViewHolder(view);
    }

    public void bindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // TimeFormatter receives milliseconds; multiplying by 1000L makes the product a long.
        holder.headerText.setText(TimeFormatter.formatFileDate(context, getImageInfo(position).getTimestamp() * 1000L));
    }

    public ImageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.file_image_griad_item, parent, false);
        return new ImageViewHolder(view);
    }

    public void bindItemViewHolder(ImageViewHolder holder, final int position) {
        FileResponseData.ImageInfo info = getImageInfo(position);
        holder.itemView.setId(position);

        // An empty thumbnail path leaves url null, which makes the loader show the empty-uri
        // placeholder.
        String url = null;
        if (!TextUtils.isEmpty(info.getThumbPath())) {
            url = RouterImageDownloader.RouterScheme.TUNNEL.buildUri(info.getThumbPath());
        }
        // Video detection uses the file path, and only videos get the duration bar and text.
        if (FileUtils.isVideo(info.getPath())) {
            ImageLoader.getInstance().displayImage(url, holder.thumbView, videoOptions);
            holder.videoBar.setVisibility(View.VISIBLE);
            holder.timeView.setText(DisplayUtil.formatVideoDuration(info.getDuration()));
        } else {
            ImageLoader.getInstance().displayImage(url,
                    new ImageViewAware(holder.thumbView, false),
                    imageOptions);
            holder.videoBar.setVisibility(View.GONE);
        }
        // Checkbox state is reset on every bind, so a recycled holder never shows another item's
        // selection.
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        final boolean selected = isSelected(position);
        holder.checkBox.setChecked(selected);
    }

    @Override
    public int getItemCount() {
        // The constructor always sets mediaList, so this check matters only if the package-visible
        // field is reassigned.
        return mediaList == null ? 0 : mediaList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow positions rather than items when the list changes.
        return position;
    }


    /**
     * Child views are looked up once per holder, so binding does no view searches.
     */
    protected static class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbView;
        private TextView timeView;
        private View videoBar;
        private CheckBox checkBox;

        public ImageViewHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) ViewTagCache.findCachedView(itemView, R.id.image);
            timeView = (TextView) ViewTagCache.findCachedView(itemView, R.id.time);
            videoBar = ViewTagCache.findCachedView(itemView, R.id.file_image_video_bar);
            checkBox = (CheckBox) ViewTagCache.findCachedView(itemView, R.id.file_list_item_selector);
        }
    }

    protected static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView headerText;

        HeaderViewHolder(View itemView) {
            super(itemView);
            // The root view of the header layout must itself be a TextView.
            headerText = (TextView) itemView;
        }
    }
}
