/*
 * Binds each photo or video record to a grid cell and groups cells under sticky date headers.
 * Items come from the inherited adapter and are cast to image records by getItem. getHeaderId
 * buckets them by calendar day, and getHeaderView labels each bucket relative to the current date.
 * Each cell loads its thumbnail through the shared image loader, picking video or image options
 * from the file path, and shows a checkbox driven by the inherited selection mode and checked set.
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
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.RouterImageDownloader;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.FileUtils2;
import com.xiaomi.router.common.util.ViewHolder;
import com.xiaomi.router.common.widget.stickygridheaders.HeaderProvider;
import com.xiaomi.router.file.MediaInfoAdapter;

import java.util.Calendar;

import imageprocess.BitmapTransformer;

public class GalleryGridAdapter extends MediaInfoAdapter implements HeaderProvider {
    /**
     * Video thumbnail options: cached in memory and on disk, decoded as RGB_565, with video
     * placeholders for loading, empty and failed loads, and no cropping step.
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

    /**
     * Still-image thumbnail options: the same caching and fade-in as the video options, but with
     * image placeholders, an extra value for the downloader and the black-border crop below.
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
                // Crops a black frame off a decoded thumbnail, using a margin of 6% per side. For
                // a 1000x800 bitmap, marginX is 60 and marginY is 48, so the probe pixels are (30,
                // 24) and (970, 776). If both are exactly opaque black, the 880x704 region
                // starting at (60, 48) is kept, which drops the frame on every edge. The delta
                // checks skip bitmaps under 34 pixels wide or tall, because half their margin
                // truncates to zero. Otherwise the bitmap is returned unchanged.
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
                        // createBitmap can return the source itself when the region covers all of
                        // it. The source is recycled only when a distinct copy was made, so the
                        // returned bitmap is never the recycled one.
                        if (target != bitmap) {
                            bitmap.recycle();
                        }
                        return target;
                    }
                    return bitmap;
                }
            })
            .build();

    public GalleryGridAdapter(Context context, ImageListLoader dataLoader) {
        super(context, dataLoader);
    }

    @Override
    public View getHeaderView(int position, View oldView, ViewGroup parent) {
        // Reuses the recycled header when one is passed in. The inflated root is cast to TextView
        // below, so the header layout's root must be a TextView.
        if (oldView == null) {
            oldView = LayoutInflater.from(context).inflate(
                    R.layout.file_graid_sticky_header, parent, false);
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int todayYear = now.get(Calendar.YEAR);
        int todayDay = now.get(Calendar.DAY_OF_YEAR); // in [1-366]

        Calendar then = Calendar.getInstance();
        // Timestamps are in seconds. Multiplying by a long literal gives milliseconds without int
        // overflow.
        then.setTimeInMillis(getItem(position).getTimestamp() * 1000L);
        int thenYear = then.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added for display.
        int thenMonth = then.get(Calendar.MONTH) + 1;
        int thenDay = then.get(Calendar.DAY_OF_YEAR);
        int thenDayOfMonth = then.get(Calendar.DAY_OF_MONTH);
        // A different year gets the full year-month-day label. Within the current year, the same
        // day of year reads as today and the previous day of year as yesterday; any other day gets
        // month and day only.
        if (thenYear != todayYear) {
            ((TextView) oldView).setText(
                    context.getString(R.string.file_date_full_format, thenYear, thenMonth, thenDayOfMonth));
        } else if (thenDay == todayDay) {
            ((TextView) oldView).setText(
                    context.getString(R.string.file_date_today_format));
        } else if (thenDay == todayDay - 1) {
            ((TextView) oldView).setText(
                    context.getString(R.string.file_date_yestoday_format));
        } else {
            ((TextView) oldView).setText(context.getString(
                    R.string.file_date_short_format, thenMonth, thenDayOfMonth));
        }
        return oldView;
    }

    @Override
    public long getHeaderId(int position) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(this.getItem(position).getTimestamp() * 1000L);
        return date.get(Calendar.YEAR) * 1000
                + date.get(Calendar.DAY_OF_YEAR); // in [1-366]
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.file_image_griad_item, parent, false);
        }

        ImageView thumbnailView = (ImageView) ViewHolder.findViewCached(convertView, R.id.image);
        TextView timeText = (TextView) ViewHolder.findViewCached(convertView, R.id.time);
        View recordIcon = ViewHolder.findViewCached(convertView, R.id.file_image_video_bar);
        CheckBox checkBox = (CheckBox) ViewHolder.findViewCached(convertView, R.id.file_list_item_selector);

        FileResponseData.ImageInfo item = getItem(position);
        convertView.setId(position);

        // An empty thumbnail path leaves the URI null, and the loader then shows the options'
        // empty-URI drawable instead of fetching. Otherwise the path is wrapped in the router
        // tunnel scheme.
        String thumbnailUri = null;
        if (!TextUtils.isEmpty(item.getThumbPath())) {
            thumbnailUri = RouterImageDownloader.RouterScheme.TUNNEL.buildUri(item.getThumbPath());
        }
        // Video detection uses the file path, not the thumbnail. Video cells skip the border crop
        // and show the bar with the formatted duration.
        boolean isVideo = FileUtils2.isVideoFile(item.getPath());
        if (isVideo) {
            ImageLoader.getInstance().displayImage(
                    thumbnailUri, thumbnailView, recordOptions);
            recordIcon.setVisibility(View.VISIBLE);
            timeText.setText(DisplayUtil.formatVideoDuration(item.getDuration()));
        } else {
            // The false flag tells ImageViewAware not to check the view's actual measured size
            // when sizing the decode.
            ImageLoader.getInstance().displayImage(
                    thumbnailUri, new ImageViewAware(thumbnailView, false), thumbnailOptions);
            recordIcon.setVisibility(View.GONE);
        }

        // Visibility and checked state are both set on every bind because cell views are recycled.
        // Otherwise a reused view could keep the previous item's state.
        checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        checkBox.setChecked(isChecked(position));
        return convertView;
    }

    @Override
    public FileResponseData.ImageInfo getItem(int position) {
        return (FileResponseData.ImageInfo) super.getItem(position);
    }
}
