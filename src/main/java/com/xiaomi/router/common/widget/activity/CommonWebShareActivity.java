/*
 * Base screen that shows a web page in a WebView and lets the page start sharing to Weibo, the
 * Weixin timeline or friends, or Qzone through router:share links. ShareUrlClient copies the
 * link's parameters into the share fields, optionally loads an icon as the thumbnail, then
 * shareByTarget calls the method for the requested target. Subclasses supply titles, texts and the
 * page URL through the abstract getters and may override onShared and onShareFailed. Weibo and
 * Qzone shares can attach a JPEG snapshot of the rendered page, written to a cache file. WebView
 * load progress drives a thin progress bar that is released in onDestroy.
 */
package com.xiaomi.router.common.widget.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.urlhandler.UrlWebViewClient;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.progress.ProgressAnimator;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public abstract class CommonWebShareActivity extends BaseWebActivity {

    @BindView(R.id.title_bar)
    protected TitleBar mTitleBar;

    @BindView(R.id.common_web_share_view)
    protected WebView mWebView;

    @BindView(R.id.empty_view)
    protected TextView mEmptyView;

    @BindView(R.id.slowly_progress_bar_view)
    protected View progressBar;

    /**
     * Set from the share link's msg parameter, which also sets shareSummary.
     */
    protected String shareMessage;

    protected String shareDetail;

    protected String shareSummary;

    protected String shareUrl;

    protected String iconUrl;

    /**
     * Null until an icon loads; getShareThumbnail falls back to the bundled icon while it is null.
     */
    protected Bitmap shareThumbnail;

    protected ProgressAnimator progressHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.common_web_share_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        initProgressHelper();
        // Whole-document drawing lets saveSnapshot draw the full content height, not just the
        // visible part; mixed-content compatibility lets an https page load some http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        initTitleBar();

        // The external cache can be null, in which case the snapshot goes into the internal cache.
        // The file name is fixed, so each snapshot overwrites the previous one.
        File externalCacheDir = getExternalCacheDir();
        if (externalCacheDir == null) {
            externalCacheDir = getCacheDir();
        }
        snapshotPath = externalCacheDir.getPath() + File.separator
                + "share_sanpshot.jpg";
        // weiboAvailable becomes true only when the Weibo app is installed and registration did
        // not throw; shareToWeibo relies on this flag instead of checking again.
        weiboAvailable = false;
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        try {
            if (weiboApi.isWeiboAppInstalled()) {
                weiboApi.registerApp();
                weiboAvailable = true;
            }
        } catch (WeiboShareException e) {
            RouterLog.error(e);
        }

        attachProgressView((ViewGroup) getWindow().getDecorView(), true);
    }

    /**
     * Builds the helper fed by the chrome client; it drives progressBar across the screen width
     * with a bar 2 dp high.
     */
    protected void initProgressHelper() {
        progressHelper = new ProgressAnimator(progressBar, DisplayUtil.getScreenWidth(this))
                .setBarHeight(DisplayUtil.dpToPx(this, 2.0F));
    }

    private void initTitleBar() {
        // The return button goes back through onBackPressed, while the close button finishes the
        // activity directly.
        mTitleBar.setTitle(getPageTitle()).showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        }).showButton(getString(R.string.tool_close), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected WebView getWebView() {
        return mWebView;
    }

    protected void loadWebUrl(String url) {
        mWebView.loadUrl(url);
    }

    protected abstract String getPageTitle();

    /**
     * Decodes the bundled icon again on every call while no thumbnail has loaded.
     */
    protected Bitmap getShareThumbnail() {
        if (shareThumbnail != null) {
            return shareThumbnail;
        }
        return BitmapFactory.decodeResource(getResources(), R.drawable.report_share_icon);
    }

    /**
     * Hides the web view and shows the message in its place; nothing here shows the web view
     * again.
     */
    protected void showEmptyMessage(int resId) {
        mWebView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setText(resId);
    }

    protected abstract String getShareImageUrl();

    protected String getShareMessage() {
        return shareMessage == null ? "" : shareMessage;
    }

    /**
     * The detail falls back to the message, and the message and summary fall back to an empty
     * string when no share link has supplied them.
     */
    protected String getShareDetail() {
        return shareDetail == null ? getShareMessage() : shareDetail;
    }

    protected String getShareSummary() {
        return shareSummary == null ? "" : shareSummary;
    }

    protected abstract String getWeixinTitle();

    protected abstract String getWeixinDescription();

    /**
     * Values of the share link's target parameter, compared ignoring case in shareByTarget.
     */
    public static final String TARGET_KEY = "target";
    public static final String WEIBO_TARGET = "weibo";
    public static final String WEIXIN_TARGET = "weixin";
    public static final String WEIXIN_FRIEND_TARGET = "weixinfriend";
    public static final String QZONE_TARGET = "qzone";

    /**
     * timeline true maps to the weixin target and scene 1, and false maps to weixinfriend and
     * scene 0. Without the Weixin app it shows a toast and reports failure for that target.
     */
    private void shareToWeixin(boolean timeline) {
        com.tencent.mm.sdk.openapi.IWXAPI api = XMRouterApplication.getWxApi();
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, R.string.tool_week_usage_weixin_not_installed, Toast.LENGTH_SHORT).show();
            onShareFailed(timeline ? WEIXIN_TARGET : WEIXIN_FRIEND_TARGET);
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = getWebpageUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getWeixinTitle();
        msg.description = getWeixinDescription();
        Bitmap thumb = getShareThumbnail();
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.scene = timeline ? 1 : 0;
        req.message = msg;
        api.sendReq(req);
        // Reported as shared as soon as the request is handed to the API, not when the share
        // completes.
        onShared(timeline ? WEIXIN_TARGET : WEIXIN_FRIEND_TARGET);
    }

    /**
     * Empty hooks for subclasses. onShared runs after a request or intent is sent. onShareFailed
     * runs when the target app is missing or, for Qzone, when the snapshot fails.
     */
    protected void onShared(String target) {

    }

    protected void onShareFailed(String target) {

    }

    protected abstract String getWebpageUrl();

    private boolean weiboAvailable;
    private IWeiboShareAPI weiboApi;
    private String snapshotPath;

    protected abstract String getWeiboText();

    private void shareToWeibo() {
        if (!weiboAvailable) {
            Toast.makeText(this, R.string.tool_week_usage_weibo_not_installed, Toast.LENGTH_SHORT).show();
            onShareFailed(WEIBO_TARGET);
            return;
        }
        // When the app's supported API is at least 10351 and a 540 px wide snapshot saves, it
        // sends the text plus the snapshot image; otherwise it falls back to a text-only message.
        // Both paths count as shared.
        if (weiboApi.getWeiboAppSupportAPI() >= 10351 && saveSnapshot(540)) {
            WeiboMultiMessage message = new WeiboMultiMessage();

            TextObject textObject = new TextObject();
            textObject.text = getWeiboText();
            message.textObject = textObject;

            ImageObject imageObject = new ImageObject();
            // Reads back the JPEG that saveSnapshot has just written to snapshotPath.
            Bitmap bitmap = BitmapFactory.decodeFile(snapshotPath);
            imageObject.setImageObject(bitmap);
            message.imageObject = imageObject;

            com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest request = new com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest();
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = message;
            weiboApi.sendRequest(request);
            onShared(WEIBO_TARGET);
        } else {
            TextObject textObject = new TextObject();
            textObject.text = getWeiboText();
            com.sina.weibo.sdk.api.WeiboMessage textMsg = new com.sina.weibo.sdk.api.WeiboMessage();
            textMsg.mediaObject = textObject;
            SendMessageToWeiboRequest textRequest = new SendMessageToWeiboRequest();
            textRequest.transaction = String.valueOf(System.currentTimeMillis());
            textRequest.message = textMsg;
            weiboApi.sendRequest(textRequest);
            onShared(WEIBO_TARGET);
        }
    }

    protected abstract String getQzoneTitle();

    protected abstract String getQzoneText();

    /**
     * Looks for the Qzone publish activity among the image share targets, then attaches a 540 px
     * wide snapshot; if saving the snapshot fails, it shows a toast and reports failure.
     */
    private void shareToQzone() {
        Intent intent = findShareActivity("com.qzonex.module.operation.ui.QZonePublishMoodActivity");
        if (intent == null) {
            Toast.makeText(this, R.string.tool_week_usage_qzone_not_installed, Toast.LENGTH_LONG).show();
            onShareFailed(QZONE_TARGET);
            return;
        }
        if (saveSnapshot(540)) {
            intent.putExtra(Intent.EXTRA_TITLE, getQzoneTitle());
            intent.putExtra(Intent.EXTRA_TEXT, getQzoneText());
            // The stream is the file path parsed as a Uri, with the title and text as standard
            // extras.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(snapshotPath));
            startActivity(intent);
            onShared(QZONE_TARGET);
        } else {
            Toast.makeText(this, R.string.tool_week_usage_share_cancel, Toast.LENGTH_LONG).show();
            onShareFailed(QZONE_TARGET);
        }
    }

    private Intent findShareActivity(String activeName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND).setType("image/*");
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent, 0);
        ActivityInfo activity = null;
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                if (activeName.equals(info.activityInfo.name)) {
                    activity = info.activityInfo;
                    break;
                }
            }
        }
        if (activity == null) {
            return null;
        }
        intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setClassName(activity.packageName, activity.name);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Draws the WebView into a bitmap scaled to the requested width and writes it as a quality-100
     * JPEG to snapshotPath; it returns false only on an IOException. For example, a 1080 px wide
     * view with 3000 px of scaled content and width 540 gives scale 0.5 and a 540 x 1500 bitmap,
     * while width -1 keeps the on-screen size.
     */
    private boolean saveSnapshot(final int width) {
        try {
            final int contentWidth = mWebView.getWidth();
            // The content height is multiplied by the WebView's scale to get the height as drawn.
            final int contentHeight = (int) (mWebView.getContentHeight() * mWebView.getScale());
            float scale = 1f;
            int newWidth = contentWidth;
            int newHeight = contentHeight;
            if (width != -1) {
                scale = (float) width / (float) contentWidth;
                newWidth = width;
                newHeight = (int) (contentHeight * scale);
            }
            Bitmap bm = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bm);
            // Scaling the canvas rather than the bitmap makes the WebView render directly at the
            // target size.
            bigCanvas.scale(scale, scale);
            mWebView.draw(bigCanvas);
            FileOutputStream out = new FileOutputStream(snapshotPath);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return true;
        } catch (IOException e) {
            RouterLog.error(e);
            return false;
        }
    }

    @Override
    protected WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressHelper != null) {
                    progressHelper.setProgress(newProgress);
                }
            }
        };
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new ShareUrlClient();
    }

    /**
     * Handles links in this order: router: links, links asking for a new window, non-web schemes,
     * and everything else through UrlWebViewClient.
     */
    public class ShareUrlClient extends UrlWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //handle shareto events
            if (url.startsWith("router:")) {
                final Uri uri = Uri.parse(url);
                if (uri.getAuthority().equalsIgnoreCase("share")) {
                    // Progress shows while the optional icon loads, and every path below hides it
                    // before sharing.
                    showProgress();
                    String msg = uri.getQueryParameter("msg");
                    if (msg != null) {
                        shareMessage = msg;
                        shareSummary = msg;
                    }
                    String detail = uri.getQueryParameter("detail");
                    if (detail != null) {
                        shareDetail = detail;
                    }
                    String shareurl = uri.getQueryParameter("shareurl");
                    if (shareurl != null) {
                        shareUrl = shareurl;
                    }

                    String iconUrl = uri.getQueryParameter("iconurl");
                    if (iconUrl != null) {
                        CommonWebShareActivity.this.iconUrl = iconUrl;
                    }


                    // The icon is fetched only while no thumbnail exists, so after one successful
                    // load later links skip the loader. Completed, failed and cancelled loads all
                    // go on to share; failed and cancelled loads use the fallback thumbnail.
                    if (CommonWebShareActivity.this.iconUrl != null && shareThumbnail == null) {
                        ImageLoader.getInstance().loadImage(CommonWebShareActivity.this.iconUrl, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                hideProgress();
                                shareThumbnail = loadedImage;
                                shareByTarget(uri);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                                hideProgress();
                                shareByTarget(uri);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                super.onLoadingCancelled(imageUri, view);
                                hideProgress();
                                shareByTarget(uri);
                            }
                        });
                    } else {
                        hideProgress();
                        shareByTarget(uri);
                    }
                }
                return true;
            }


            //external open
            if (url.contains("newwindow=true")) {
                // Links carrying newwindow=true open in an outside app through ACTION_VIEW instead
                // of this WebView.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }


            //other open
            if (!url.startsWith("http:") && !url.startsWith("https:") && !url.startsWith("miwifi")) {
                // Other schemes, such as tel:, go to whichever app handles them; if starting that
                // app throws, the error is logged and the URL falls through to the base client.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    RouterLog.info(e.toString());
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        private void shareByTarget(Uri uri) {
            // Without a target parameter nothing is shared, and unknown targets are ignored as
            // well.
            String target = uri.getQueryParameter(TARGET_KEY);
            if (target == null) {
                return;
            }
            if (target.equalsIgnoreCase(WEIBO_TARGET)) {
                shareToWeibo();
            } else if (target.equalsIgnoreCase(WEIXIN_TARGET)) {
                shareToWeixin(true);
            } else if (target.equalsIgnoreCase(WEIXIN_FRIEND_TARGET)) {
                shareToWeixin(false);
            } else if (target.equalsIgnoreCase(QZONE_TARGET)) {
                shareToQzone();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the progress helper and sets it to null so that late progress callbacks skip
        // it.
        if (progressHelper != null) {
            progressHelper.release();
            progressHelper = null;
        }
    }
}
