/*
 * Feeds a sticky-header grid of videos that shows a short recent section above the full listing.
 * Positions below the size of videoList come from that list, which is refilled from the provider's
 * cancelPendingRequest in the constructor and in setItems. Later positions are shifted down by
 * that size and handed to the base adapter. Each cell loads a poster thumbnail, sized from a third
 * of the screen width, through the shared image loader, and shows a collection badge and a
 * selection checkbox when needed.
 */
package com.xiaomi.router.file.movie;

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
import com.xiaomi.router.common.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.xiaomi.router.file.MediaInfoAdapter;
import com.xiaomi.router.file.MediaInfoProvider;
import com.xiaomi.router.file.helper.ThumbHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoGridAdapter extends MediaInfoAdapter implements StickyGridHeadersSimpleAdapter {
    /**
     * Recent entries in display order, most recently accessed first; its size is the offset
     * between grid positions and base adapter positions.
     */
    final List<FileResponseData.VideoInfo> videoList = new ArrayList<>();

    /**
     * Posters are cached in memory and on disk and decoded as RGB_565, with the default background
     * shown while loading or for an empty URI and a 300 ms fade-in.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.video_default_bg)
            .showStubImage(2130838165)
            .showImageForEmptyUri(R.drawable.video_default_bg)
            .displayer(new FadeInBitmapDisplayer(300, true, true, false))
            .build();
    String thumbSize;

    @Override
    public FileResponseData.MediaInfo getItemAt(int position) {
        return getVideoInfo(position);
    }

    @Override
    public Object getItem(int i) {
        return getVideoInfo(i);
    }

    public VideoGridAdapter(Context context, VideoInfoProvider mediaInfoProvider) {
        super(context, mediaInfoProvider);
        // Computed once per adapter; for example, a 1080-pixel-wide screen passes 360 to
        // getThumbSize.
        thumbSize = ThumbHelper.getThumbSize(DisplayUtil.getScreenWidth(context) / 3);
        videoList.addAll(mediaInfoProvider.cancelPendingRequest());
    }

    @Override
    public void setItems(MediaInfoProvider mediaInfoProvider) {
        // Cleared first so that each call rebuilds the recent section instead of appending to it;
        // the cast below requires a VideoInfoProvider.
        videoList.clear();
        videoList.addAll(((VideoInfoProvider) mediaInfoProvider).cancelPendingRequest());
        super.setItems(mediaInfoProvider);
    }

    @Override
    public long getHeaderId(int i) {
        // With two recent entries, positions 0 and 1 get header 1 (recent) and every position from
        // 2 on gets header 2 (all), which splits the grid into two sections.
        return i < videoList.size() ? 1 : 2;
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.file_grid_header, viewGroup, false);
        }
        if (getHeaderId(i) == 1) {
            ((TextView) view).setText(R.string.file_recent_list);
        } else {
            ((TextView) view).setText(R.string.file_all_list);
        }
        return view;
    }

    public boolean isVideoItem(int i) {
        return i >=0 && i < videoList.size();
    }

    @Override
    public int getCount() {
        return videoList.size() + super.getCount();
    }

    public FileResponseData.VideoInfo getVideoInfo(int i) {
        if (i < videoList.size()) {
            return videoList.get(i);
        }

        // With three recent entries, position 5 maps to base index 2; the cast assumes the base
        // adapter holds VideoInfo objects.
        return (FileResponseData.VideoInfo) super.getItemAt(i - videoList.size());
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.file_media_item, viewGroup, false);
        }
        view.setId(i);

        ImageView poster = (ImageView) ViewHolder.findViewCached(view, R.id.image);
        TextView title = (TextView) ViewHolder.findViewCached(view, R.id.title);
        TextView collection = (TextView) ViewHolder.findViewCached(view, R.id.collection);
        CheckBox check = (CheckBox) ViewHolder.findViewCached(view, R.id.check);

        FileResponseData.VideoInfo videoInfo = getVideoInfo(i);
        // The poster URL is rewritten into a thumbnail URL for the size computed in the
        // constructor.
        ImageLoader.getInstance().displayImage(ThumbHelper.buildThumbUrl(videoInfo.getPosterUrl(), thumbSize),
                new ImageViewAware(poster, false), displayOptions);
        if (videoInfo.isCollection()) {
            collection.setVisibility(View.VISIBLE);
            collection.setText(context.getString(R.string.collection_format, videoInfo.getCollectionCount()));
        } else {
            collection.setVisibility(View.GONE);
        }

        title.setText(videoInfo.getMovieName());
        // Both visibility and checked state are set on every bind because a recycled view keeps
        // the state of the item it showed before.
        check.setVisibility(selectionMode ? View.VISIBLE : View.GONE);

        check.setChecked(isChecked(i));

        return view;
    }
}
