/*
 * One row of the video list. It shows a download entry's title and size, plus either a checkbox
 * for multi-selection or a download button for a single download. It implements Checkable by
 * handing every call to the checkbox, so a ListView in multiple choice mode can check rows and
 * read their state through the row itself. Views are bound in onFinishInflate, so the row must
 * come from inflated layout XML before bindData or setMultiSelectionEnabled is called.
 */
package com.xiaomi.router.module.resourcesearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.resourcesearch.MovieSearchResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;

public class ResourceDetailVideoItemView extends LinearLayout implements Checkable{
    @BindView(R.id.videoTitle)
    TextView mVideoTitle;
    @BindView(R.id.sizeInfo)
    TextView mSizeInfo;

    @BindView(R.id.list_item_selector)
    CheckBox mListItemSelector;

    @BindView(R.id.download_btn)
    TextView mDownloadBtn;
    @BindView(R.id.videoItem)
    View mVideoItemView;

    MovieSearchResult.MovieDownloadInfo downloadInfo;

    public ResourceDetailVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResourceDetailVideoItemView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // By this point inflation has attached all the children, so every bound id can be found.
        ButterKnife.bind(this);
    }

    /**
     * The entry is kept so onDownloadClick can queue it later. The adapter calls this each time
     * the row is reused for another position.
     */
    public void bindData(MovieSearchResult.MovieDownloadInfo info) {
        downloadInfo = info;
        mVideoTitle.setText(info.title);
        mSizeInfo.setText(info.fileSize);
    }

    /**
     * The argument is a boxed Boolean, so a null value fails on unboxing. Turning selection on
     * also unchecks the box.
     */
    public void setMultiSelectionEnabled(Boolean multiSelectionEnabled) {
        if (multiSelectionEnabled) {
            mListItemSelector.setVisibility(VISIBLE);
            mDownloadBtn.setVisibility(GONE);
            mListItemSelector.setChecked(false);
        } else {
            mListItemSelector.setVisibility(GONE);
            mDownloadBtn.setVisibility(VISIBLE);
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

    @OnClick(R.id.download_btn)
    void onDownloadClick() {
        final CombinedProgressDialog dialog = new CombinedProgressDialog(getContext());
        dialog.setMessageText(getContext().getString(R.string.resourcesearch_task_adding));
        dialog.setCancelable(false);
        dialog.show();
        // The title is captured now, so the failure message names the entry that was clicked even
        // if the row is rebound before the callback returns.
        final String title = downloadInfo.title;
        DownloadQueue.enqueue(getContext(), downloadInfo.title, downloadInfo.actionValue, 1, 0, true, new ApiRequest.Callback2<DownloadQueue.DownloadTask>() {
            @Override
            public void onSuccess(DownloadQueue.DownloadTask result) {
                Toast.makeText(getContext(), R.string.resourcesearch_task_add_succeed, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                AnalyticsUtils.recordEvent(getContext(), "search_download");
            }

            @Override
            public void onFailure(RouterError error) {
                // Duplicate-URL errors show no toast; every failure still closes the dialog.
                if (error != RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL &&
                        error != RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL_FILE_EXISTS) {
                    Toast.makeText(getContext(), getContext().getString(R.string.resourcesearch_task_add_failed, title), Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
    }
}
