/*
 * Web activity that shows the current router's daily report page, keyed by the router private id,
 * or sends the user on to WeekReportActivity. With the ignore-dialog extra it loads the page at
 * once. Otherwise it asks the server whether the report is enabled; when it is off, it shows a
 * dialog once per router and role, remembered in preferences, and goes to the weekly report on
 * later visits. The page can send miwifi report links, which ReportWebViewClient turns into the
 * ready dialog or a jump to the weekly report. Every dialog is non-cancelable and finishes the
 * activity on back.
 */
package com.xiaomi.router.toolbox.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.urlhandler.ParsedUrl;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.widget.activity.CommonWebShareActivity;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

public class DailyReportActivity extends CommonWebShareActivity {

    /**
     * The router private id is appended directly to this string, so it has to end with the
     * router_id query parameter.
     */
    private final String reportUrl = "https://s.report.example/report/report2017/index.html?router_id=";

    /**
     * Boolean intent extra; true skips the status query and its dialogs and loads the report
     * immediately.
     */
    public final static String EXTRA_IGNORE_SHOW_DIALOG = "IGNORE_SHOW_DIALOG";
    /**
     * Preference key suffixes; each is prefixed with the router private id, so the one-time
     * dialogs are tracked separately per router.
     */
    private final String adminDialogKey = "DAILY_REPORT_ADMIN_SHOWED_DIALOG_KEY";
    private final String shareDialogKey = "DAILY_REPORT_SHARE_SHOWED_DIALOG_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra defaults to false, so a plain launch goes through initTitleBar and the server
        // status check.
        if (getIntent().getBooleanExtra(EXTRA_IGNORE_SHOW_DIALOG, false)) {
            String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
            loadWebUrl(reportUrl + routerId);
        } else {
            initTitleBar();
        }
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new ReportWebViewClient();
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.tool_update_dayly_report);
    }

    private void initTitleBar() {
        // The query is asynchronous; the page stays empty until the callback chooses between
        // loading the report, a dialog, or the weekly report.
        ToolApi.getDailyReportStatus(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback<ToolResponseData.DailyReportStatusResponse>() {
            @Override
            public void onSuccess(ToolResponseData.DailyReportStatusResponse response) {
                // A response without data is treated like enabled, so the page is loaded rather
                // than a dialog shown.
                if (response.data == null || response.data.enabled) {
                    //开启 -> 进入日报页面
                    String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
                    loadWebUrl(reportUrl + routerId);
                } else {
                    //未开启 -> 不能直接 loadUrl，查询老的状态（是否显示过弹窗）
                    if (RouterBridge.getInstance().getRouterInfo().isSuperAdmin()) {
                        //super admin -> 检查是否显示过dialog1，没有显示过，则显示dialog tips 1，显示过，进入周报
                        if (!PreferenceUtil.getBoolean(DailyReportActivity.this, RouterBridge.getInstance().getRouterInfo().routerPrivateId + adminDialogKey, false)) {
                            // The flag is written right after the dialog is shown, not when a
                            // button is chosen, so the dialog appears only once per router even if
                            // the user leaves with back.
                            shareToQzone();

                            PreferenceUtil.putBoolean(DailyReportActivity.this, RouterBridge.getInstance().getRouterInfo().routerPrivateId + adminDialogKey, true);
                        } else {
                            startActivity(new Intent(DailyReportActivity.this, WeekReportActivity.class));
                            finish();
                        }
                    } else {
                        //share -> 检查是否显示过dialog2，没有显示过，则显示dialog tips 2，显示过，进入周报
                        if (!PreferenceUtil.getBoolean(DailyReportActivity.this, RouterBridge.getInstance().getRouterInfo().routerPrivateId + shareDialogKey, false)) {
                            // Non-admin users get a dialog with no enable button, since only
                            // shareToQzone offers the call that turns the report on.
                            shareToWeibo();

                            PreferenceUtil.putBoolean(DailyReportActivity.this, RouterBridge.getInstance().getRouterInfo().routerPrivateId + shareDialogKey, true);
                        } else {
                            startActivity(new Intent(DailyReportActivity.this, WeekReportActivity.class));
                            finish();
                        }
                    }

                }
            }

            @Override
            public void onFailure(RouterError e) {
                // On failure only a toast is shown; no page is loaded and the activity stays open.
                Toast.makeText(DailyReportActivity.this, getString(R.string.common_loading_settting_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void shareToWeibo() {
        new MLAlertDialog.MLAlertBuilder(this)
                .setMessageRes(R.string.common_hint)
                .setTitleRes(R.string.daily_report_open_dialog_desc)
                .setPositiveButton(R.string.daily_report_open_week, openWeekReportListener)
                .setNegativeButton(R.string.common_ok_button_2, finishClickListener)
                .setCancelable(false)
                .setOnKeyListener(dismissKeyListener)
                .create().show();
    }

    /**
     * Admin-only dialog: its negative button turns the daily report on through shareToWeixin(true)
     * instead of closing.
     */
    private void shareToQzone() {
        new MLAlertDialog.MLAlertBuilder(this)
                .setMessageRes(R.string.common_hint)
                .setTitleRes(R.string.daily_report_open_dialog_desc)
                .setPositiveButton(R.string.daily_report_open_week, openWeekReportListener)
                .setNegativeButton(R.string.daily_report_open_dialog_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        shareToWeixin(true);
                    }
                })
                .setCancelable(false)
                .setOnKeyListener(dismissKeyListener)
                .create().show();
    }

    /**
     * Shown when the loaded page reports the daily report is not ready; the user can only close or
     * switch to the weekly report.
     */
    private void showReadyDialog() {
        new MLAlertDialog.MLAlertBuilder(DailyReportActivity.this)
                .setMessageRes(R.string.common_hint)
                .setTitleRes(R.string.daily_report_open_dialog_ready_desc)
                .setNegativeButton(R.string.common_ok_button_2, finishClickListener)
                .setPositiveButton(R.string.daily_report_open_week, openWeekReportListener)
                .setCancelable(false)
                .setOnKeyListener(dismissKeyListener)
                .create().show();
    }

    /**
     * Shared by the dialogs; it replaces this activity with the weekly report rather than stacking
     * the new screen on top of it.
     */
    private DialogInterface.OnClickListener openWeekReportListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            startActivity(new Intent(DailyReportActivity.this, WeekReportActivity.class));
            finish();
        }
    };

    private DialogInterface.OnClickListener finishClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            finish();
        }
    };

    /**
     * The dialogs are non-cancelable, so back would otherwise do nothing; this listener finishes
     * the activity on the back key. It returns true for every key, so the dialog handles no key
     * itself.
     */
    private DialogInterface.OnKeyListener dismissKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                finish();
            }
            return true;
        }
    };

    /**
     * Sends the flag through ToolApi.setDailyReportState. On success it loads the report page; on
     * failure it shows a dialog whose only button finishes the activity.
     */
    private void shareToWeixin(final boolean isShareToQZone) {
        ToolApi.setDailyReportState(RouterBridge.getInstance().getRouterInfo().routerPrivateId, isShareToQZone, new ApiRequest.Callback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {
                RouterLog.info("Save daily report enabled successfully");
                String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
                loadWebUrl(reportUrl + routerId);
            }

            @Override
            public void onFailure(RouterError e) {
                RouterLog.info("Save daily report enabled failed");
                new MLAlertDialog.MLAlertBuilder(DailyReportActivity.this)
                        .setMessageRes(R.string.common_hint)
                        .setTitleRes(R.string.common_failed)
                        .setCancelable(false)
                        .setPositiveButton(R.string.common_ok_button_2, finishClickListener)
                        .setOnKeyListener(dismissKeyListener)
                        .create().show();
            }
        });
    }

    //分享内容均设定为 title
    @Override
    protected String getShareImageUrl() {
        return getPageTitle();
    }

    @Override
    protected String getWeixinTitle() {
        return getPageTitle();
    }

    @Override
    protected String getWeixinDescription() {
        return getPageTitle();
    }

    @Override
    protected String getWeiboText() {
        return getPageTitle();
    }

    @Override
    protected String getQzoneTitle() {
        return getPageTitle();
    }

    @Override
    protected String getQzoneText() {
        return getPageTitle();
    }

    @Override
    protected String getWebpageUrl() {
        return getPageTitle();
    }

    /**
     * Intercepts only links whose scheme is miwifi and whose path is report; all other links go to
     * ShareUrlClient.
     */
    private class ReportWebViewClient extends ShareUrlClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            RouterLog.info("daily report: url = " + url);
            ParsedUrl parsedUrl = new ParsedUrl(url);
            if ("miwifi".equals(parsedUrl.getScheme())) {
                parsedUrl.parse();
                String path = parsedUrl.getPath();
                if ("report".equals(path)) {
                    String enableDayReport = parsedUrl.getParams().get("daily_report");
                    String noDayReport = parsedUrl.getParams().get("daily_report_content");
                    // Parameters are compared as strings with the constant first, so an absent
                    // parameter (null) never matches and no null check is needed.
                    if ("0".equals(enableDayReport) || "0".equals(noDayReport)) {
                        //未开启
                        showReadyDialog();
                        return true;
                    } else {
                        String weekReport = parsedUrl.getParams().get("show_weekly_report");
                        if ("1".equals(weekReport)) {
                            startActivity(new Intent(DailyReportActivity.this, WeekReportActivity.class));
                            finish();
                            return true;
                        }
                    }


                    // Any other report link is still consumed, so the WebView does not try to load
                    // the custom scheme.
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // WebView.onPause needs API 11. pauseTimers pauses timers for all WebViews in the process,
        // not just this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.onPause();
        }
        mWebView.pauseTimers();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history and leaves the activity only when there is nothing
        // left to go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
