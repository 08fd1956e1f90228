/*
 * Shares a batch of download entries as a single short link. Constructing the object starts the
 * work: a null list, or a list of more than 50 entries, ends at once with onResult(false), and any
 * other list goes straight to the request. A non-cancelable progress dialog stays up while three
 * steps run in order: the short link is created, poster info is fetched for the first file, and an
 * optional thumbnail is loaded. The share dialog then opens with whatever poster data was
 * obtained. A failed link request instead shows a toast and reports false.
 */
package com.xiaomi.router.download;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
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
import com.xiaomi.router.common.util.ImageUtils;
import com.xiaomi.router.common.util.UMengUtils;
import com.xiaomi.router.common.widget.dialog.CommonShareView;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

import java.util.List;

public class BatchUrlShareHelper {

    /**
     * Upper limit on files per share; a list of 51 entries is refused with a toast, and no request
     * is sent.
     */
    private final int maxBatchSize = 50;
    /**
     * Created in requestShareUrl and shared by the later callbacks, which dismiss it once the
     * share dialog is shown or a step fails.
     */
    XQProgressDialog progressDialog;
    final Context context;

    final BatchUrlShareHelper$BatchShareListener listener;
    final List<DownloadFileInfo> files;

    public BatchUrlShareHelper(final Context context, List<DownloadFileInfo> files, BatchUrlShareHelper$BatchShareListener listener) {
        this.context = context;
        this.listener = listener;
        this.files = files;
        // A null list is refused through the listener, with no toast and no request.
        if (files == null) {
            if (this.listener != null) {
                this.listener.onResult(false);
            }
        } else if (files.size() > maxBatchSize) {
            Toast.makeText(context, R.string.download_share_over_limit, Toast.LENGTH_SHORT).show();
            // 下载量大于限制，终止分享
            if (listener != null) {
                listener.onResult(false);
            }
        } else {
            requestShareUrl();
        }
    }

    private void requestShareUrl() {
        progressDialog = new XQProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.common_please_wait));
        // The dialog cannot be cancelled, so the user waits until one of the callbacks below
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        DownloadApi.makeShareShortUrls(files, new ApiRequest.Listener<BatchShareUrlResult.MakeShareShortUrlResult>() {
            @Override
            public void onSuccess(BatchShareUrlResult.MakeShareShortUrlResult result) {
                // Sums totalSize over ongoing and completed entries; entries of any other
                // DownloadFileInfo type add nothing. For example, an ongoing 300 and a completed
                // 200 give 500.
                long sumSize = 0;
                for (DownloadFileInfo fileInfo : files) {
                    if (fileInfo instanceof OngoingDownloadFileInfo) {
                        sumSize += ((OngoingDownloadFileInfo) fileInfo).totalSize();
                    } else if (fileInfo instanceof CompleteDownloadFileInfo) {
                        sumSize += ((CompleteDownloadFileInfo) fileInfo).totalSize();
                    }
                }
                // The share is labelled with the first file's name, the summed size and the file
                // count. The progress dialog stays open here because fetchPostInfo still has work
                // to do.
                final DownloadSocialShare$BatchShareInfo info =
                        new DownloadSocialShare$BatchShareInfo(result.data.url, files.get(0).name(), sumSize, files.size());
                fetchPostInfo(info);
            }

            @Override
            public void onFailure(RouterError error) {
                dismissProgress(progressDialog);
                Toast.makeText(context, R.string.download_share_link_error, Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        });
    }

    private void dismissProgress(XQProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void fetchPostInfo(final DownloadSocialShare$BatchShareInfo shareInfo) {
        // Poster info is looked up only for the first file's path and serves as the preview for
        // the whole batch.
        DownloadApi.getPostInfo(files.get(0).path(), new ApiRequest.Listener<DownloadGetPostInfo>() {
            @Override
            public void onSuccess(final DownloadGetPostInfo info) {
                // With no poster URL there is nothing to load, so the dialog is shown at once with
                // the raw info, which may be null.
                if (info == null || TextUtils.isEmpty(info.posterUrl)) {
                    showShareDialog(shareInfo, info);
                    dismissProgress(progressDialog);
                } else {
                    // The poster is requested with a thumb=90x90 query appended to its URL.
                    ImageLoader.getInstance().loadImage(String.format("%s?thumb=90x90", info.posterUrl),
                            new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    showShareDialog(shareInfo, info);
                                    dismissProgress(progressDialog);
                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    // The bitmap goes through compressToSize with a limit of 32 *
                                    // 1024 = 32768, and the result is stored in postIcon before
                                    // showShareDialog reads the info.
                                    info.postIcon = ImageUtils.compressToSize(32 * 1024, bitmap);
                                    showShareDialog(shareInfo, info);
                                    dismissProgress(progressDialog);
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {
                                    // A cancelled load only closes the progress dialog; no share
                                    // dialog is shown and the listener is not called.
                                    dismissProgress(progressDialog);
                                }
                            });
                }
            }

            @Override
            public void onFailure(RouterError error) {
                // A failed poster lookup still offers the share, just without poster data.
                showShareDialog(shareInfo, null);
                dismissProgress(progressDialog);
            }
        });
    }

    /**
     * Inflates the share view and gives it a DownloadSocialShare delegate that carries the link
     * and poster info. The view is then placed in an alert dialog with a cancel button. Each call
     * also reports a download_share_link event through UMengUtils.
     */
    final void showShareDialog(DownloadSocialShare$BatchShareInfo shareInfo,
                               DownloadGetPostInfo info) {
        CommonShareView shareView = (CommonShareView) LayoutInflater.from(context)
                .inflate(R.layout.batch_download_share_view, null);
        DownloadSocialShare social = new DownloadSocialShare(context);
        social.setBatchShareInfo(shareInfo);
        social.setPostInfo(info);
        shareView.setDelegate(social);
        MLAlertDialog dialog = new MLAlertDialog.Builder(context)
                .setTitle(R.string.businessman_generate_qrcode_title)
                .setNegativeButton(R.string.common_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
        shareView.setDlg(dialog);
        dialog.setCustomView(shareView);
        dialog.show();
        UMengUtils.reportEvent(context, "download_share_link");
    }
}
