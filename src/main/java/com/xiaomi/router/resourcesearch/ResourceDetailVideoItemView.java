/*
 * Shows one video of a resource detail as a list row with poster, title and formatted size. The
 * user can either download the video directly or, in multi-selection mode, mark it with a
 * checkbox. ButterKnife binds the views after inflation, and bindVideo fills them and keeps the
 * video for the download click. The checked state lives in the row's checkbox, so the row acts as
 * Checkable. Tapping the download icon opens a blocking progress dialog and hands the enqueue
 * result to a callback that closes it.
 */
package com.xiaomi.router.resourcesearch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;
import com.xiaomi.router.common.imagecache.image.HttpImage;

public class ResourceDetailVideoItemView extends LinearLayout implements Checkable {

    @InjectView(R.id.poster)
    ImageView mPoster;

    @InjectView(R.id.title)
    TextView mVideoTitle;

    @InjectView(R.id.file_size_info)
    TextView mSizeInfo;

    @InjectView(R.id.list_item_selector)
    CheckBox mListItemSelector;

    @InjectView(R.id.download_flag)
    ImageView mDownloadIcon;

    @InjectView(R.id.video_item_content)
    View mVideoItemView;

    SearchResult.Video video;

    ImageWorker imageWorker;

    public ResourceDetailVideoItemView(Context context) {
        super(context);
    }

    public ResourceDetailVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before bindVideo or any setter, because they all use the injected fields; the
        // image worker below is likewise only ready after inflation.
        ButterKnife.inject(this);
        imageWorker = new ImageWorker(getContext());
        imageWorker.setImageCache(ImageCacheManager.getImageCache(getContext(), "common_image_cache"));
    }

    public void bindVideo(SearchResult.Video video) {
        this.video = video;
        HttpImage image = new HttpImage(video.posterUrl, 100, 130, Bitmap.Config.ARGB_8888);
        // The image is pre-filled with the default cover bitmap before it is loaded at 100 by 130
        // pixels.
        image.bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.record_default_cover)).getBitmap();
        imageWorker.loadImage(image, mPoster);
        this.mVideoTitle.setText(video.title);
        this.mSizeInfo.setText(DisplayUtil.formatSize(video.size));
    }

    public void setMultiSelectionEnabled(Boolean enabled) {
        // Enabling shows the checkbox in place of the download icon and unchecks it; disabling
        // swaps them back without touching the checked state.
        if (enabled) {
            mListItemSelector.setVisibility(VISIBLE);
            mDownloadIcon.setVisibility(GONE);
            mListItemSelector.setChecked(false);
        } else {
            mListItemSelector.setVisibility(GONE);
            mDownloadIcon.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        mListItemSelector.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return mListItemSelector.isChecked();
    }

    @Override
    public void toggle() {
        mListItemSelector.setChecked(!mListItemSelector.isChecked());
    }

    @OnClick(R.id.download_flag)
    void onDownloadClick() {
        XQProgressDialog dialog = new XQProgressDialog(getContext());
        dialog.setMessage(getContext().getString(R.string.resource_search_saving_download_link));
        dialog.setCancelable(false);
        dialog.show();
        // Relies on bindVideo having set video; the dialog is closed by the callback, not here.
        DownloadQueue.enqueue(getContext(), video.title, video.url, 1, 0, true, new ResourceDetailVideoItemView$1(this, dialog));
    }
}
