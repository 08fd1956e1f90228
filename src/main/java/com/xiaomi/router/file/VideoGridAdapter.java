/*
 * Binds video items to grid cells, each with a poster thumbnail, a movie name, a collection count
 * and a selection checkbox. The thumbnail size is fixed at construction from a third of the screen
 * width, matching the three-column grid. getView reuses recycled cells and resets each child's
 * state on every bind. Posters load asynchronously through Universal Image Loader with one shared
 * set of display options.
 */
package com.xiaomi.router.file;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.ViewHolder;
import com.xiaomi.router.file.helper.ThumbHelper;

import java.util.List;

public class VideoGridAdapter extends MediaGridAdapter {
    String thumbSize;
    /**
     * Shared by all cells. RGB_565 stores two bytes per pixel instead of four, and the displayer
     * fades images in over 300 ms.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .b(true)
            .c(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .b(R.drawable.disk_image_icon_loading)
            .a(R.drawable.disk_video_icon_loading)
            .c(R.drawable.disk_image_icon_loading)
            .displayer(new FadeInBitmapDisplayer(300, true, true, false))
            .a();

    public VideoGridAdapter(Context context, List entries) {
        super(context, entries);
        // For example, a 1080-pixel-wide screen passes 360 to getThumbSize.
        thumbSize = ThumbHelper.getThumbSize(DisplayUtil.getScreenWidth(context) / 3);
    }

    @Override
    public FileResponseData.MediaInfo getMediaInfo(int position) {
        return getVideoInfo(position);
    }

    @Override
    public Object getItem(int position) {
        return getVideoInfo(position);
    }

    public FileResponseData.VideoInfo getVideoInfo(int position) {
        // The entry list must hold VideoInfo objects, or this cast throws ClassCastException.
        return (FileResponseData.VideoInfo) super.getMediaInfo(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.file_movie_item, parent, false);
        }
        // Tags the recycled view with the position it now shows.
        convertView.setId(position);
        ImageView movieThumb = (ImageView) ViewHolder.findViewCached(convertView, R.id.movie_thumb);
        TextView movieName = (TextView) ViewHolder.findViewCached(convertView, R.id.movie_name);
        TextView collectionCount = (TextView) ViewHolder.findViewCached(convertView, R.id.movie_collection_count);
        CheckBox checkBox = (CheckBox) ViewHolder.findViewCached(convertView, R.id.checkbox);

        FileResponseData.VideoInfo videoInfo = getVideoInfo(position);

        String posterUrl = videoInfo.getPosterUrl();
        // The poster URL is rewritten to request a thumbnail at thumbSize.
        ImageLoader.a().displayImage(ThumbHelper.getThumbUrl(posterUrl, thumbSize),
                new ImageViewAware(movieThumb, false),
                displayOptions);

        // Visibility is set in both branches, because a recycled cell may still show a count from
        // a collection it displayed before.
        if (videoInfo.isCollection()) {
            collectionCount.setVisibility(View.VISIBLE);
            collectionCount.setText(context.getString(R.string.file_video_collection_count, videoInfo.getCollectionCount()));
        } else {
            collectionCount.setVisibility(View.GONE);
        }

        movieName.setText(videoInfo.getMovieName());

        // Both visibility and checked state are reset on every bind, so recycled cells do not keep
        // a previous item's selection.
        checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        checkBox.setChecked(isSelected(position));

        return convertView;
    }
}
