/*
 * Builds a shareable link for a batch of download files and shows a share dialog for it. The
 * result goes to ShareListener. The constructor starts the whole chain: it checks limits, shows a
 * blocking progress dialog, requests a short share URL, and then requests path info for the first
 * file through PostInfoCallback. PostInfoCallback may load a poster image through
 * PosterImageListener before it calls showShareDialog. Both of those classes reach back into
 * progressDialog and dismissProgress, so the progress dialog is state shared across the whole
 * chain. The listener hears false on rejection, on URL failure or on cancel, and true when the
 * share dialog is dismissed any other way.
 */
package com.xiaomi.router.download;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.BatchShareUrlResult;
import com.xiaomi.router.common.api.model.download.CompleteDownloadFileInfo;
import com.xiaomi.router.common.api.model.download.DownloadFileInfo;
import com.xiaomi.router.common.api.model.download.DownloadGetPostInfo;
import com.xiaomi.router.common.api.model.download.OngoingDownloadFileInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DownloadApi;
import com.xiaomi.router.common.util.AnalyticsTracker;
import com.xiaomi.router.common.widget.dialog.CommonShareView;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialog;

import java.util.List;

//一次最多分享50个url
public class BatchShareHelper {
    private final Context context;
    /**
     * May be null; every call site checks it before reporting.
     */
    private final ShareListener listener;
    private final List<DownloadFileInfo> files;
    /**
     * A batch of exactly 50 files goes ahead, while 51 are rejected with a toast before any
     * request is made.
     */
    private final int maxUrls = 50;

    /**
     * Package-private so PostInfoCallback and PosterImageListener can dismiss it; it stays null
     * until requestShareUrl runs.
     */
    ProgressDialog progressDialog;

    /**
     * Set only by the cancel button, so the dismiss callback does not report success after a
     * cancel.
     */
    private boolean shareCancelled;

    public interface ShareListener {
        void onShareFinished(boolean result);
    }

    /**
     * Starts the share flow at once; callers learn the outcome only through the listener.
     */
    public BatchShareHelper(Context context, List<DownloadFileInfo> files, ShareListener ShareListener) {
        this.context = context;
        this.listener = ShareListener;
        this.files = files;
        // A null list reports false with no toast and no request.
        if (files == null) {
            if (ShareListener != null) {
                ShareListener.onShareFinished(false);
            }
            return;
        }
        if (files.size() > maxUrls) {
            Toast.makeText(context, R.string.download_share_exceed_max_urls, Toast.LENGTH_SHORT).show();
            if (ShareListener != null) {
                ShareListener.onShareFinished(false);
            }
            return;
        }
        requestShareUrl();
    }

    /**
     * Called when the post-info step ends, with getPostInfoResult possibly null.
     * DownloadShareHelper carries the batch and post info as the share view's delegate, and the
     * view is given the dialog so it can close it.
     */
    final void showShareDialog(DownloadShareHelper.BatchDownloadInfo result, DownloadGetPostInfo getPostInfoResult) {
        LayoutInflater factory = LayoutInflater.from(context);
        CommonShareView view = (CommonShareView) factory.inflate(R.layout.common_share_dlg, null);
        DownloadShareHelper helper = new DownloadShareHelper(context);
        helper.setBatchInfo(result);
        helper.setPostInfo(getPostInfoResult);
        view.setDelegate(helper);
        MLAlertDialog dialog = new MLAlertDialog.MLAlertBuilder(context).setTitle(R.string.share).setDismissCallback(new MLAlertDialog.DismissCallback() {
            @Override
            public void onPreDismiss() {
                // Any dismissal other than cancel reports success to the listener.
                if (listener != null && !shareCancelled) {
                    listener.onShareFinished(true);
                }
            }

            @Override
            public void onPostDismiss() {

            }
        }).setPositiveButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag is set before dismiss so the dismiss callback, if it runs from this
                // call, skips its success report and the listener hears only false.
                shareCancelled = true;
                dialog.dismiss();
                if (listener != null) {
                    listener.onShareFinished(false);
                }
            }
        }).create();
        view.setDlg(dialog);
        dialog.setView(view);
        dialog.show();

        AnalyticsTracker.trackEventWithArgs(context, "download_share_link");
    }

    private void requestPostInfo(final DownloadShareHelper.BatchDownloadInfo batchShareInfo) {
        // Path info is looked up for the first file only, and the batch info is passed along for
        // the dialog.
        DownloadApi.getPathInfo(files.get(0).path(), new PostInfoCallback(BatchShareHelper.this, batchShareInfo));
    }

    /**
     * Handles null and dialogs that are no longer showing, so a repeated dismiss from the callback
     * chain does nothing.
     */
    final void dismissProgress(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    private void requestShareUrl() {
        // Not cancelable, so it stays up until a later callback dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.download_get_share_post_info));
        progressDialog.setCancelable(false);
        progressDialog.show();

        DownloadApi.createShareUrls(files, new ApiRequest.ResponseCallback<BatchShareUrlResult.MakeShareShortUrlResult>() {
            @Override
            public void onFailure(RouterError error) {
                dismissProgress(progressDialog);
                Toast.makeText(context, R.string.download_share_get_short_url_error, Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onShareFinished(false);
                }
            }

            @Override
            public void onSuccess(BatchShareUrlResult.MakeShareShortUrlResult shortUrlResult) {
                // Only ongoing and completed entries add to the sum; any other DownloadFileInfo
                // type adds nothing. For example, an ongoing file of 100 and a completed file of
                // 200 give 300.
                long totalSize = 0;
                for (DownloadFileInfo info : files) {
                    if (info instanceof OngoingDownloadFileInfo) {
                        totalSize += ((OngoingDownloadFileInfo) info).totalSize();
                    } else if (info instanceof CompleteDownloadFileInfo) {
                        totalSize += ((CompleteDownloadFileInfo) info).totalSize();
                    }
                }
                // The batch is labelled with the first file's name and counted by list size. For
                // example, three files give a count of 3 under the name from files.get(0).
                final DownloadShareHelper.BatchDownloadInfo result = new DownloadShareHelper.BatchDownloadInfo(shortUrlResult.data.url, files.get(0).name(), totalSize, files.size());
                requestPostInfo(result);
            }
        });
    }
}
