/*
 * Shows a usage report page in a full-screen web view and lets the page start sharing through
 * router: links with weibo, weixin, miliao or qzone targets. onCreate reads the report URL, the
 * share texts for each channel and an icon URL from the launching intent. It then registers with
 * the Weixin and Weibo SDKs, starts a background icon download and loads the page. Each share
 * either hands a message to a vendor SDK or sends an explicit ACTION_SEND intent. Intents that
 * carry a snapshot use a JPEG of the page, which every snapshot path writes to the same cache
 * file.
 */
package com.xiaomi.router.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xiaomi.channel.sdk.MLImgObj;
import com.xiaomi.channel.sdk.MLShareApiFactory;
import com.xiaomi.channel.sdk.MLShareMessage;
import com.xiaomi.channel.sdk.MLShareReq;
import com.xiaomi.channel.sdk.VersionManager;
import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.common.AsyncTaskUtils;
import com.xiaomi.router.common.util.Md5Utils;
import com.xiaomi.router.common.network.NetworkUtils;
import com.xiaomi.router.statistics.RouterStatistics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class UsageReportActivity extends BaseActivity implements IWeiboHandler.Response, IWXAPIEventHandler {
    @InjectView(R.id.btn_close)
    ImageView mCloseBtn;
    @InjectView(R.id.router_web_view)
    WebView mUsageWebview;
    
    /**
     * Report page URL from the "url" extra; the page load and the Miliao and Weixin share links
     * append query parameters to it with '&'.
     */
    private String reportUrl;
    
    /**
     * Share texts for each channel, each read in onCreate from the intent extra of the same
     * lower-case channel name.
     */
    private String weiboText;
    private String weixinText;
    private String qzoneText;
    private String miliaoText;
    private IWXAPI wxApi ;
    /**
     * Becomes true in onCreate only when the Weibo SDK's environment check passes and registerApp
     * runs; while false, shareToWeibo only shows a toast.
     */
    private boolean weiboSupported;
    private IWeiboShareAPI weiboApi;
    /**
     * JPEG snapshot path in the external cache; saveWebViewSnapshot overwrites it each time, and
     * the Miliao fallback, Weibo and Qzone paths read it back.
     */
    String shareImagePath;
    /**
     * Remote icon used for share thumbnails; its cached copy is named by the MD5 hex of this URL.
     */
    String iconUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(2130903365);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ButterKnife.inject(this);

        shareImagePath = getExternalCacheDir().getPath() + File.separator + "share_sanpshot.jpg";

        getIntent().getStringExtra("url");
        WebSettings settings = mUsageWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBlockNetworkLoads(false);
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        mUsageWebview.setWebChromeClient(new WebChromeClient());
        mUsageWebview.setWebViewClient(new WebViewClient(){
            // Returning true consumes the navigation, so router: links and newwindow=true links
            // never load in this view; only other URLs get the default handling.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = true;
                // share
                if (url.startsWith("router:")) {
                    // The authority and the target value are compared case-insensitively, so
                    // target=WEIBO and target=weibo both run shareToWeibo; a share link with an
                    // unknown target does nothing but is still consumed.
                    Uri uri = Uri.parse(url);
                    if (uri.getAuthority().equalsIgnoreCase("share")) {
                        String target = uri.getQueryParameter("target");

                        if (target.equalsIgnoreCase("weibo")) {
                            shareToWeibo();
                        } else if (target.equalsIgnoreCase("weixin")) {
                            shareToWeixin();
                        } else if (target.equalsIgnoreCase("miliao")) {
                            shareToMiliao();
                        } else if (target.equalsIgnoreCase("qzone")) {
                            shareToQzone();
                        }
                    }
                } else if (url.indexOf("newwindow=true") != -1) {
                    // A link asking for a new window leaves this view and goes to an outside
                    // viewer through openUrl.
                    openUrl(url);
                } else {
                    result = super.shouldOverrideUrlLoading(view, url);
                }

                return result;
            }
        });
        // The Weixin API is created and registered before handleIntent, which passes the launching
        // intent to the SDK with this activity as the event handler.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID",true);
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
        wxApi.handleIntent(getIntent(),this);

        // weibo
        weiboSupported = false;
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        try {
            // checkEnvironment(false) gates registration; a WeiboShareException leaves
            // weiboSupported false instead of failing onCreate.
            if (weiboApi.checkEnvironment(false)) {
                weiboApi.registerApp();
                weiboSupported = true;
            }
        } catch (WeiboShareException e) {
        }

        // The current intent goes to the Weibo SDK here only when the activity is recreated from
        // saved state; other Weibo results come in through onNewIntent.
        if (savedInstanceState != null) {
            weiboApi.handleWeiboResponse(getIntent(), this);
        }

        Intent intent = getIntent();
        reportUrl = intent.getStringExtra("url");
        miliaoText = intent.getStringExtra("miliao");
        weiboText = intent.getStringExtra("weibo");
        weixinText = intent.getStringExtra("weixin");
        qzoneText = intent.getStringExtra("qzone");
        iconUrl = intent.getStringExtra("iconUrl");
        // The download starts early so the cached icon may exist by the first share; until it
        // does, loadShareIcon returns the bundled icon.
        downloadIcon();
        // The extra parameters are joined with '&', so reportUrl is expected to carry a query
        // already; for example, a URL ending in ?id=5 loads ending in
        // ?id=5&share=1&fixbar=0&qzone=1.
        mUsageWebview.loadUrl(String.format("%s&share=1&fixbar=0&qzone=1", reportUrl));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent is passed to the Weibo SDK with this activity as the response handler.
        weiboApi.handleWeiboResponse(intent, this);
    }

    @OnClick(R.id.btn_close)
    void close(){
        finish();
    }

    /**
     * Uses the SDK when VersionManager.isShareSupported(this) is true. Otherwise it sends a full-width snapshot
     * by explicit ACTION_SEND to the com.xiaomi.channel package. Either path logs share event 1.
     */
    final void shareToMiliao() {
        if (VersionManager.isShareSupported(this)) {
            MLShareApiFactory api = new MLShareApiFactory(this);
            api.setShareApp("com.xiaomi.router", getResources().getString(2131231875));

            MLShareMessage shareMessage = new MLShareMessage();
            shareMessage.text = miliaoText;
            Bitmap bitmap = loadShareIcon();
            shareMessage.imgObj = new MLImgObj(bitmap);
            // Caps the attached image at 2 * 1024 * 1024 = 2097152 bytes.
            shareMessage.imgObj.maxSize = 2 * 1024 * 1024;

            // The channel=miliao parameter is joined with '&' after the report URL's existing
            // query.
            shareMessage.url = reportUrl + "&channel=miliao";

            MLShareReq req = new MLShareReq(100104, shareMessage, 100201);
            api.sendReq(req, false);

            RouterStatistics.trackEvent(this, true, "other_weekreport_share", 1);
        } else {
            // className is the first default-category send handler in that package, or null;
            // TextUtils.isEmpty catches both null and empty.
            String className = findActivityNameForPackage("com.xiaomi.channel");

            if (TextUtils.isEmpty(className)) {
                Toast.makeText(this, 2131232174, Toast.LENGTH_LONG).show();
            } else {
                // -1 keeps the snapshot at the view's own width before the file is attached as a
                // file Uri.
                saveWebViewSnapshot(-1);
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.xiaomi.channel", className));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TITLE, miliaoText);
                intent.putExtra(Intent.EXTRA_TEXT, miliaoText);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareImagePath)));
                startActivity(intent);
                RouterStatistics.trackEvent(this, true, "other_weekreport_share", 1);
            }
        }
    }

    final void shareToWeibo() {
        if (weiboSupported) {
            // The snapshot is scaled to 450 pixels wide before the Weibo app's supported API level
            // picks the message form.
            saveWebViewSnapshot(450);

            int supportApiLevel = weiboApi.getWeiboAppSupportAPI();
            // At level 10351 or above, the request carries both the text and the decoded snapshot;
            // below it, only the text is sent.
            if (supportApiLevel >= 10351) {
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                TextObject textObject = new TextObject();
                textObject.text = weiboText;
                ImageObject imageObject=new ImageObject(); 
                imageObject.setImageObject(BitmapFactory.decodeFile(shareImagePath)); 
                weiboMessage.textObject = textObject;
                weiboMessage.imageObject = imageObject;
                SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                // The current time in milliseconds serves as the request's transaction id.
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.multiMessage = weiboMessage;
                weiboApi.sendRequest(request);
                RouterStatistics.trackEvent(this, true, "other_weekreport_share", 2);
            } else {
                // 用transaction唯一标识一个请求
                TextObject textObject = new TextObject();
                textObject.text = weiboText;

                // 初始化微博的分享消息
                WeiboMessage weiboMessage = new WeiboMessage();
                weiboMessage.mediaObject = textObject;

                SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.message = weiboMessage;
                weiboApi.sendRequest(request);
                RouterStatistics.trackEvent(this, true, "other_weekreport_share", 2);
            }
        } else {
            Toast.makeText(this, 2131232176, Toast.LENGTH_SHORT).show();
        }
    }

    final void shareToWeixin() {
    	if (wxApi.isWXAppInstalled()) {
    		WXWebpageObject webPage = new WXWebpageObject();
    		// Shares a link to the report with channel=weixin appended; the Weixin text serves as
    		// both title and description.
    		webPage.webpageUrl = reportUrl + "&channel=weixin";

    		WXMediaMessage msg = new WXMediaMessage(webPage);
    		msg.title = weixinText;
    		msg.description = weixinText;
    		// The thumbnail is the share icon as quality-100 JPEG bytes; passing true recycles the
    		// icon bitmap once it is compressed.
    		msg.thumbData = bitmapToBytes(loadShareIcon(), true);

    		SendMessageToWX.Req req = new SendMessageToWX.Req();
    		req.transaction = String.valueOf(System.currentTimeMillis());
    		// share to the timeline
    		req.scene = 1;
    		req.message = msg;
    		wxApi.sendReq(req);

            RouterStatistics.trackEvent(this, true, "other_weekreport_share", 3);
    	} else {
    		Toast.makeText(this, 2131232175, Toast.LENGTH_SHORT).show();
    	}
    }

    final void shareToQzone() {
        // Needs an image ACTION_SEND handler whose activity class name is exactly this Qzone
        // publish activity; a null result leads to the toast.
        Intent intent = resolveShareIntent("com.qzone.ui.operation.QZonePublishMoodActivity");
        if (intent != null) {
            // The full-width snapshot is written before the intent points at it through a file
            // Uri.
            saveWebViewSnapshot(-1);
            intent.putExtra(Intent.EXTRA_TITLE, qzoneText);
            intent.putExtra(Intent.EXTRA_TEXT, qzoneText);
            Uri uri = Uri.fromFile(new File(shareImagePath));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(intent);
            RouterStatistics.trackEvent(this, true, "other_weekreport_share", 4);
        } else {
            Toast.makeText(this, 2131232177, Toast.LENGTH_LONG).show();
        }
    }

    Intent resolveShareIntent(String activityName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND).setType("image/*");

        PackageManager manager = getPackageManager();
        List<ResolveInfo> infoList = manager.queryIntentActivities(intent, 0);
        ActivityInfo resolveInfo = null;
        //在获取的activity列表中循环
        if (!infoList.isEmpty()){
            for (ResolveInfo info : infoList) {
                if (activityName.equals(info.activityInfo.name)) {
                    resolveInfo = info.activityInfo;
                    break;
                }
            }
        }
        Intent result = null;
        if (resolveInfo != null) {
            result = new Intent(Intent.ACTION_SEND);
            result.setType("image/*");
            result.setClassName(resolveInfo.packageName, resolveInfo.name);
            result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return result;
    }

    /**
     * Draws the web view at its full content height, not just the visible part, into a bitmap. It
     * then scales the bitmap to the requested width, keeping the aspect ratio, and writes it as a
     * quality-80 JPEG to shareImagePath.
     */
    private void saveWebViewSnapshot(int width) {
        try {
            int currentWidth = mUsageWebview.getWidth();
            // The content height is in CSS pixels; the WebView scale converts it to screen pixels. For
            // example, 2000 * 3.0 = 6000.
            int currentHeight = (int) (mUsageWebview.getContentHeight() * mUsageWebview.getScale());
            // ARGB_8888 uses 4 bytes per pixel, so a 1080 x 6000 capture takes 25,920,000 bytes
            // before scaling.
            Bitmap webviewBitmap = Bitmap.createBitmap(currentWidth,currentHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(webviewBitmap);
            mUsageWebview.draw(canvas);

            // -1 means keep the current width, which gives a ratio of 1.0.
            if (width == -1) {
                width = currentWidth;
            }
            // Height scales by the same ratio; for example, width 450 from a current width of 900
            // gives 0.5, so a height of 6000 becomes 3000.
            double ratio = width * 1.0 / currentWidth;
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(webviewBitmap, width, (int) (currentHeight * ratio), true);

            // save bitmap
            FileOutputStream output = new FileOutputStream(shareImagePath);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG,80,output);
            output.close();
            // Only IOException is caught; it is printed, and the caller goes on to share whatever
            // file is at shareImagePath.
            scaledBitmap.recycle();
            webviewBitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
    @Override
    public void onResponse(BaseResponse baseResp){
        switch (baseResp.errCode) {
        default:
        	break;
        }
    }

    /**
     * Returns the class name of the first default-category ACTION_SEND handler for any MIME type
     * whose package equals packageName, or null when the package has none.
     */
    private String findActivityNameForPackage(String packageName) {
        Intent target = new Intent(Intent.ACTION_SEND);
        target.setType("*/*");
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(target, PackageManager.MATCH_DEFAULT_ONLY);
        String activityName = null;
        if (list.size() > 0) {
            for (ResolveInfo info : list) {
                if (info.activityInfo.packageName.equals(packageName)) {
                    activityName = info.activityInfo.name;
                    break;
                }
            }
        }

        return activityName;
    }
    
    /**
     * Compresses src to JPEG at quality 100 and returns the bytes; with needRecycle the bitmap is
     * recycled after compression, so the caller must not use it afterwards. A failing close is
     * printed, and the bytes are still returned.
     */
    public static byte[] bitmapToBytes(Bitmap src, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            src.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    
    /**
     * Returns the bundled drawable when iconUrl is empty; otherwise it tries the cached file named
     * by the MD5 hex of iconUrl. A missing file starts a download and returns the bundled icon for
     * now. A file that fails to decode is deleted and downloaded again, with the same fallback.
     */
    private Bitmap loadShareIcon() {
    	Bitmap iconBitmap;
    	if (TextUtils.isEmpty(iconUrl)) {
        	iconBitmap = BitmapFactory.decodeResource(getResources(), 2130838738);
    	} else {
    		String iconFileName = Md5Utils.md5Hex(iconUrl);
    		File iconFile = new File(this.getExternalCacheDir(), iconFileName);
    		if (iconFile.exists()) {
    			iconBitmap = BitmapFactory.decodeFile(iconFile.getAbsolutePath());
    			if (iconBitmap == null) {
    				iconFile.delete();
    				downloadIcon();
                	iconBitmap = BitmapFactory.decodeResource(getResources(), 2130838738);
    			}
    		} else {
    			downloadIcon();
            	iconBitmap = BitmapFactory.decodeResource(getResources(), 2130838738);
    		}
    	}
    	
    	return iconBitmap;
    }
    
    /**
     * Hands the URL to whichever activity handles ACTION_VIEW for it, outside this web view.
     */
    final void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
    
    /**
     * Runs on the shared thread pool and does nothing when iconUrl is empty or the final cache
     * file already exists. Otherwise it downloads into an "_tmp" file, and only onSuccess renames
     * that file to the name loadShareIcon looks for; start, failure and progress callbacks do
     * nothing.
     */
    private void downloadIcon() {
    	if (!TextUtils.isEmpty(iconUrl)) {
			AsyncTaskUtils.executeOnThreadPool(new AsyncTask<Object, Object, Object>() {

				@Override
				protected Object doInBackground(Object... arg0) {
					String iconFileName = Md5Utils.md5Hex(iconUrl);
					final File iconFile = new File(UsageReportActivity.this.getExternalCacheDir(), iconFileName);
					if (!iconFile.exists()) {
						File tmpIconFile = new File(UsageReportActivity.this.getExternalCacheDir(), iconFileName + "_tmp");
						NetworkUtils.download(UsageReportActivity.this, iconUrl, tmpIconFile, new NetworkUtils.OnDownloadProgress(){
							@Override
							public void onStart() {
							}

							@Override
							public void onFailure() {
							}

							@Override
							public void onSuccess(String filePath) {
								new File(filePath).renameTo(iconFile);
							}

							@Override
							public void onProgress(long totalSize, long currSize) {
							}
							
						},false, false);
					}
					return null;
				}
			});
    	}
    }

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
        // For Weixin results, errCode 0 shows one message; -2 and every other code show a second,
        // shared message.
        switch (resp.errCode) {
        case 0:
        	Toast.makeText(this, 2131232178, Toast.LENGTH_LONG).show();
        	break;
        case -2:
        	Toast.makeText(this, 2131232179, Toast.LENGTH_LONG).show();
        	break;
        default:
        	Toast.makeText(this, 2131232179, Toast.LENGTH_LONG).show();
        	break;
        }
	}
}
