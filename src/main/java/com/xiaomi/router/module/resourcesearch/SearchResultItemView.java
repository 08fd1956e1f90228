/*
 * Renders one movie search result row and turns taps into either a download or a detail page. bind
 * fills title, poster, size, area, category and source from a MovieInfo. Based on actionType, it
 * then shows either a download button or a goto icon, with a row click that opens
 * ResourceDetailActivity. The download button hands the item's actionValue to DownloadQueue and
 * keeps a progress dialog up until the queue reports back.
 */
package com.xiaomi.router.module.resourcesearch;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.resourcesearch.MovieSearchResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.module.resourcesearch.fetch.XunleiSearchRepository;

public class SearchResultItemView extends LinearLayout {

    @Nullable
    @BindView(R.id.recommend_indicator)
    View mRecommentIndicator;

    @BindView(R.id.poster)
    ImageView mPoster;
    @BindView(R.id.resourceTitle)
    TextView mResourceTitle;
    @BindView(R.id.sizeInfo)
    TextView mSizeInfo;
    @BindView(R.id.sourceInfo)
    TextView mSourceInfo;
    @Nullable
    @BindView(R.id.areaInfo)
    TextView mAreaInfo;
    @Nullable
    @BindView(R.id.categoryInfo)
    TextView mCategoryInfo;
    @BindView(R.id.resourceStatus)
    ImageView mStatus;
    @BindView(R.id.download_btn)
    TextView mDownloadBtn;
    @BindView(R.id.searchItemView)
    View mSearchItemView;

    /**
     * Set by bind and read by both click handlers, so bind must run before either click can fire.
     */
    MovieSearchResult.MovieInfo movieInfo;

    public SearchResultItemView(Context context) {
        super(context);
    }

    public SearchResultItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens after inflation so the child views exist; bind(MovieInfo) relies on
        // these fields being set.
        ButterKnife.bind(this);
    }

    public void bind(MovieSearchResult.MovieInfo info) {
        movieInfo = info;

        // The row is hidden while its fields are filled and shown again once the text is set.
        mSearchItemView.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(info.poster, mPoster, XunleiSearchRepository.getDisplayOptions());

        mResourceTitle.setText(info.title);

        // A value that is empty or the literal text "null" hides the line instead of showing it;
        // area and category follow the same rule and are skipped when their views are absent from
        // the layout.
        if (!TextUtils.isEmpty(info.fileSize) && !"null".equals(info.fileSize)) {
            mSizeInfo.setVisibility(View.VISIBLE);
            mSizeInfo.setText(getContext().getString(R.string.resourcesearch_movie_size, info.fileSize));
        } else {
            mSizeInfo.setVisibility(View.GONE);
        }

        if (mAreaInfo != null) {
            if (!TextUtils.isEmpty(info.area) && !"null".equals(info.area)) {
                mAreaInfo.setVisibility(View.VISIBLE);
                mAreaInfo.setText(getContext().getString(R.string.resourcesearch_movie_area, info.area));
            } else {
                mAreaInfo.setVisibility(GONE);
            }
        }

        if (mCategoryInfo != null) {
            if (!TextUtils.isEmpty(info.category) && !"null".equals(info.category)) {
                mCategoryInfo.setVisibility(View.VISIBLE);
                mCategoryInfo.setText(getContext().getString(R.string.resourcesearch_movie_category, info.category));
            } else {
                mCategoryInfo.setVisibility(GONE);
            }
        }

        mSourceInfo.setText(getContext().getString(R.string.resourcesearch_movie_source, info.source));

        mSearchItemView.setVisibility(VISIBLE);

        // Action type 1 is downloaded through the button; any other type opens the detail page on click
        if (info.actionType == 1) {
            mStatus.setImageResource(R.drawable.common_menu_icon_download);
            mSearchItemView.setOnClickListener(null);
        } else {
            mStatus.setImageResource(R.drawable.common_list_icon_goto);
            mSearchItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDownloadClick();
                }
            });
        }

        // Both actions start hidden so a reused row keeps nothing from its previous item. Example:
        // actionType 1 shows only the button and no row click; actionType 2 shows the goto icon
        // and a clickable row; any other value shows neither, though the row is still clickable.
        mDownloadBtn.setVisibility(View.GONE);
        mStatus.setVisibility(View.GONE);
        switch (movieInfo.actionType) {
            case 1:
                mDownloadBtn.setVisibility(View.VISIBLE);
                break;
            case 2:
                mStatus.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Leaves the download button's visibility and the bound text untouched; bind resets those
     * itself.
     */
    public void reset() {
        mStatus.setVisibility(View.GONE);
        mSearchItemView.setOnClickListener(null);
        if (mRecommentIndicator != null) {
            mRecommentIndicator.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.download_btn)
    public void onDownloadBtnClick() {
        // The button stays disabled and the non-cancelable dialog stays up until one of the
        // callbacks below runs. For a duplicate URL, that happens only after the queue's dialog is
        // answered and any retry returns.
        mDownloadBtn.setEnabled(false);
        final CombinedProgressDialog progressDialog = new CombinedProgressDialog(getContext());
        progressDialog.setMessage(getContext().getString(R.string.resourcesearch_task_adding));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Type 1, policy 0 and showDuplicateDialog true; passing a callback stops the queue from
        // showing its own toast, so the success toast comes from here.
        DownloadQueue.enqueue(getContext(), movieInfo.title, movieInfo.actionValue, 1, 0, true, new ApiRequest.Callback2<DownloadQueue.DownloadTask>() {
            @Override
            public void onSuccess(DownloadQueue.DownloadTask result) {
                Toast.makeText(getContext(), R.string.resourcesearch_task_add_succeed, Toast.LENGTH_SHORT).show();
                mDownloadBtn.setEnabled(true);
                progressDialog.dismiss();
                AnalyticsUtils.trackEvent(getContext(), "search_download");
            }

            @Override
            public void onError(RouterError error) {
                mDownloadBtn.setEnabled(true);
                // Duplicate codes reach here only after the user declines the queue's duplicate
                // dialog, so no failure toast is shown for them.
                if (error != RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL
                        && error != RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL_FILE_EXISTS) {
                    Toast.makeText(getContext(), getContext().getString(R.string.resourcesearch_task_add_failed, movieInfo.title), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.resourceStatus)
    public void onDownloadClick() {
        Intent intent = new Intent(getContext(), ResourceDetailActivity.class);
        intent.putExtra("resource", movieInfo);
        getContext().startActivity(intent);
    }
}
