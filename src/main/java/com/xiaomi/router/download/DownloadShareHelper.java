/*
 * Builds share text, links and icons for either one download or a batch of downloads. It sends
 * them to the clipboard, the system share chooser, Weixin or Weibo when the share view calls the
 * matching listener method. The caller sets the single file with setDownloadFile or the batch with
 * setBatchInfo, and optionally poster data with setPostInfo, before any share callback fires.
 * Every helper checks the single file first, so it wins when both are set. The private getters for
 * URL, share link, title, body and icon are shared by all callbacks and read the fields at call
 * time.
 */
package com.xiaomi.router.download;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.CompleteDownloadFileInfo;
import com.xiaomi.router.common.api.model.download.DownloadFileInfo;
import com.xiaomi.router.common.api.model.download.DownloadGetPostInfo;
import com.xiaomi.router.common.api.model.download.DownloadShotUrlInfo;
import com.xiaomi.router.common.api.model.download.OngoingDownloadFileInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DownloadApi;
import com.xiaomi.router.common.application.ShareManager;
import com.xiaomi.router.common.util.ByteUnitFormatter;
import com.xiaomi.router.common.widget.dialog.CommonShareView;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;

public class DownloadShareHelper extends CommonShareView.ShareListener
        implements CommonShareView.ShareListener.CopyListener,
        CommonShareView.ShareListener.MoreListener,
        CommonShareView.ShareListener.WeixinListener,
        CommonShareView.ShareListener.WeiboListener {

    /**
     * Prefix for links to a single download; buildShareUrl appends the file's URL to it as an
     * encoded query parameter.
     */
    private static final String SHARE_BASE_URL = "http://share.example/d2r/";

    private final Context context;
    ShareManager shareManager;

    /**
     * The single download to share; when non-null it takes precedence over batchInfo in every
     * helper.
     */
    private DownloadFileInfo downloadFile;

    /**
     * Describes a batch share; count picks the plural form of the title. buildShareUrl appends
     * "&from=android" to url directly, so url is expected to hold a query string already.
     */
    public static class BatchDownloadInfo {
        public long totalSize;
        public String url;
        public String name;
        public int count;

        public BatchDownloadInfo(String url, String name, long totalSize, int count) {
            this.totalSize = totalSize;
            this.url = url;
            this.name = name;
            this.count = count;
        }
    }

    private BatchDownloadInfo batchInfo;

    public DownloadShareHelper(Context context) {
        this.context = context;
        shareManager = new ShareManager(context);
    }

    public void setDownloadFile(DownloadFileInfo downloadFile) {
        this.downloadFile = downloadFile;
    }

    public void setBatchInfo(BatchDownloadInfo batchInfo) {
        this.batchInfo = batchInfo;
    }

    @Override
    public void onCopy() {
        // Honeycomb and later copy the URL as a URI clip, while older platforms only have the text
        // clipboard and get it as plain text. Both copy the raw download URL from getUrl, not the
        // share page link.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newUri(context.getContentResolver(), "URI", Uri.parse(getUrl()));
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard =
                    (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(getUrl());
        }
        Toast.makeText(context, R.string.download_url_copied, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMore() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getShareTitle());
        // The body and the share link are joined with no separator, so any spacing has to come
        // from the body string resource.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getShareBody() + buildShareUrl());
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getText(R.string.choosertitle_sharevia)));
    }

    private String buildShareUrl() {
        if (downloadFile != null) {
            // URL-safe, unwrapped Base64 keeps the encoded URL free of '+', '/' and line breaks so
            // it can sit in the query unescaped; the result is SHARE_BASE_URL followed by
            // ?url=<encoded>&from=android.
            byte[] urlBytes = Base64.encode(downloadFile.url().getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
            return String.format("%s?url=%s&from=android", SHARE_BASE_URL, new String(urlBytes));
        } else if (batchInfo != null) {
            return String.format("%s&from=android", batchInfo.url);
        } else {
            // With neither source set this returns null, whereas getUrl falls back to an empty
            // string.
            return null;
        }
    }

    private String getUrl() {
        if (downloadFile != null) {
            return downloadFile.url();
        } else if (batchInfo != null) {
            return batchInfo.url;
        } else {
            return "";
        }
    }

    @Override
    public void onWeixin() {
        // The first argument selects the Weixin target; onWeixinFriends passes 1 here instead of
        // 0.
        shareManager.shareToWeixin(0, getShareTitle(),
                getShareBody(), getShareIcon(), buildShareUrl());
    }

    @Override
    public void onWeixinFriends() {
        // Same link and icon as onWeixin, but the body goes where onWeixin passes the title, and
        // the description slot is null.
        shareManager.shareToWeixin(1, getShareBody(), null, getShareIcon(), buildShareUrl());
    }

    @Override
    public void onWeibo() {
        // A single file's link embeds the encoded URL, so it is first shortened through
        // DownloadApi before posting. The progress dialog cannot be cancelled and is dismissed in
        // both the success and the failure callback. A batch URL is posted as it is, without the
        // from=android marker. Nothing happens when neither source is set.
        if (downloadFile != null) {
            final CombinedProgressDialog progressDialog = new CombinedProgressDialog(context);
            progressDialog.setMessage((CharSequence) context.getString(R.string.download_convert_short_url));
            progressDialog.setCancelable(false);
            progressDialog.show();

            DownloadApi.getShortUrl(buildShareUrl(), new ApiRequest.Callback2<DownloadShotUrlInfo>() {
                @Override
                public void onSuccess(DownloadShotUrlInfo downloadShotUrlInfo) {
                    // Weibo text is the title, then a newline, then the body and the short link
                    // separated by a space.
                    String text = String.format("%s\n%s %s", getShareTitle(), getShareBody(), downloadShotUrlInfo.data.shortUrl);
                    shareManager.shareToWeibo(text, null);
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(RouterError routerError) {
                    Toast.makeText(context, R.string.download_convert_short_url_fail, Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            });
        } else if (batchInfo != null) {
            String text = String.format("%s\n%s %s", getShareTitle(), getShareBody(), batchInfo.url);
            shareManager.shareToWeibo(text, null);
        }

    }

    private String getShareTitle() {
        if (downloadFile != null) {
            return context.getString(R.string.download_share_link_title);
        } else if (batchInfo != null) {
            // count both chooses the plural form and fills its format argument; for example, 3
            // files selects the form for 3 and inserts 3.
            return context.getResources()
                    .getQuantityString(R.plurals.download_share_batch_link_title, batchInfo.count, batchInfo.count);
        } else {
            return context.getString(R.string.download_share_link_title);
        }
    }

    private String getShareBody() {
        if (downloadFile != null) {
            long totalSize = 0;
            // Only these two subclasses expose a total size; any other DownloadFileInfo keeps 0,
            // which is formatted as a zero size.
            if (downloadFile instanceof CompleteDownloadFileInfo) {
                totalSize = ((CompleteDownloadFileInfo) downloadFile).totalSize();
            } else if (downloadFile instanceof OngoingDownloadFileInfo) {
                totalSize = ((OngoingDownloadFileInfo) downloadFile).totalSize();
            }
            String movieName = downloadFile.name();
            // A non-empty movie name from the poster info replaces the file name in the body.
            if (postInfo != null && !TextUtils.isEmpty(postInfo.movieName)) {
                movieName = postInfo.movieName;
            }
            return context.getString(R.string.download_share_link_body, ByteUnitFormatter.formatBytes(totalSize), movieName);
        } else if (batchInfo != null) {
            return context.getString(R.string.download_share_batch_link_body, ByteUnitFormatter.formatBytes(batchInfo.totalSize), batchInfo.name);
        } else {
            return "";
        }
    }

    private Bitmap getShareIcon() {
        // Without a poster bitmap, the bundled icon is decoded from resources again on every call.
        if (postInfo != null && postInfo.postIcon != null) {
            return postInfo.postIcon;
        } else {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.download_share_icon);
        }
    }

    /**
     * Optional poster data, read only by getShareBody and getShareIcon; while it is null the file
     * name and the default icon are used.
     */
    private DownloadGetPostInfo postInfo;

    public void setPostInfo(DownloadGetPostInfo postInfo) {
        this.postInfo = postInfo;
    }
}
