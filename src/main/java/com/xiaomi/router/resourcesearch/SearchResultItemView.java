/*
 * Renders one row of the search result list, either as a site header or as a downloadable
 * resource, using one layout for both by toggling two sections. Views are bound and the image
 * loader is set up in onFinishInflate, which must happen before bind is called. bind stores the
 * item that onDownloadClick later acts on. Resources whose count is above 1 open a detail screen.
 * Others are queued for download behind a blocking progress dialog.
 */
package com.xiaomi.router.resourcesearch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;
import com.xiaomi.router.common.imagecache.image.HttpImage;

public class SearchResultItemView extends LinearLayout {
    /**
     * The last bound item; onDownloadClick casts it to SearchResult.Resource.
     */
    Object item;
    @InjectView(R.id.header_view)
    View mHeaderView;
    @InjectView(R.id.header_title)
    TextView mHeaderTitle;
    @InjectView(R.id.search_result_item_view)
    View mSearchItemView;
    @InjectView(R.id.poster)
    ImageView mPoster;
    @InjectView(R.id.resource_title)
    TextView mResourceTitle;
    @InjectView(R.id.size)
    TextView mSizeInfo;
    @InjectView(R.id.status)
    ImageView mStatus;
    /**
     * Created for each row view and backed by the image cache registered under common_image_cache.
     */
    ImageWorker imageWorker;

    public SearchResultItemView(Context context) {
        super(context);
    }

    public SearchResultItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
        imageWorker = new ImageWorker(getContext());
        imageWorker.setImageCache(ImageCacheManager.getImageCache(getContext(), "common_image_cache"));
    }

    public void bind(Object item) {
        this.item = item;
        // Both sections are hidden first, so a recycled row never keeps what its previous item
        // left visible; an item that is neither a Resource nor a String leaves the row blank.
        mSearchItemView.setVisibility(View.GONE);
        mHeaderView.setVisibility(View.GONE);
        if (item instanceof SearchResult.Resource) {
            SearchResult.Resource res = (SearchResult.Resource) item;
            // Asks for a 100 by 130 ARGB_8888 bitmap and sets the team_default_head bitmap on the
            // request before loadImage runs.
            HttpImage httpImage = new HttpImage(res.poster, 100, 130, Bitmap.Config.ARGB_8888);
            httpImage.bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.team_default_head)).getBitmap();
            imageWorker.loadImage(httpImage, mPoster);
            mResourceTitle.setText(res.highlightedTitle);
            // LinkMovementMethod lets clickable spans in the title respond to touch; the highlight
            // spans only set colour.
            mResourceTitle.setMovementMethod(LinkMovementMethod.getInstance());
            // res.size is parsed with Long.valueOf, so a non-numeric size throws
            // NumberFormatException.
            mSizeInfo.setText(DisplayUtil.formatSize(Long.valueOf(res.size)));
            mSearchItemView.setVisibility(View.VISIBLE);
            // Rows with several entries get the more icon and a whole-row click. Single-entry rows
            // respond only through the status icon, and their row listener is cleared so a
            // recycled row drops a stale one.
            if (res.count > 1) {
                mStatus.setImageResource(R.drawable.more_download_icon);
                mSearchItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onDownloadClick();
                    }
                });
            } else {
                mStatus.setImageResource(R.drawable.start_download_icon);
                mSearchItemView.setOnClickListener(null);
            }
        } else if (item instanceof String) {
            mHeaderTitle.setText((String) item);
            mHeaderView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.status)
    public void onDownloadClick() {
        final SearchResult.Resource res = (SearchResult.Resource) item;
        // Hands the whole Resource to ResourceDetailActivity as an extra, which requires Resource
        // to be Parcelable or Serializable.
        if (res.count > 1) {
            Intent intent = new Intent(getContext(), ResourceDetailActivity.class);
            intent.putExtra("resource", res);
            getContext().startActivity(intent);
        } else {
            // Disabling the icon and showing a non-cancellable dialog blocks repeat taps while the
            // request runs; both callbacks re-enable the icon and dismiss the dialog.
            mStatus.setEnabled(false);
            final XQProgressDialog dialog = new XQProgressDialog(getContext());
            dialog.setMessage(getContext().getString(R.string.download_request_downloading));
            dialog.setCancelable(false);
            dialog.show();
            // Queues only the first URL under the resource title; the other numeric and boolean
            // arguments are passed as fixed values.
            DownloadQueue.enqueue(getContext(), res.title, res.urls.get(0), 1, 0, true, new AsyncResponseHandler<DownloadQueue.DownloadTask>() {
                @Override
                public void onSuccess(DownloadQueue.DownloadTask downloadTask) {
                    handleTask(downloadTask);
                }

                public void handleTask(DownloadQueue.DownloadTask downloadTask) {
                    Toast.makeText(getContext(), R.string.download_request_success, Toast.LENGTH_SHORT).show();
                    mStatus.setEnabled(true);
                    dialog.dismiss();
                }

                @Override
                public void onFailure(RouterError routerError) {
                    mStatus.setEnabled(true);
                    // A duplicate-URL error closes the dialog without a toast; any other error
                    // shows a toast naming the title.
                    if (routerError != RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL) {
                        Toast.makeText(getContext(), getContext().getString(R.string.download_request_failed, res.title), Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });
        }

    }
}
