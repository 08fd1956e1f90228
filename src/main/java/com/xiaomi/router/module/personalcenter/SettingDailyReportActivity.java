/*
 * Lets the user turn the router's daily report on or off and sends any change to the router when
 * the screen is left. onCreate first shows the locally cached state, which defaults to on, then
 * asks ToolApi for the router's stored state. On success that state becomes both the current
 * choice and the saved baseline. The switch listener only edits reportStatus. On back,
 * saveReportStatus compares the choice with savedStatus, calls setDailyReportState only when they
 * differ, and updates the local cache once the router accepts the change.
 */
package com.xiaomi.router.module.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

public class SettingDailyReportActivity extends BaseActivity {

    /**
     * Local cache of the last state the router confirmed. It is read with a default of true when
     * nothing has been stored.
     */
    private static final String REPORT_STATUS_KEY = "daily_report_status_sp_key";

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.setting_daily_report_switcher)
    TitleDescriptionAndSwitcher mDailyReportSwitcher;

    private CombinedProgressDialog loadingDialog;
    /**
     * The user's current choice, changed only by switchListener and by the router's answer.
     */
    private ToolResponseData.DailyReportStatus reportStatus;
    /**
     * The router's value as last fetched. It stays null if the fetch fails or returns no data, and
     * a null baseline turns saving off for this visit.
     */
    private ToolResponseData.DailyReportStatus savedStatus;

    private CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Ignores events from any button other than this screen's switch.
            if (compoundButton == mDailyReportSwitcher.getSlidingButton()) {
                reportStatus.enabled = isChecked;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_report_status_setting_activity);
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.setting_daily_report)).showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The dialog is dismissed in both callbacks of the status request below.
        loadingDialog = CombinedProgressDialog.createDialog(this, "", getString(R.string.common_loading_settting), true, false);

        reportStatus = new ToolResponseData.DailyReportStatus();
        // The cached value is shown before the router answers. With nothing cached, the switch
        // starts on.
        reportStatus.enabled = PreferenceUtil.getBoolean2(XMRouterApplication.sContext, REPORT_STATUS_KEY, true);
        UiHelper.setCheckedSilently(mDailyReportSwitcher.getSlidingButton(), reportStatus.enabled, switchListener);
        ToolApi.getDailyReportStatus(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<ToolResponseData.DailyReportStatusResponse>() {
            @Override
            public void onSuccess(ToolResponseData.DailyReportStatusResponse reportStatusResponse) {
                // With null data the switch keeps the cached value and savedStatus stays null, so
                // nothing will be saved on exit.
                if (reportStatusResponse.data != null) {
                    savedStatus = reportStatusResponse.data;
                    // reportStatus and savedStatus now hold the same value, so leaving without
                    // touching the switch sends no request.
                    reportStatus.enabled = reportStatusResponse.data.enabled;
                    UiHelper.setCheckedSilently(mDailyReportSwitcher.getSlidingButton(), savedStatus.enabled, switchListener);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RouterError error) {
                RouterLog.info3("Get daily report enabled saved failed");
                loadingDialog.dismiss();
                // The switch keeps the cached value, but because savedStatus is still null,
                // toggling on this visit is never sent.
                Toast.makeText(SettingDailyReportActivity.this, getString(R.string.common_loading_settting_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The save request is only started here, and its callback writes through the application
        // context, so it does not depend on this activity still being alive.
        saveReportStatus();
        finish();
    }

    private void saveReportStatus() {
        // Example: the router reported true and the user turned the switch off, so false differs
        // from true and a request is sent. Turning it off and on again leaves both true and sends
        // nothing.
        if (savedStatus != null && savedStatus.enabled != reportStatus.enabled) {
            ToolApi.setDailyReportState(RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                    reportStatus.enabled, new ApiRequest.Callback2<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            // The cache is updated only after the router confirms, so the next
                            // visit first shows the confirmed value.
                            PreferenceUtil.putBoolean2(XMRouterApplication.sContext, REPORT_STATUS_KEY, reportStatus.enabled);
                            RouterLog.info3("Save daily report enabled successfully");
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            // On failure neither the cache nor the router's state changes, and the
                            // user is not told.
                            RouterLog.info3("Save daily report enabled failed");
                        }
                    });
        }
    }
}
