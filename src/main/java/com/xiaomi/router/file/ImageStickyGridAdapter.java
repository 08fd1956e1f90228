/*
 * Renders the gallery grid, where each cell shows a photo or video thumbnail from the router and
 * section headers group items by calendar day. getHeaderId and getHeaderView both derive the day
 * from an item's timestamp in seconds, so items from the same day share one header. Header labels
 * are relative to today. Photo and video cells use separate image-loader option sets, and photos
 * also pass through a processor that trims a black frame.
 */
package com.xiaomi.router.file;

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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.RouterImageDownloader;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.FileUtils;
import com.xiaomi.router.common.util.ViewHolder;
import com.xiaomi.router.common.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.Calendar;
import java.util.List;

public class ImageStickyGridAdapter extends MediaGridAdapter implements StickyGridHeadersSimpleAdapter {
    /**
     * Photo options use photo loading and failure drawables, a 250 ms fade-in, an extra value for
     * the downloader and the frame-cropping processor.
     */
    private final DisplayImageOptions imageOptions;
    /**
     * Video options mirror the photo ones but use video drawables and have no processor or
     * downloader extra.
     */
    private final DisplayImageOptions videoOptions;

    @Override
    public FileResponseData.MediaInfo getMediaItem(int position) {
        // Both getMediaItem and getItem cast to ImageInfo, so the list must hold only ImageInfo
        // entries.
        return getImageItem(position);
    }

    @Override
    public Object getItem(int position) {
        return getImageItem(position);
    }

    public ImageStickyGridAdapter(Context context, List<FileResponseData.MediaInfo> data) {
        super(context, data);
        imageOptions = new DisplayImageOptions.Builder()
                .b(true)
                .c(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .b(R.drawable.ic_photo_loading)
                .a(R.drawable.ic_photo_loadfail)
                .c(R.drawable.ic_photo_loading)
                .displayer(new FadeInBitmapDisplayer(250, true, false, false))
                .extraForDownloader("support_http_download")
                .a(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bitmap) {
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();

                        float paddingH = 0.06f;
                        float paddingV = 0.06f;

                        // Probes two pixels about 3% in from opposite corners, and only when both
                        // are pure black is about 6% cut from each edge. Example: for a 200x100
                        // bitmap the probes sit at (6, 3) and (194, 97), and about 12 and 6 pixels
                        // come off each side, leaving roughly 176 by 88. Bitmaps under roughly 34
                        // pixels in either dimension get a zero offset and are returned untouched.
                        int paddingHStart = (int)(bitmapWidth * paddingH / 2);
                        int paddingVStart = (int)(bitmapHeight * paddingV / 2);

                        // Crop away a black frame around the thumbnail
                        if (paddingHStart > 0 && paddingVStart > 0 &&
                                bitmap.getPixel(paddingHStart, paddingVStart) == Color.BLACK &&
                                bitmap.getPixel(bitmapWidth - paddingHStart, bitmapHeight - paddingVStart) == Color.BLACK) {
                            int cropX = (int) Math.floor(bitmapWidth * paddingH);
                            int cropY = (int) Math.floor(bitmapHeight * paddingV);
                            int width = (int) Math.floor(bitmapWidth * (1 - paddingH * 2));
                            int height = (int) Math.floor(bitmapHeight * (1 - paddingV * 2));
                            Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, cropX, cropY, width, height);
                            // The source is recycled once the smaller copy exists, so only the
                            // cropped bitmap goes back to the loader.
                            bitmap.recycle();
                            return croppedBitmap;
                        }
                        return bitmap;
                    }
                })
                .a();

        videoOptions = new DisplayImageOptions.Builder()
                .b(true)
                .c(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .b(R.drawable.ic_video_load_fail)
                .a(R.drawable.ic_video_load_error)
                .c(R.drawable.ic_video_load_fail)
                .displayer(new FadeInBitmapDisplayer(250, true, false, false))
                .a();
    }

    @Override
    public long getHeaderId(int position) {
        Calendar cal = Calendar.getInstance();
        long itemTime = getImageItem(position).getTimestamp();
        // Timestamps are in seconds, hence the conversion to milliseconds. The id is year * 1000
        // plus day of year, and day of year never exceeds 366, so ids never collide across years.
        // For example, day 45 of year Y gives Y*1000 + 45.
        cal.setTimeInMillis(itemTime * 1000);
        int year = cal.get(Calendar.YEAR);
        return cal.get(Calendar.DAY_OF_YEAR) + year * 1000;
    }

    public FileResponseData.ImageInfo getImageItem(int position) {
        return (FileResponseData.ImageInfo) super.getMediaItem(position);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given; the header layout's root is cast to TextView
        // below.
        View ret =  convertView == null ? LayoutInflater.from(context).inflate(R.layout.sticky_grid_section_header, parent, false) : convertView;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int curYear = cal.get(Calendar.YEAR);
        int curDayOfYear = cal.get(Calendar.DAY_OF_YEAR);
        cal.setTimeInMillis(getImageItem(position).getTimestamp() * 1000);
        int year = cal.get(Calendar.YEAR);
        int month = 1 + cal.get(Calendar.MONTH);
        int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        // An item from another year gets the full-date string. In the current year, today's day
        // gets the today string and the previous day gets the yesterday string. Anything else
        // shows month and day only. An item from the last day of the previous year is handled by
        // the other-year branch, not yesterday.
        if (year != curYear) {
            ((TextView) ret).setText(context.getString(R.string.ui_gallery_header_full_date_without_year, year, month, dayOfMonth));
        } else if (dayOfYear == curDayOfYear) {
            ((TextView) ret).setText(context.getString(R.string.ui_gallery_header_full_date_today, year, month, dayOfMonth));
        } else if (dayOfYear == curDayOfYear - 1) {
            ((TextView) ret).setText(context.getString(R.string.ui_gallery_header_full_date_yesterday, year, month, dayOfMonth));
        } else {
            ((TextView) ret).setText(context.getString(R.string.ui_gallery_header_full_date_without_year_and_day, month, dayOfMonth));
        }

        return ret;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root = convertView == null ? LayoutInflater.from(context)
                .inflate(R.layout.sticky_grid_item, parent, false)
                : convertView;

        ImageView imageView = (ImageView) ViewHolder.findViewCached(root, R.id.view_image);
        TextView videoDuration = (TextView) ViewHolder.findViewCached(root, R.id.video_duration);
        View videoIcon = ViewHolder.findViewCached(root, R.id.video_icon);
        CheckBox check = (CheckBox) ViewHolder.findViewCached(root, R.id.image_check);

        FileResponseData.ImageInfo item = getImageItem(position);
        root.setId(position);
        String thumbUrl = null;
        // An empty thumb path leaves thumbUrl null, which is still passed to the loader.
        if (!TextUtils.isEmpty(item.getThumbPath())) {
            thumbUrl = RouterImageDownloader.RouterScheme.TUNNEL.wrap(item.getThumbPath());
        }
        // Videos get the video option set and a visible duration label. Photos are wrapped in an
        // ImageViewAware and use the cropping options.
        if (FileUtils.isVideo(item.getPath())) {
            ImageLoader.getInstance().displayImage(thumbUrl, imageView, videoOptions);
            videoIcon.setVisibility(View.VISIBLE);
            videoDuration.setText(DisplayUtil.formatDuration(item.getDuration()));
        } else {
            ImageLoader.getInstance().displayImage(thumbUrl, new ImageViewAware(imageView, false), imageOptions);
            // The video icon is hidden explicitly because a reused cell may come from a video.
            videoIcon.setVisibility(View.GONE);
        }

        // The checkbox is visible only in edit mode, and its state is set on every bind because
        // cells are reused.
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        check.setChecked(isChecked(position));
        return root;
    }
}
