/*
 * Full-screen web page with a title bar, a loading bar and an animated progress bar, opened
 * through open or any intent carrying the URL and an optional title. The title bar's back arrow
 * walks the page history and its close text finishes the activity. The page's own title replaces
 * the bar title only when no title extra was given. A file input on the page requests storage
 * permission and opens an image picker. The picked URI goes to whichever WebView callback is
 * waiting, and null goes back on denial or cancel.
 */
package com.xiaomi.router.common.widget.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.dialog.PermissionCallback;
import com.xiaomi.router.common.widget.progress.ProgressAnimator;
import com.xiaomi.router.common.widget.titlebar.TitleBarV2;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;
import com.yanzhenjie.permission.runtime.Permission;

public class CommonWebV2Activity extends BaseWebActivity {
    public static final String EXTRA_TITLE = "common_web_title";

    /**
     * Matched in onActivityResult to recognise the image picker's result.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 1;

    @BindView(R.id.title_bar)
    protected TitleBarV2 mTitleBar;

    @BindView(R.id.common_web_loading)
    ProgressBar mWebLoading;

    @BindView(R.id.common_web_view)
    protected WebView mWebView;

    protected String title;
    private ProgressAnimator progressHelper;

    @BindView(R.id.slowly_progress_bar_view)
    View progressBar;
    //文件选择
    private ValueCallback<Uri> uploadCallback;
    /**
     * Waiting chooser callbacks, one for the single-URI signature and one for onShowFileChooser;
     * each is answered once and then cleared.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * No title extra is set, so the bar shows the page's own title.
     */
    public static void open(Context context, String url) {
        Intent intent = new Intent(context, CommonWebV2Activity.class);
        intent.putExtra(BaseWebActivity.EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    public void initExtras() {
        super.initExtras();
        title = getIntent().getStringExtra(EXTRA_TITLE);
    }

    @Override
    protected void initViews() {
        // Status Bar
        setStatusBarColorWithMode(R.color.white, true);

        initTitleBar();
        initProgressBar();
    }

    private void initProgressBar() {
        // The animator moves progressBar across the full screen width, drawn 2 dp high.
        progressHelper = new ProgressAnimator(progressBar, DisplayUtil.getScreenWidth(this));
        progressHelper.setBarHeight(DisplayUtil.dpToPx(this, 2.0F));
    }

    @Override
    protected WebView getWebView() {
        return mWebView;
    }

    private void initTitleBar() {
        // A null title becomes empty, which onReceivedTitle treats as no title given.
        if (title == null) {
            title = "";
        }

        mTitleBar.setTitle(title)
                .setReturnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                })
                .showRightText(getString(R.string.tool_close), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
    }

    @Override
    protected WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // Applies only when the caller gave no title, and empty page titles are ignored.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(s)) {
                    mTitleBar.setTitle(s);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Both bars follow the same 0–100 progress; progressHelper is null after
                // onDestroy.
                mWebLoading.setProgress(newProgress);
                if (progressHelper != null) {
                    progressHelper.setProgress(newProgress);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells WebView the callback will be answered later, from onCancel
                // or onActivityResult.
                CommonWebV2Activity.this.filePathCallback = filePathCallback;
                pickFile();
                return true;
            }

            // Legacy file chooser callback, not part of the public WebChromeClient API
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                // Older chooser signature; its single-URI callback follows the same path.
                uploadCallback = valueCallback;
                pickFile();
            }
        };
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, unregistering the reload receiver, before the animator is
        // released.
        super.onDestroy();
        if (progressHelper != null) {
            progressHelper.release();
            progressHelper = null;
        }
    }

    @Override
    public void onBackPressed() {
        // An empty history finishes the activity directly rather than running the default back
        // handling.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_web_v2_activity;
    }

    public void pickFile() {
        // On grant the picker opens; on denial each waiting callback gets null so the page's file
        // input is released, and a toast explains why.
        requestPermissions(this, R.string.operating_photo_need_stone_permission, new PermissionCallback() {
            @Override
            public void onContinue() {
                launchImagePicker();
            }

            @Override
            public void onCancel() {
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(null);
                    uploadCallback = null;
                }
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                ToastUtil.showToastRes(R.string.toast_no_permission_storage);
            }
        }, Permission.Group.STORAGE);
    }

    private void launchImagePicker() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // Only images are offered, whatever accept type the page asked for.
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), REQUEST_CODE_FILE_CHOOSER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode != REQUEST_CODE_FILE_CHOOSER) {
            return ;
        }

        // With no callback waiting there is nothing to answer.
        if (uploadCallback == null && filePathCallback == null) {
            return;
        }

        // On cancel or failure each waiting callback is answered with null.
        if (resultCode != Activity.RESULT_OK) {
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }

            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }

        if (resultCode == Activity.RESULT_OK) {
            // A missing intent gives null; the requestCode test is already settled by the early
            // return.
            Uri result = (requestCode != REQUEST_CODE_FILE_CHOOSER || intent == null) ? null : intent.getData();

            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }

            if (filePathCallback != null) {
                // The array callback gets a one-element array, or null when nothing was picked.
                filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
                filePathCallback = null;
            }
        }
    }

    @Override
    public boolean shouldCheckRouter() {
        // Never requires the current router, whatever the intent extra says.
        return false;
    }
}
