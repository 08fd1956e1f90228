/*
 * Lets the user view and change a router's automatic update settings: whether ROM updates and
 * plugin updates are on, and the hour they run. onCreate resolves the router id, shows a blocking
 * loading dialog and fetches the current settings. On success it fills in the switches and the
 * hour display; on failure it closes the screen. The switches and the time picker change only
 * local state, and settings are sent back only from onBackPressed, and only when something differs
 * from what was fetched.
 */
package com.xiaomi.router.toolbox.tools.updateassistant;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.TimePicker;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class UpdateSettingActivity extends BaseActivity {
    /**
     * A dialog that cannot be cancelled, shown while the initial fetch runs.
     */
    private CombinedProgressDialog loadingDialog;
    private String routerId;
    /**
     * This activity, used as the Context inside the anonymous callbacks.
     */
    private UpdateSettingActivity activity;
    /**
     * Hour for updates in 0–23 form. It holds 4 until the fetch returns or the user picks an hour,
     * and it is the hour onBackPressed sends.
     */
    private int updateHour;
    /**
     * Settings as fetched from the router. It stays null until the fetch succeeds, and while it is
     * null leaving the screen saves nothing.
     */
    SystemResponseData.RouterUpdateSettingInfo updateSettings;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.rom_switch_btn)
    SlidingButton mRomSwitch;
    @BindView(R.id.plugin_switch_btn)
    SlidingButton mPluginSwitch;
    @BindView(R.id.change_time)
    View mChangeTime;
    @BindView(R.id.plugin_view)
    View mPluginView;
    @BindView(R.id.update_hour)
    TextView mUpdateHour;

    public static final String ROUTER_ID_EXTRA = "router_id";
    public static final String DEVICE_ONLINE_EXTRA = "device_online";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.update_setting_activity);
        // Fields marked with BindView stay null until this call, so it must come before any use of
        // them below.
        ButterKnife.bind(this);

        activity = this;

        mTitleBar.setTitle(getString(R.string.setting_update));
        mTitleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadingDialog = new CombinedProgressDialog(this);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);

        // Shows the default hour at once, so the row has text while the fetch is running.
        showUpdateHour(4);
        updateHour = 4;
        routerId = getIntent().getStringExtra(ROUTER_ID_EXTRA);
        // If the launching intent has no router id, or an empty one, the current router's private
        // id is used.
        if (TextUtils.isEmpty(routerId)) {
            routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        }
        String countryCode = RouterBridge.getInstance().getRouterInfo().countryCode;
        // The plugin row is shown only for a router that has an inner disk and a country code of
        // exactly "CN". Its visibility is also part of the rule in onCheckChanged.
        if (RouterBridge.getInstance().getRouterInfo().isHasInnerDisk() && "CN".equals(countryCode)) {
            mPluginView.setVisibility(View.VISIBLE);
        } else {
            mPluginView.setVisibility(View.GONE);
        }
        loadingDialog.setMessage((CharSequence) getString(R.string.common_loading_settting));
        loadingDialog.show();
        RouterApi3.checkOta(routerId, new TypedCallback<SystemResponseData.RouterUpdateSettingInfo>() {
            @Override
            public void onSuccess(SystemResponseData.RouterUpdateSettingInfo otaInfo) {
                loadingDialog.dismiss();
                updateSettings = otaInfo;
                updateHour = otaInfo.time;
                // A value of 1 means enabled; any other value leaves the switch off.
                mRomSwitch.setChecked(updateSettings.auto == 1);
                mPluginSwitch.setChecked(updateSettings.plugin == 1);
                showUpdateHour(otaInfo.time);
            }

            @Override
            public void onFailure(RouterError error) {
                loadingDialog.dismiss();
                Toast.makeText(activity, R.string.common_loading_settting_fail, Toast.LENGTH_SHORT).show();
                // A failed load closes the screen, so default values are never saved from here.
                finish();
            }
        });
    }

    // Shows the hour in 12-hour form with an AM/PM label
    private void showUpdateHour(int hour) {
        // Hours from 12 on take the PM label and drop by 12, with 12 and 0 shown as 12. For example,
        // 15 shows PM 3, 12 shows PM 12, 0 shows AM 12 and 4 keeps the AM label.
        if (hour >= 12) {
            mUpdateHour.setText(getString(R.string.tool_update_auto_time, getString(R.string.picker_pm), hour == 12 ? 12 : hour - 12));
        } else {
            mUpdateHour.setText(getString(R.string.tool_update_auto_time, getString(R.string.picker_am), hour == 0 ? 12 : hour));
        }
    }

    @Override
    public void onBackPressed() {
        // The switch positions are turned into the same 1/0 encoding the fetched settings use, so
        // the two can be compared directly.
        int rom = mRomSwitch.isChecked() ? 1 : 0;
        int plugin = mPluginSwitch.isChecked() ? 1 : 0;
        // Example: fetched auto=1, plugin=0, time=4. Turning ROM off gives rom=0, which differs,
        // so setOta is called with 0, 0 and 4. If nothing was fetched the result is false and the
        // screen just closes.
        boolean isChange = updateSettings != null && (updateSettings.auto != rom || updateSettings.plugin != plugin || updateSettings.time != updateHour);
        if (isChange) {
            // The screen closes only after the request returns, and it closes the same way on
            // success and on failure.
            RouterApi3.setOta(routerId, rom, plugin, updateHour, new TypedCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    finish();
                }

                @Override
                public void onFailure(RouterError error) {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @OnClick(R.id.change_time)
    void onChangeTime() {
        final TimePicker picker = new TimePicker(this);
        picker.setIs24HourView(false);
        // Only the hour is picked; the minute column is hidden.
        picker.findViewById(R.id.minute).setVisibility(View.GONE);
        // Before the fetch finishes, the picker starts at 4, the same default shown in onCreate.
        if (updateSettings != null) {
            picker.setCurrentHour(updateHour);
        } else {
            picker.setCurrentHour(4);
        }
        new MLAlertDialog.MLAlertBuilder(this).setMessageRes(R.string.tool_update_select_time).setView(picker).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Only the local hour changes here; it is sent when the user leaves the screen.
                updateHour = picker.getCurrentHour();
                showUpdateHour(updateHour);
                dialog.dismiss();
            }
        }).create().show();
    }

    @OnCheckedChanged({R.id.rom_switch_btn, R.id.plugin_switch_btn})
    void onCheckChanged() {
        // The time row is shown when ROM updates are on, or when plugin updates are on while the
        // plugin row is visible. For example, ROM off and plugin on with the plugin row hidden
        // gives GONE.
        if (mRomSwitch.isChecked() || (mPluginSwitch.isChecked() && mPluginView.getVisibility() == View.VISIBLE)) {
            mChangeTime.setVisibility(View.VISIBLE);
        } else {
            mChangeTime.setVisibility(View.GONE);
        }
    }
}
