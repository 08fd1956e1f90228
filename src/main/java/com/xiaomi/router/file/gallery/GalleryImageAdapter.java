/*
 * Renders router media thumbnails as a grid with sticky date headers, built on MediaInfoAdapter,
 * which supplies the items, the context, the selection mode and the per-position checked state.
 * Every item is read through getImageInfo, which casts to ImageInfo. Each item's timestamp, in
 * seconds, drives both its header id and its header text, so items from the same calendar day
 * share one header. Videos and pictures load through different display options, and only pictures
 * pass through a preprocessor that trims a black frame.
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
import com.xiaomi.router.common.util.ViewTagCache;
import com.xiaomi.router.common.widget.stickygridheaders.StickyHeaderAdapter;
import com.xiaomi.router.file.MediaInfoAdapter;

import java.util.Calendar;

public class GalleryImageAdapter extends MediaInfoAdapter implements StickyHeaderAdapter {

    /**
     * Picture thumbnails use memory and disk caching, RGB_565 (two bytes per pixel), loading and
     * fallback placeholders, a 250 ms fade-in, and an extra value handed to the downloader.
     */
    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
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
                    // For a 1000x800 bitmap, x and y are 30 and 24; if pixels (30,24) and
                    // (970,776) are both black, a region starting at (60,48) and about 880x704 is
                    // kept, trimming 6% from each side.
                    float factor = 0.06f;

                    int x = (int) (width * factor / 2);
                    int y = (int) (height * factor / 2);
                    // Sides below about 34 pixels give an x or y of 0, so tiny bitmaps are
                    // returned untouched; a positive x and y also keep width - x and height - y
                    // inside the bitmap.
                    if (x > 0 && y > 0
                            && (bitmap.getPixel(x, y) == Color.BLACK && bitmap.getPixel(width - x, height - y) == Color.BLACK)) {
                        Bitmap crop = Bitmap.createBitmap(bitmap,
                                (int) (factor * width),
                                (int) (factor * height),
                                (int) (width * (1 - factor * 2)),
                                (int) (height * (1 - factor * 2)));
                        // createBitmap may hand back the source itself, and recycling it in that
                        // case would invalidate the returned bitmap.
                        if (crop != bitmap) {
                            bitmap.recycle();
                        }
                        return crop;
                    }
                    return bitmap;
                }

            }).build();

    /**
     * Video thumbnails use record placeholders and no preprocessor, so their frames are never
     * cropped.
     */
    private final DisplayImageOptions videoOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.file_record_default)
            .showImageOnLoading(R.drawable.file_record_loading)
            .showImageOnFail(R.drawable.file_record_default)
            .displayer(new FadeInBitmapDisplayer(
                    250, true, false, false))
            .build();

    /**
     * Both accessors go through getImageInfo, so any item that is not an ImageInfo throws
     * ClassCastException.
     */
    @Override
    public FileResponseData.MediaInfo getItemAt(int position) {
        return getImageInfo(position);
    }

    @Override
    public Object getItem(int position) {
        return getImageInfo(position);
    }

    public GalleryImageAdapter(Context context, ImageDataSource dataSource) {
        super(context, dataSource);
    }

    /**
     * The key is year * 1000 + day of year; because a day of year never exceeds 366, day 45 of
     * year Y gives Y*1000+45 and no two days collide. The timestamp is in seconds, and the default
     * time zone decides the day.
     */
    @Override
    public long getHeaderId(int position) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getImageInfo(position).getTimestamp() * 1000L);
        return cal.get(Calendar.YEAR) * 1000 + cal.get(Calendar.DAY_OF_YEAR);
    }

    public FileResponseData.ImageInfo getImageInfo(int position) {
        return (FileResponseData.ImageInfo) super.getItemAt(position);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled header; the root of the inflated layout is cast to TextView below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.file_graid_sticky_header, parent, false);
        }

        // Today's year and day of year are read first; the same Calendar is then reused for the
        // item's time.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int nowYear = now.get(Calendar.YEAR);
        int nowDays = now.get(Calendar.DAY_OF_YEAR);

        now.setTimeInMillis(getImageInfo(position).getTimestamp() * 1000L);
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        int days = now.get(Calendar.DAY_OF_YEAR);
        int dayMonth = now.get(Calendar.DAY_OF_MONTH);

        // A different year gets the full format, the same day gets today, and the previous day of
        // the same year gets yesterday; anything else gets the short month/day form. An item from
        // the last day of the prior year therefore shows the full date.
        if (year != nowYear) {
            ((TextView) convertView).setText(context.getString(R.string.file_date_full_format, year, month, dayMonth));
        } else if (days == nowDays) {
            ((TextView) convertView).setText(context.getString(R.string.file_date_today_format));
        } else if (days == nowDays - 1) {
            ((TextView) convertView).setText(context.getString(R.string.file_date_yestoday_format));
        } else {
            ((TextView) convertView).setText(context.getString(R.string.file_date_short_format, month, dayMonth));
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.file_image_griad_item, parent, false);
        }
        ImageView thumbView = (ImageView) ViewTagCache.findCachedView(convertView, R.id.image);
        TextView timeView = (TextView) ViewTagCache.findCachedView(convertView, R.id.time);
        View videoBar = ViewTagCache.findCachedView(convertView, R.id.file_image_video_bar);
        CheckBox checkBox = (CheckBox) ViewTagCache.findCachedView(convertView, R.id.file_list_item_selector);

        FileResponseData.ImageInfo info = getImageInfo(position);
        convertView.setId(position);

        // A null url makes the loader show the empty-uri placeholder instead of requesting
        // anything.
        String url = null;
        if (!TextUtils.isEmpty(info.getThumbPath())) {
            url = RouterImageDownloader.RouterScheme.TUNNEL.buildUri(info.getThumbPath());
        }
        // The media type is decided from the file path, not the thumbnail, and only videos show
        // the duration bar.
        if (FileUtils.isVideo(info.getPath())) {
            ImageLoader.getInstance().displayImage(url, thumbView, videoOptions);
            videoBar.setVisibility(View.VISIBLE);
            timeView.setText(DisplayUtil.formatVideoDuration(info.getDuration()));
        } else {
            ImageLoader.getInstance().displayImage(url,
                    new ImageViewAware(thumbView, false),
                    imageOptions);
            videoBar.setVisibility(View.GONE);
        }
        // Checked state is reset on every bind, so recycled views never carry another item's
        // state.
        checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        checkBox.setChecked(isChecked(position));
        return convertView;
    }

}
