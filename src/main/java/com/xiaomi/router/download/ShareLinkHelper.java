/*
 * Builds one share link for a batch of download entries and opens a share dialog for it, reporting
 * the outcome through ShareResultListener. The constructor starts the chain at once. It rejects a
 * null list or one above MAX_SHARE_URLS; otherwise it shows a non-cancellable progress dialog and
 * asks DownloadApi for a short URL for the whole batch. On success it totals the sizes, fetches
 * poster info for the first entry's path, optionally downloads a thumbnail, then shows the share
 * dialog and closes the progress. The listener gets false on rejection, URL failure or the cancel
 * button, and true when the share dialog is dismissed any other way.
 */
package com.xiaomi.router.download;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.BatchShareUrlResult;
import com.xiaomi.router.common.api.model.download.CompleteDownloadFileInfo;
import com.xiaomi.router.common.api.model.download.DownloadFileInfo;
import com.xiaomi.router.common.api.model.download.DownloadGetPostInfo;
import com.xiaomi.router.common.api.model.download.OngoingDownloadFileInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DownloadApi;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.BitmapUtils;
import com.xiaomi.router.common.widget.dialog.CommonShareView;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.download.DownloadShareHelper.BatchDownloadInfo;

import java.util.List;

public class ShareLinkHelper {
    /**
     * Upper bound on entries per link. A list of 51 or more is refused with a toast before any
     * request is sent.
     */
    private final int MAX_SHARE_URLS = 50;

    private final Context context;
    /**
     * The later callbacks read this list: its first entry supplies the link title and the path
     * used for poster info.
     */
    private final List<DownloadFileInfo> fileInfos;
    private final ShareResultListener listener;

    private CombinedProgressDialog progressDialog;
    /**
     * Set by the cancel button, so that onPreDismiss, which also fires for that dismissal, does
     * not report true after the button has reported false.
     */
    private boolean shareCancelled;

    public ShareLinkHelper(Context context, List<DownloadFileInfo> fileInfos, ShareResultListener listener) {
        this.context = context;
        this.listener = listener;
        this.fileInfos = fileInfos;
        // Rejections report false synchronously inside the constructor, so the listener can run
        // before the caller holds the new helper.
        if (fileInfos == null) {
            if (listener != null) {
                listener.onResult(false);
            }
        } else if (fileInfos.size() > MAX_SHARE_URLS) {
            Toast.makeText(context, R.string.download_share_exceed_max_urls, Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onResult(false);
            }
        } else {
            requestShareUrl();
        }
    }

    private void requestShareUrl() {
        // Kept in a field because whichever later callback ends the chain closes it.
        progressDialog = new CombinedProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.download_get_share_post_info));
        progressDialog.setCancelable(false);
        progressDialog.show();
        DownloadApi.createShareUrls(fileInfos, new ApiRequest.Callback2<BatchShareUrlResult.MakeShareShortUrlResult>() {
            @Override
            public void onSuccess(BatchShareUrlResult.MakeShareShortUrlResult makeShareShortUrlResult) {
                // Only ongoing and completed entries add to the total; any other DownloadFileInfo
                // type counts as zero. For example, a 300-byte ongoing entry and a 700-byte
                // completed entry give 1000.
                long totalSize = 0;
                for (DownloadFileInfo fileInfo : fileInfos) {
                    if (fileInfo instanceof OngoingDownloadFileInfo) {
                        totalSize += ((OngoingDownloadFileInfo) fileInfo).totalSize();
                    } else if (fileInfo instanceof CompleteDownloadFileInfo) {
                        totalSize += ((CompleteDownloadFileInfo) fileInfo).totalSize();
                    }
                }
                // The batch info carries the short URL, the first entry's name, the byte total and
                // the entry count.
                final BatchDownloadInfo batchInfo = new BatchDownloadInfo(makeShareShortUrlResult.data.url,
                        fileInfos.get(0).name(), totalSize, fileInfos.size());
                loadPostInfo(batchInfo);
            }

            @Override
            public void onError(RouterError routerError) {
                // The URL request failed, so the chain ends here with the progress closed and
                // false reported.
                dismissProgress(progressDialog);
                Toast.makeText(context, R.string.download_share_get_short_url_error, Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        });
    }

    private void dismissProgress(CombinedProgressDialog dlg) {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
    }

    private void loadPostInfo(final BatchDownloadInfo batchInfo) {
        // Only the first entry's path is looked up. A failed lookup still opens the dialog, just
        // without poster info.
        DownloadApi.getPathInfo(fileInfos.get(0).path(), new ApiRequest.Callback2<DownloadGetPostInfo>() {
            @Override
            public void onSuccess(final DownloadGetPostInfo downloadGetPostInfo) {
                // With no poster URL the image download is skipped, and the dialog opens with
                // whatever info came back, which may be null.
                if (downloadGetPostInfo == null || TextUtils.isEmpty(downloadGetPostInfo.posterUrl)) {   // 图标为空
                    showShareDialog(batchInfo, downloadGetPostInfo);
                    dismissProgress(progressDialog);
                } else {    // 下载icon
                    // Requests a 90x90 thumbnail by appending a thumb query parameter to the
                    // poster URL.
                    ImageLoader.getInstance().loadImage(String.format("%s?thumb=90x90", downloadGetPostInfo.posterUrl), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            // On failure the dialog still opens, with no icon. On cancel only the
                            // progress closes.
                            showShareDialog(batchInfo, downloadGetPostInfo);
                            dismissProgress(progressDialog);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // Passes a limit of 32 * 1024 = 32768 to
                            // BitmapUtils.scaleBitmapToLimit and stores the returned bitmap as the
                            // share icon before the dialog is built.
                            downloadGetPostInfo.postIcon = BitmapUtils.scaleBitmapToLimit(32 * 1024, bitmap);
                            showShareDialog(batchInfo, downloadGetPostInfo);
                            dismissProgress(progressDialog);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            dismissProgress(progressDialog);
                        }
                    });
                }
            }

            @Override
            public void onError(RouterError routerError) {
                // The dialog opens without poster info, so a failed lookup never blocks sharing.
                showShareDialog(batchInfo, null);
                dismissProgress(progressDialog);
            }
        });
    }

    private void showShareDialog(BatchDownloadInfo batchInfo, DownloadGetPostInfo downloadGetPostInfo) {
        // Inflated without a parent because it is embedded into the alert dialog below.
        final CommonShareView shareView = (CommonShareView) LayoutInflater.from(context).inflate(R.layout.common_share_dlg, null);
        DownloadShareHelper shareHelper = new DownloadShareHelper(context);
        shareHelper.setBatchInfo(batchInfo);
        // The share helper receives the batch and the poster info, which may be null, and acts as
        // the share view's delegate.
        shareHelper.setPostInfo(downloadGetPostInfo);

        shareView.setDelegate(shareHelper);

        // Every dismissal reports true through onPreDismiss, except the cancel button, which reports
        // false itself.
        MLAlertDialog dlg = new MLAlertDialog.MLAlertBuilder(context)
                .setMessageRes(R.string.share)
                .setDismissCallback(new MLAlertDialog.DismissCallback() {
                    @Override
                    public void onPreDismiss() {
                        if (listener != null && !shareCancelled) {
                            listener.onResult(true);
                        }
                    }

                    @Override
                    public void onPostDismiss() {

                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareCancelled = true;
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onResult(false);
                        }
                    }
                })
                .create();

        // The share view is handed its dialog and embedded in it before the dialog is shown.
        shareView.setDlg(dlg);
        dlg.setEmbeddedView(shareView);
        dlg.show();
        // One analytics event is recorded each time a share dialog is shown.
        AnalyticsUtils.trackEvent(context, "download_share_link");
    }

    public interface ShareResultListener {
        void onResult(boolean result);
    }
}
