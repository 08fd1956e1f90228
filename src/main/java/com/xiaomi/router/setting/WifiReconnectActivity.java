/*
 * Applies cached WiFi settings to the router and then rejoins a network, showing progress with a
 * rotating gear and a state label. onCreate reads the wifi24, wifi50, guest and band steering
 * values, plus the network to rejoin, from MemCache, then calls saveWifi. On success, saveWifi
 * waits a delay and calls reconnect, which uses WifiReconnector. If either step fails, its name is
 * stored in lastFailedAction and a panel appears whose retry button repeats that step. The
 * reconnected flag decides the result code on back.
 */
package com.xiaomi.router.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bootstrap.SettingBackupManager;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.WifiReconnector;
import com.xiaomi.router.common.util.PackageUtils;
import com.xiaomi.router.common.util.cache.MemCache;
import com.xiaomi.router.common.widget.GearAnimationViewer;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

import java.util.concurrent.TimeUnit;

public class WifiReconnectActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.setting_wifi_reconnect_icon)
    ImageView mSettingWifiReconnectIcon;
    @BindView(R.id.setting_wifi_reonnect_state)
    TextView mStateLabel;
    @BindView(R.id.setting_wifi_connect_error_panel)
    View mBottomPanel;
    @BindView(R.id.gear_animation_view)
    GearAnimationViewer mGearAnimation;

    /**
     * The network the phone rejoins after saving; if the cache has none, onCreate uses
     * getFallbackWifi.
     */
    SystemResponseData.WifiInfo reconnectWifi;
    SystemResponseData.WifiInfo wifi24;
    SystemResponseData.WifiInfo wifi50;
    SystemResponseData.WifiInfo guestWifi;
    String bandSteering;

    /**
     * Replaced on each reconnect call and cancelled on back.
     */
    private WifiReconnector reconnector;

    // which step failed ("reconnect" or "save"), used when the retry button is clicked
    String lastFailedAction;
    // whether the wifi config has been saved and the reconnect succeeded
    Boolean reconnected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wifi_reconnect_activity);
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.setting_wifi_reconnect));
        mTitleBar.showReturnButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        reconnectWifi = (SystemResponseData.WifiInfo) MemCache.getInstance().get("setting_reconnect_wifi");
        wifi24 = (SystemResponseData.WifiInfo) MemCache.getInstance().get("setting_wifi_2_4");
        wifi50 = (SystemResponseData.WifiInfo) MemCache.getInstance().get("setting_wifi_5_0");

        if (MemCache.getInstance().containsKey("setting_wifi_guest")) {
            guestWifi = (SystemResponseData.WifiInfo) MemCache.getInstance().get("setting_wifi_guest");
        } else {
            // no cached guest wifi, treat it as turned off
            guestWifi = new SystemResponseData.WifiInfo();
            guestWifi.setOn(false);
            guestWifi.name = "";
        }
        bandSteering = (String) MemCache.getInstance().get("setting_wifi_bsd");

        if (reconnectWifi == null) {
            // no wifi to reconnect to, choose one of the others as reconnect wifi
            reconnectWifi = getFallbackWifi();
        }

        // Saving starts as soon as the screen opens; reconnect runs only after a successful save.
        saveWifi();
    }

    /**
     * Tries wifi24, then wifi50, then guestWifi. onCreate sets guestWifi to a placeholder when no
     * guest value is cached, so this returns null only if the cache held null under the guest key.
     * The fallback can be that placeholder with an empty name.
     */
    private SystemResponseData.WifiInfo getFallbackWifi() {
        if (wifi24 != null) {
            return wifi24;
        } else if (wifi50 != null) {
            return wifi50;
        } else if (guestWifi != null) {
            return guestWifi;
        } else {
            return null;
        }
    }

    /**
     * Hides the failure panel and repeats the failed step; lastFailedAction is set before
     * showFailure makes the panel visible.
     */
    @OnClick(R.id.wifi_reconnect_retry)
    void onRetry() {
        mBottomPanel.setVisibility(View.GONE);
        if (lastFailedAction.equals("save")) {
            saveWifi();
        } else {
            reconnect();
        }
    }

    @OnClick(R.id.wifi_reconnect_ok)
    void onShowWifiSettings() {
        // NEW_TASK with CLEAR_TOP opens the system WiFi settings, and finish then closes this
        // screen without setting a result, so the caller gets the default canceled result.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    void saveWifi() {
        mGearAnimation.setRotating(true);
        mStateLabel.setText(R.string.tool_wifi_reconnect_state_setting);

        // The first and fifth arguments are passed as null; only band steering, wifi24, wifi50 and
        // guestWifi come from the cache.
        RouterApi3.setAllWifi(null, bandSteering, wifi24, wifi50, null, guestWifi,
                new ApiRequest.Callback2<BaseResponse>() {

                    @Override
                    public void deliverResponse(BaseResponse result) {
                        // wait for the router's wifi shutdown time before reconnecting
                        long delayMillis = TimeUnit.SECONDS.toMillis(RouterBridge.getInstance().getRouterInfo()
                                .getCapabilityValue("wifi_shutdown_wait_time", 15));
                        // The wait is the router capability wifi_shutdown_wait_time in seconds,
                        // default 15. Anything above 15000 ms is cut to 8000 when the cloud
                        // service package is installed and to 13000 otherwise. For example, 30
                        // gives 30000, which becomes 8000 or 13000, while 10 stays 10000.
                        if (delayMillis > 15000L) {
                            if (PackageUtils.isCloudServiceInstalled(WifiReconnectActivity.this)) {
                                delayMillis = 8000;
                            } else {
                                delayMillis = 13000;
                            }
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    reconnect();
                                }
                            }
                        }, delayMillis);
                        // The backup is updated right after the reconnect is scheduled, whatever
                        // the reconnect's outcome, and only wifi24 is passed.
                        SettingBackupManager.getInstance().updateWifi(wifi24);
                    }

                    @Override
                    public void deliverError(RouterError error) {
                        // Records which step retry should repeat, before the panel appears.
                        lastFailedAction = "save";
                        showFailure();
                    }
                }
        );
    }

    void reconnect() {
        mGearAnimation.setRotating(true);
        mStateLabel.setText(R.string.tool_wifi_reconnect_state_connecting);
        reconnector = new WifiReconnector(this, new WifiReconnector.Callback() {

            @Override
            public void onSuccess() {
                // The success text appears two seconds later, but reconnected is set at once, so
                // pressing back in between already returns RESULT_OK.
                mStateLabel.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                showSuccess();
                            }
                        },
                        2000);
                reconnected = true;
            }

            @Override
            public void onFailure() {
                lastFailedAction = "reconnect";
                showFailure();
            }
        });

        // reconnectWifi is null only when neither the cache nor getFallbackWifi supplied a
        // network; the screen then shows a failure toast and closes.
        if (reconnectWifi != null) {
            reconnector.connect(reconnectWifi.name, reconnectWifi.password);
        } else {
            UiHelper.showToastRes(R.string.common_setting_fail);
            finish();
        }
    }

    /**
     * Stops the gear and shows the retry panel; callers set lastFailedAction before calling this.
     */
    void showFailure() {
        mGearAnimation.setRotating(false);
        mBottomPanel.setVisibility(View.VISIBLE);
        mStateLabel.setText(R.string.tool_wifi_reconnect_state_fail);
    }

    void showSuccess() {
        mGearAnimation.setRotating(false);
        mStateLabel.setText(R.string.tool_wifi_reconnect_state_success);
    }

    @Override
    public void onBackPressed() {
        // reconnected turns true as soon as WifiReconnector reports success.
        if (reconnected) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        // This cancels the reconnector. A reconnect still waiting on the handler delay sees the
        // screen finishing and does not start.
        if (reconnector != null) {
            reconnector.cancel();
        }
        finish();
    }
}
