/*
 * Supplies the content of an app-upgrade dialog. showUpgrade fills the version, notes and size
 * into the bound views and shows the dialog, and taps then drive a download-and-install flow. The
 * download button starts an ApkDownloadTask that streams the APK over OkHttp into the update
 * directory, reports percentage progress, checks the file's MD5 against the upgrade data and
 * passes the file to the installer. The progress text then acts as a retry or install button
 * depending on downloadFailed. The bottom button dismisses the dialog and, in forced mode, sets a
 * flag that stops the background copy loop. Views are bound in onFinishInflate, and showUpgradeMsg
 * matters only if set before showUpgrade, while forceUpdate is read again on every tap.
 */
package com.xiaomi.router.module.splash;

import android.content.Context;
import android.os.AsyncTask;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.SystemResponseData.GrayUpgradeData;
import com.xiaomi.router.common.application.StoragePaths;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.AsyncTaskExecutor;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.Md5Utils;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.dialog.InstallFailedDialog;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SplashUpgradeDialogView extends LinearLayout {

    /**
     * A fixed name in the update directory, so each download overwrites the same file and a
     * leftover from an earlier run is reused if its MD5 matches.
     */
    private static String APK_FILE_NAME = "FORCE_XMRouter.apk";


    @BindView(R.id.force_upgrade_version)
    TextView mVersionTv;
    @BindView(R.id.force_upgrade_msg)
    TextView mUpgradeMsgTv;
    @BindView(R.id.force_upgrade_error_msg)
    TextView nErrorTipsTv;
    @BindView(R.id.force_upgrade_download_button)
    TextView mDownloadBtn;
    @BindView(R.id.force_upgrade_download_progress_bar)
    ProgressBar mProgressbar;
    @BindView(R.id.force_upgrade_download_progress_tv)
    TextView mProgressTv;
    @BindView(R.id.force_upgrade_bottom_btn)
    TextView mBottomBtn;

    // 是否显示详细升级信息
    private boolean showUpgradeMsg;
    /**
     * Set once and never cleared. The download task checks it and stops touching views after the
     * layout leaves the window.
     */
    private boolean detached;
    private OnBottomBtnClickListener listener;
    private MLAlertDialog dialog;
    private GrayUpgradeData upgradeData;
    /**
     * Defaults to forced mode. It picks the analytics event names and the bottom button label, and
     * decides whether that button stops a running download.
     */
    private boolean forceUpdate = true;
    private ApkDownloadTask downloadTask;
    private File downloadedFile;
    /**
     * Set by onPostExecute on any failure. It decides whether a tap on the progress text retries
     * the download or installs the file.
     */
    private boolean downloadFailed;
    /**
     * The UI thread writes this flag while doInBackground reads it in its copy loop, hence
     * volatile.
     */
    private volatile boolean downloadCancelled;

    public SplashUpgradeDialogView(@NonNull Context context) {
        super(context);
    }

    public SplashUpgradeDialogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashUpgradeDialogView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShowUpgradeMsg(boolean showUpgradeMsg) {
        this.showUpgradeMsg = showUpgradeMsg;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setListener(OnBottomBtnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views stay null until this runs, so showUpgrade must come after inflation.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    @OnClick({R.id.force_upgrade_download_button, R.id.force_upgrade_download_progress_tv, R.id.force_upgrade_bottom_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.force_upgrade_download_button: {
                // Taps are ignored until showUpgrade has supplied data.
                if (null == upgradeData) {
                    break;
                }
                if (forceUpdate) {
                    AnalyticsUtils.trackEvent(getContext(), "enforceupdate_click");
                } else {
                    AnalyticsUtils.trackEvent(getContext(), "optionalupdate_click");
                }
                mDownloadBtn.setVisibility(GONE);
                nErrorTipsTv.setVisibility(GONE);


                mProgressbar.setVisibility(VISIBLE);
                mProgressbar.setProgress(0);
                mProgressTv.setVisibility(VISIBLE);

                // Dims the bottom button while the download runs; a successful finish restores a
                // solid colour.
                mBottomBtn.setTextColor(
                        getContext().getResources().getColor(R.color.common_textcolor_1_transparent_50));
                // Cleared before every start, so an earlier cancel doesn't stop the new task at
                // its first read.
                downloadCancelled = false;
                downloadTask = new ApkDownloadTask(getContext(), upgradeData);
                AsyncTaskExecutor.executeTask(downloadTask, new Void[0]);
                break;
            }
            case R.id.force_upgrade_download_progress_tv: {
                // The task constructor makes the progress text unclickable and onPostExecute
                // re-enables it, so taps here are ignored while a task runs.
                if (downloadFailed) {
                    downloadFailed = false;
                    nErrorTipsTv.setVisibility(GONE);
                    downloadCancelled = false;
                    downloadTask = new ApkDownloadTask(getContext(), upgradeData);
                    AsyncTaskExecutor.executeTask(downloadTask, new Void[0]);
                } else {
                    // Reached after a successful download, to install again the file kept in
                    // downloadedFile.
                    installApk(downloadedFile);
                }
                break;
            }
            case R.id.force_upgrade_bottom_btn: {
                // Only forced mode cancels. In optional mode the task keeps running after the
                // dialog closes.
                if (forceUpdate) {
                    downloadCancelled = true;
                }
                if (null != dialog) {
                    dialog.dismiss();
                }
                if (null != listener) {
                    listener.onBottomBtnClick();
                }
                break;
            }
        }

    }

    /**
     * Hands the APK to AndPermission's install request, with InstallFailedDialog as the rationale.
     * The granted and denied actions do nothing, so the outcome isn't observed here.
     */
    private void installApk(File file) {
        AndPermission.with(getContext())
                .install()
                .file(file)
                .rationale(new InstallFailedDialog())
                .onGranted(new Action<File>() {
                    @Override
                    public void onAction(File file) {

                    }
                }).onDenied(new Action<File>() {
            @Override
            public void onAction(File file) {

            }
        }).start();
    }

    /**
     * Stores the dialog and data for later taps. With null data the texts keep their layout
     * defaults, but the dialog is still shown.
     */
    public void showUpgrade(MLAlertDialog dialog, GrayUpgradeData upgradeData) {
        this.dialog = dialog;
        this.upgradeData = upgradeData;

        if (null != this.upgradeData) {
            mVersionTv.setText(this.upgradeData.versionName);
            if (showUpgradeMsg) {
                // The description is rendered as HTML markup and left-aligned. Without
                // showUpgradeMsg the message view is only centered.
                mUpgradeMsgTv.setText(Html.fromHtml(this.upgradeData.description));
                mUpgradeMsgTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else {
                mUpgradeMsgTv.setGravity(Gravity.CENTER);
            }
            // The size is cast to long before formatting, so any fractional part is dropped.
            mDownloadBtn.setText(getContext().getString(R.string.force_upgrade_now_size,
                    DisplayUtil.formatSize((long) this.upgradeData.size)));
            if (forceUpdate) {
                mBottomBtn.setText(R.string.common_quite);
                AnalyticsUtils.trackEvent(getContext(), "enforceupdate_show");
            } else {
                mBottomBtn.setText(R.string.common_remind_no_more);
                AnalyticsUtils.trackEvent(getContext(), "optionalupdate_show");
            }
        }
        if (null != this.dialog) {
            this.dialog.setAutoDismiss(false);
            this.dialog.show();
        }
    }

    /**
     * Returns false when showUpgrade was never given a dialog.
     */
    public boolean isDialogShowing() {
        if (null != dialog) {
            return dialog.isShowing();
        }

        return false;
    }

    public void hideErrorTips() {
        nErrorTipsTv.setVisibility(GONE);
    }

    /**
     * Outcome of one download: a file with a null error means ready to install, and a non-null
     * error means an I/O failure. doInBackground returns null instead for storage, HTTP-status and
     * hash failures.
     */
    private class DownloadResult {
        private Exception error;
        private File file;

        public DownloadResult(File file, Exception e) {
            this.file = file;
            this.error = e;
        }
    }

    private class ApkDownloadTask extends AsyncTask<Void, Integer, DownloadResult> {
        private GrayUpgradeData upgradeData;
        private Context context;
        private int progress;
        private long totalBytes;
        private long bytesDownloaded;

        /**
         * Built in onClick on the UI thread, so it may reset views here: the display starts at 1%,
         * and the text can't be tapped until the task ends.
         */
        public ApkDownloadTask(Context context, GrayUpgradeData upgradeData) {
            this.context = context;
            this.upgradeData = upgradeData;

            mProgressTv.setClickable(false);
            mProgressTv.setTextColor(getResources().getColor(R.color.common_textcolor_1));
            mProgressbar.setProgress(1);
            mProgressTv.setText(this.context.getString(R.string.force_upgrade_download_size, 1 + "%"));
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // Progress that arrives after a detach or a cancel is dropped.
            if (detached || downloadCancelled) {
                return;
            }
            int downloadProgress = values[0];
            // Progress only moves forward, so a low early value such as 1 or 0 never replaces the
            // 1% set in the constructor.
            if (mProgressbar.getProgress() < downloadProgress) {
                mProgressbar.setProgress(downloadProgress);
                mProgressTv.setText(context.getString(R.string.force_upgrade_download_size, downloadProgress + "%"));
            }
        }

        @Override
        protected DownloadResult doInBackground(Void... params) {
            InputStream is = null;
            OutputStream outputStream = null;
            // A leftover file whose MD5 equals upgradeData.hash is returned at once, with no
            // network use. Any other leftover is deleted before downloading.
            File file = new File(StoragePaths.getUpdateDir(), APK_FILE_NAME);
            if (file.exists()) {
                String hash = Md5Utils.md5File(file);
                if (!TextUtils.isEmpty(hash) && hash.equals(upgradeData.hash)) {
                    RouterLog.info("AppUpgradeJob", (Object) String.format("%s has downloaded", APK_FILE_NAME));
                    return new DownloadResult(file, null);
                }
                file.delete();
            }

            // The storage checks return null, which onPostExecute turns into the download-failed
            // toast and the retry state.
            if (DisplayUtil.isSdCardUnavailable()) {
                return null;
            }
            if (DisplayUtil.isSdSpaceNotEnough()) {
                return null;
            }
            OkHttpClient httpClient = RouterManager.getInstance(context).getHttpClient();


            Response response;
            try {
                Request request = new Request.Builder()
                        .url(upgradeData.link)
                        .build();
                response = httpClient.newCall(request).execute();
            } catch (IOException e) {
                Log.e("ApkDownTask", "newCall(request) execute IOException ", e);
                e.printStackTrace();
                // A failed request returns an error result, which shows the retry state without a
                // toast.
                return new DownloadResult(file, e);
            }
            // Any status other than 200 gives null after the body is closed.
            if (response == null || 200 != response.code()) {
                if (null != response) {
                    response.body().close();
                }
                return null;
            }

            is = response.body().byteStream();
            // OkHttp reports -1 when the length is unknown, and the size from the upgrade data
            // then serves as the total.
            totalBytes = response.body().contentLength();
            if (totalBytes <= 0) {
                totalBytes = (long) upgradeData.size;
            }
            try {
                file.createNewFile();
                outputStream = new FileOutputStream(file);
                // 512 KB buffer on Wi-Fi, 40 KB otherwise
                byte[] buffer;
                if (WifiUtil.isWifiNetworkConnected(context)) {
                    buffer = new byte[512 * 1024];
                } else {
                    buffer = new byte[40 * 1024];
                }

                int len = 0;
                int lastProgress = 0;
                // The read runs before the cancel flag is checked, so after a cancel one more
                // buffer may be read but is not written.
                while ((len = is.read(buffer)) > 0 && !downloadCancelled) {
                    outputStream.write(buffer, 0, len);
                    bytesDownloaded += len;
                    // Example: with a total of 20,000,000 bytes and 5,000,000 read, the result is
                    // 25. min caps it at 100 when the fallback total is smaller than the real
                    // body, and the total > 0 test avoids dividing by zero.
                    progress = totalBytes > 0 ? (int) Math.min(100, bytesDownloaded * 100 / totalBytes) : 0;
                    // Publishes only when the whole percent changes, so there are at most about a
                    // hundred UI updates per download.
                    if (lastProgress != progress) {
                        publishProgress(progress);
                        lastProgress = progress;
                    }
                }
                outputStream.flush();
                response.body().close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("ApkDownTask", "downloading IOException ", e);
                // The partial file stays on disk, and the leftover check on the next start deletes
                // it when its hash doesn't match.
                return new DownloadResult(file, e);
            } finally {
                // Closes the streams on every path out of the try, including the early error
                // return.
                try {
                    if (is != null) is.close();
                    if (outputStream != null) outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A cancelled download skips the check and returns a file result with no error.
            // onPostExecute ignores that result because the flag is still set.
            if (!downloadCancelled) {
                String downloadedHash = Md5Utils.md5File(file);
                // An empty or mismatching MD5 deletes the file and returns null.
                if (TextUtils.isEmpty(downloadedHash) || !downloadedHash.equals(upgradeData.hash)) {
                    RouterLog.info("AppUpgradeJob", (Object) String.format("%s hash mismatch", APK_FILE_NAME));
                    file.delete();
                    return null;
                }
            }
            return new DownloadResult(file, null);
        }

        @Override
        protected void onPostExecute(DownloadResult result) {
            super.onPostExecute(result);

            // The same guard as onProgressUpdate: after a cancel or detach the views are left as
            // they are, including the unclickable progress text.
            if (detached || downloadCancelled) {
                return;
            }
            mProgressTv.setClickable(true);
            mProgressTv.setTextColor(getResources().getColor(R.color.white));
            if (null != result) {
                if (null == result.error) {
                    mBottomBtn.setTextColor(getContext().getResources().getColor(R.color.common_textcolor_5));
                    mProgressbar.setProgress(100);
                    mProgressTv.setText(R.string.download_downloaded_item_menu_install);
                    downloadedFile = result.file;
                    // Space is checked again before installing. When space is short, only a toast
                    // is shown, and the progress text still offers install.
                    if (DisplayUtil.isSdSpaceNotEnough()) {
                        Toast.makeText(getContext(), R.string.toast_sd_space_not_enough, Toast.LENGTH_LONG).show();
                    } else {
                        installApk(downloadedFile);
                    }
                } else {
                    // An error result gives the retry state without a toast.
                    nErrorTipsTv.setVisibility(VISIBLE);
                    mProgressbar.setProgress(100);
                    mProgressTv.setText(R.string.common_retry_button);
                    downloadFailed = true;
                }
            } else {
                // A null result gives the failure toast plus the retry state.
                Toast.makeText(getContext(), R.string.toast_download_failed, Toast.LENGTH_LONG).show();
                nErrorTipsTv.setVisibility(VISIBLE);
                mProgressbar.setProgress(100);
                mProgressTv.setText(R.string.common_retry_button);
                downloadFailed = true;
            }
        }
    }


    /**
     * Called after the bottom button has dismissed any dialog, in both forced and optional modes.
     */
    public interface OnBottomBtnClickListener {
        void onBottomBtnClick();
    }
}
