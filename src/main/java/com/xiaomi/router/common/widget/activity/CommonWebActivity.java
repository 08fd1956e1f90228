/*
 * Shows a web page in a WebView under a title bar with return and close buttons, and mirrors load
 * progress on both a ProgressBar and an animated bar. The chrome client takes the title from the
 * page only when the intent gave none. It turns the page's file chooser requests into a storage
 * permission request followed by an image picker. The pending chooser callback is kept in one of
 * two fields, and each path that ends the request (refused permission, failed pick or chosen
 * image) answers it and then clears it.
 */
package com.xiaomi.router.common.widget.activity;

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
import com.xiaomi.router.common.util.dialog.PermissionCallback;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.progress.ProgressAnimator;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;
import com.yanzhenjie.permission.runtime.Permission;

public class CommonWebActivity extends BaseWebActivity {

    public static final String TITLE_EXTRA = "common_web_title";
    @BindView(R.id.title_bar)
    protected TitleBar mTitleBar;
    @BindView(R.id.common_web_view)
    protected WebView mWebView;
    @BindView(R.id.common_web_loading)
    ProgressBar mWebLoading;
    @BindView(R.id.slowly_progress_bar_view)
    View progressBar;
    protected String title;

    private ProgressAnimator progressTracker;

    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> filePathCallback;
    private static final int REQUEST_CODE_FILE_CHOOSER = 1;

    /**
     * The URL goes under a literal key and no TITLE_EXTRA is set, so pages opened this way take
     * their title from the page itself.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("common_web_url", url);
        context.startActivity(intent);
    }

    @Override
    public void initExtras() {
        super.initExtras();
        title = getIntent().getStringExtra(TITLE_EXTRA);
    }

    @Override
    protected void initViews() {
        setupTitleBar();
        setupProgressTracker();
    }

    private void setupProgressTracker() {
        // The animator spans the full screen width with a 2 dp bar height, and is kept in a field
        // so onProgressChanged can feed it.
        progressTracker = new ProgressAnimator(progressBar, DisplayUtil.getScreenWidth(this));
        progressTracker.setBarHeight(DisplayUtil.dpToPx(this, 2.0F));
    }

    @Override
    protected WebView getWebView() {
        return mWebView;
    }

    private void setupTitleBar() {

        // A missing intent title becomes the empty string, which onReceivedTitle treats as no
        // title and replaces with the page title.
        if (title == null) {
            title = "";
        }

        // The return arrow walks back through the page history via onBackPressed, while the close
        // button finishes the screen at once.
        mTitleBar.setTitle(title)
                .showReturnButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                })
                .showButton(getString(R.string.tool_close), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    protected WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String titleResult) {
                super.onReceivedTitle(view, titleResult);

                // The page title is used only when no title was supplied, so an intent title of
                // "Help" stays even after the page reports its own.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(titleResult)) {
                    mTitleBar.setTitle(titleResult);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress is the WebView's 0 to 100 load value; the tracker is null-checked
                // because onDestroy releases and clears it.
                mWebLoading.setProgress(newProgress);

                if (progressTracker != null) {
                    progressTracker.setProgress(newProgress);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {

                CommonWebActivity.this.filePathCallback = filePathCallback;
                chooseFile();

                // Returning true tells the WebView that the request is taken, so the stored
                // callback must be answered later by one of the paths below.
                return true;
            }

            // Keeps a single-Uri callback in its own field and then uses the same permission and
            // picker flow as onShowFileChooser.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                        String capture) {
                CommonWebActivity.this.fileCallback = uploadMsg;
                chooseFile();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (progressTracker != null) {
            progressTracker.release();
            progressTracker = null;
        }

        mWebView.removeAllViews();
        mWebView.destroy();
    }

    @Override
    public void onBackPressed() {
        // Goes back within the page history while there is any, and finishes the activity only
        // once the WebView cannot go back.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    public void chooseFile() {


        requestPermissions(CommonWebActivity.this,
                R.string.operating_photo_need_stone_permission, new PermissionCallback() {
                    @Override
                    public void onContinue() {
                        launchImagePicker();
                    }

                    @Override
                    public void onCancel() {
                        // Refused permission answers whichever callback is pending with null so
                        // the page's chooser request completes, then clears the field so it is not
                        // answered twice.
                        if (fileCallback != null) {
                            fileCallback.onReceiveValue(null);
                            fileCallback = null;
                        }

                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;
                        }

                        ToastUtil.show(R.string.toast_no_permission_storage);
                    }
                }, Permission.Group.STORAGE);
    }


    private void launchImagePicker() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), REQUEST_CODE_FILE_CHOOSER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            if (fileCallback == null && filePathCallback == null) {
                return;
            }

            // A cancelled or failed pick answers the pending callback with null, and the RESULT_OK
            // branch below is then skipped.
            if (resultCode != RESULT_OK) {
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }

                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }

            Uri singleImageUri = null;
            // On success the Uri from data.getData() goes to the single-Uri callback as it is, and
            // to the array callback wrapped in a one-element array.
            if (resultCode == RESULT_OK) {
                if (requestCode == REQUEST_CODE_FILE_CHOOSER && data != null) {
                    singleImageUri = data.getData();
                }

                if (fileCallback != null) {
                    fileCallback.onReceiveValue(singleImageUri);
                    fileCallback = null;
                }

                if (filePathCallback != null) {
                    // The picker returns one image; without one the page is answered with null.
                    filePathCallback.onReceiveValue(singleImageUri == null ? null : new Uri[]{singleImageUri});
                    filePathCallback = null;
                }
            }

        }
    }

    @Override
    public boolean shouldCheckRouter() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain the four ids the view binder looks up, since it requires each
        // of them.
        return R.layout.common_web_activity;
    }
}
