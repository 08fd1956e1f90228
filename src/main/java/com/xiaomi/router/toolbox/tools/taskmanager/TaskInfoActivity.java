/*
 * Shows the details of one router plugin from the AppInfo in the launching intent and lets the
 * user start or stop it. onCreate reads the AppInfo, loads the icon and fills the views through
 * updateViews, then asks the router whether downloads are running and redraws once the answer
 * arrives. Stopping goes through one or two confirmation dialogs before setTaskEnabled sends the
 * request, while starting goes straight to it, and both close the screen on success. Every exit
 * goes through the overridden finish, which returns RESULT_OK with the current AppInfo so the
 * caller can refresh its list.
 */
package com.xiaomi.router.toolbox.tools.taskmanager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.TaskManagerResponse;
import com.xiaomi.router.common.api.model.download.HasDownloadingResponse;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.DownloadApi;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.application.AppConstants;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.ByteUnitFormatter;
import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.main.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class TaskInfoActivity extends BaseActivity {
    public final static String EXTRA_APP_INFO = "appinfo";

    private static long lastLaunchTime = 0;
    /**
     * The static timestamp is shared by all callers in the process, so a launch within 500 ms of
     * the last accepted one is dropped; e.g. taps at 1000 ms and 1300 ms open one screen, since
     * 300 is not greater than 500. The first call always passes because lastLaunchTime starts at
     * 0.
     */
    public static void launch (Activity c, TaskManagerResponse.AppInfo appInfo, int requestCode) {
        if (System.currentTimeMillis() - lastLaunchTime > 500) { // Avoid multiple clicks
            Intent intent = new Intent(c, TaskInfoActivity.class);
            intent.putExtra(EXTRA_APP_INFO, appInfo);
            c.startActivityForResult(intent, requestCode);
            lastLaunchTime = System.currentTimeMillis();
        }
    }

    @BindView(R.id.title)
    TextView mTitleView;

    @BindView(R.id.task_icon)
    ImageView mTaskIconView;

    @BindView(R.id.task_name)
    TextView mNameView;

    @BindView(R.id.task_process_name)
    TextView mProcessNameView;

    @BindView(R.id.task_desc)
    TextView mTaskDescView;

    @BindView(R.id.cpu_usage_percent)
    TextView mCpuPercentView;

    @BindView(R.id.memory_usage_percent)
    TextView mMemPercentView;

    @BindView(R.id.btn_finish)
    TextView mBtnAction;

    @BindView(R.id.btn_pause_xunlei)
    TextView mBtnPauseXunleiDownload;

    @BindView(R.id.network_usage_container)
    View mNetworkUsageContainer;
    @BindView(R.id.network_up_speed)
    TextView mNetworkUpView;
    @BindView(R.id.network_down_speed)
    TextView mNetworkDownView;

    CombinedProgressDialog progressDialog;
    TaskManagerResponse.AppInfo appInfo;
    /**
     * Set from the router's downloading state; true disables the pause button.
     */
    boolean xunleiPaused = false;

    /**
     * Maps a plugin id to a warning string resource used in the stop confirmation; ids not in the
     * map get the generic warning.
     */
    final Map<String, Integer> appIdToWarningRes = new HashMap<String, Integer> () {{
        put("YOUR_SAMBA_APP_ID", R.string.tool_taskmanager_close_samba_warning);
    }};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools_taskmanager_taskinfo);
        ButterKnife.bind(this);
        // The extra must be present, since a missing AppInfo makes the next line throw; launch is
        // the caller that supplies it.
        appInfo = (TaskManagerResponse.AppInfo)getIntent().getSerializableExtra(EXTRA_APP_INFO);

        if (appInfo.isSystemApp()) {
            mTaskIconView.setImageResource(R.drawable.toolbox_details_icon_setting_200);
        } else {
            // Xunlei's icon is requested under a fixed plugin id rather than the AppInfo's own id.
            String pluginId = appInfo.isXunleiApp() ? "YOUR_XUNLEI_APP_ID" : appInfo.getId();
            // The last argument is whole weeks since the epoch: 7*24*60*60*1000 is 604,800,000 ms,
            // which fits in an int, so the string changes once a week; e.g. 1,300,000,000 ms gives
            // "2".
            String url = AppConstants.buildPluginIconUrl(pluginId, 200, 200, String.valueOf(System.currentTimeMillis() / (7 * 24 * 60 * 60 * 1000)));
            ImageLoader.getInstance().displayImage(url, mTaskIconView);
        }
        updateViews();
        fetchDownloadingState();
        com.umeng.analytics.MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        com.umeng.analytics.MobclickAgent.onPageEnd(getClass().getName());
        super.onDestroy();
    }

    private void fetchDownloadingState () {
        DownloadApi.hasDownloading(new TypedCallback<HasDownloadingResponse>(){
            @Override
            public void onSuccess(HasDownloadingResponse response) {
                // No running downloads is taken to mean Xunlei is paused. The redraw is skipped
                // once the screen is closing, and a failed query leaves xunleiPaused false.
                xunleiPaused = !response.hasDownloading;
                if (!isFinishing()) updateViews();
            }
            @Override
            public void onFailure(RouterError error) {

            }
        });
    }

    /**
     * Recomputes the view contents from appInfo and xunleiPaused. It runs from onCreate and again
     * after the download-state reply.
     */
    public void updateViews() {
        mTitleView.setText(getString(R.string.tool_taskmanager_title_taskinfo, appInfo.getName(getApplicationContext())));
        mNameView.setText(appInfo.getName(getApplicationContext()) +
                (appInfo.isRunning() ? "" : (" (" + getString(R.string.tool_taskmanager_status_unopen) + ")")));

        String processes = StringUtils.join(",", appInfo.getProcesses());
        // The process line appears only for a running app that has at least one process name,
        // joined with commas.
        if (appInfo.isRunning() && !TextUtils.isEmpty(processes))
            mProcessNameView.setText(getString(R.string.tool_taskmanager_process_name, processes));
        else
            mProcessNameView.setVisibility(View.GONE);

        String desc = appInfo.getIntroduction(getApplicationContext());
        if (!TextUtils.isEmpty(desc)) {
            mTaskDescView.setText(desc);
        } else {
            mTaskDescView.setVisibility(View.GONE);
        }
        // Stopped apps show a dash placeholder instead of usage numbers; memory keeps one decimal,
        // e.g. 12.345 shows as 12.3%.
        mCpuPercentView.setText(appInfo.isRunning() ? (String.valueOf(appInfo.getCpu()) + "%") : "——");
        mMemPercentView.setText(appInfo.isRunning() ? String.format("%.1f%s", appInfo.getMem(), "%") : "——");

        // A negative upload value is treated as having no network data, and the whole section is
        // hidden.
        if (appInfo.getNetUp() < 0) {
            mNetworkUsageContainer.setVisibility(View.GONE);
        } else {
            mNetworkUsageContainer.setVisibility(View.VISIBLE);
            if (appInfo.isRunning()) {
                String upSpeed = ByteUnitFormatter.formatSpeed(appInfo.getNetUp());
                String downSpeed = ByteUnitFormatter.formatSpeed(appInfo.getNetDown());
                // Both speeds are padded to the longer text's length so the two lines align; e.g.
                // texts of 7 and 9 characters are both padded to 9.
                int lengthWithUnit = Math.max(downSpeed.length(), upSpeed.length());
                mNetworkUpView.setText(getString(R.string.tool_taskmanager_network_up_speed, StringFormatUtils.padLeft(upSpeed, lengthWithUnit)));
                mNetworkDownView.setText(getString(R.string.tool_taskmanager_network_down_speed, StringFormatUtils.padLeft(downSpeed, lengthWithUnit)));
            } else {
                String placeholder = "——";
                mNetworkUpView.setText(getString(R.string.tool_taskmanager_network_up_speed, placeholder));
                mNetworkDownView.setText(getString(R.string.tool_taskmanager_network_down_speed, placeholder));
            }
        }

        mBtnAction.setText(appInfo.isRunning() ? R.string.tool_taskmanager_finish_task : R.string.tool_taskmanager_open_task);
        // The label follows the running state, but the button is clickable only when canFinish
        // allows it.
        mBtnAction.setEnabled(appInfo.canFinish());

        if (appInfo.isXunleiApp()) {
            mBtnPauseXunleiDownload.setVisibility(View.VISIBLE);
            mBtnPauseXunleiDownload.setEnabled(!xunleiPaused);
        }
        if (appInfo.isFished()) {
            mBtnPauseXunleiDownload.setVisibility(View.GONE);
            mBtnPauseXunleiDownload.setEnabled(!xunleiPaused);
        }
    }

    @OnClick(R.id.btn_finish)
    public void onBtnFinishClicked() {
        // Starting needs no confirmation; only stopping a running app opens a dialog.
        final boolean opening = !appInfo.isRunning();

        if (!opening) {
            String preText = null;
            // A mapped warning replaces the generic warning text and switches the title from hint
            // to attention.
            if (appIdToWarningRes.containsKey(appInfo.getId())) {
                preText = getString(appIdToWarningRes.get(appInfo.getId()));
            }
            boolean hasWarning = !TextUtils.isEmpty(preText);

            String title = getString(hasWarning ? R.string.common_attention : R.string.common_hint);
            String msg = getString(R.string.tool_taskmanager_confirm_finish,
                    TextUtils.isEmpty(preText) ? getString(R.string.tool_taskmanager_confirm_finish_warning, appInfo.getName(getApplicationContext())) : preText,
                    appInfo.getName(getApplicationContext()));

            new MLAlertDialog.MLAlertBuilder(this)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Xunlei gets a second confirmation before it is stopped; other apps
                            // are stopped right away, since opening is false here.
                            if (appInfo.isXunleiApp()) {
                                confirmCloseXunlei();
                            } else {
                                setTaskEnabled(opening);
                            }
                        }
                    })
                    .setNegativeButton(R.string.common_cancel, null)
                    .create().show();
        } else {
            setTaskEnabled(opening);
        }
    }

    public void confirmCloseXunlei() {
        String title = getString(R.string.common_attention);
        String msg = getString(R.string.tool_taskmanager_confirm_close_xunlei);
        new MLAlertDialog.MLAlertBuilder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm_to_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setTaskEnabled(false);
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create().show();
    }

    /**
     * On success the new status is written into appInfo, which finish hands back to the caller,
     * and the screen closes. On failure the progress is hidden and a retry toast appears while the
     * screen stays open. The isFinishing checks keep late callbacks from touching the dialog or
     * closing the screen again.
     */
    private void setTaskEnabled (final boolean enabled) {
        showProgress(getString(enabled ? R.string.tool_taskmanager_task_opening : R.string.tool_taskmanager_task_finishing,
                appInfo.getName(getApplicationContext())));
        AnalyticsUtils.trackEvent(getApplicationContext(), enabled ? "toolbox_task_open" : "toolbox_task_close");

        ToolApi.setPluginRunning(appInfo.getId(), enabled, new TypedCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (!isFinishing()) {
                    hideProgress();
                    appInfo.setStatus(enabled ? TaskManagerResponse.AppInfo.STATUS_RUNNING : TaskManagerResponse.AppInfo.STATUS_FINISHED);
                    Toast.makeText(getApplicationContext(), enabled ? R.string.tool_taskmanager_task_open_success : R.string.tool_taskmanager_task_finish_success, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (!isFinishing()) {
                    hideProgress();
                    Toast.makeText(getApplicationContext(), R.string.request_failed_and_retry, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @OnClick(R.id.btn_pause_xunlei)
    public void onPauseXunleiClicked() {
        // On success the screen closes with xunleiPaused set; on failure only the progress dialog
        // is hidden and the screen stays open with no message.
        showProgress(getString(R.string.common_waiting));
        DownloadApi.getDownloadPolicy(new TypedCallback<BaseResponse>(){
            @Override
            public void onSuccess(BaseResponse response) {
                if (!isFinishing()) {
                    hideProgress();
                    xunleiPaused = true;
                    finish();
                }
            }
            @Override
            public void onFailure(RouterError error) {
                hideProgress();
            }
        });
    }

    /**
     * The dialog is created once and reused, so later calls only change its message. It cannot be
     * cancelled, so it stays up until hideProgress runs from a request callback.
     */
    public void showProgress(String text) {
        if (isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(this);
            progressDialog.setIndeterminate(true);
        }

        progressDialog.setMessage(text);
        progressDialog.setCancelable(false);

        if (!progressDialog.isShowing()) progressDialog.show();
    }

    public void hideProgress() {
        // Does nothing when the dialog was never created or is not showing, so callbacks can call
        // it unconditionally.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @OnClick(R.id.btn_back)
    public void onBtnBackClicked() {
        finish();
    }


    @Override
    public void finish () {
        Intent result = new Intent();
        result.putExtra(EXTRA_APP_INFO, appInfo);
        setResult(RESULT_OK, result);
        super.finish();
    }
}
