/*
 * Shows a waiting screen while the app sends the first Wi-Fi setup to a router, then waits for the
 * phone to rejoin the router's new network. onCreate reads names and passwords from the Intent,
 * fills the info views and, by the key_wan_mode extra, calls one RouterApi3 setup method. Its
 * callbacks lead to onBootstrapSuccess or onBootstrapFailed. After that, onResume compares the
 * current SSID, and onConnectSuccess routes by BootstrapConstants.pendingResultCode to login, a
 * caller result or auto-bind. The flags isWaiting, isRebooting and isBinding decide what back
 * does, and much state is shared through static BootstrapConstants fields.
 */
package com.xiaomi.router.account.bootstrap;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bind.BindConstants;
import com.xiaomi.router.account.bind.BindExecutor;
import com.xiaomi.router.account.login.RouterLoginActivity;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.RouterModels;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.PackageUtils;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.widget.GearAnimationViewer;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.setting.view.radar.WifiSettingRadarGuide;

import java.util.concurrent.TimeUnit;

public class WaitEffectActivity extends BootstrapActivity {
    @BindView(R.id.bootstrap_wait_effect_back)
    ImageView mBack;

    @BindView(R.id.gear_animation_view)
    GearAnimationViewer mAnimationView;

    @BindView(R.id.handle_connet_wifi)
    TextView mHandleConnetWifi;

    @BindView(R.id.bootstrap_wait_effect_info_24g_ssid)
    TextView mInfo24GSsid;
    @BindView(R.id.bootstrap_wait_effect_info_5g_ssid)
    TextView mInfo5GSsid;
    @BindView(R.id.bootstrap_wait_effect_info_5g_game_ssid)
    TextView mInfo5GGameSsid;
    @BindView(R.id.bootstrap_wait_effect_info_mesh_ssid)
    TextView mInfoMeshSsid;
    @BindView(R.id.ll_router_info_common)
    LinearLayout mInfoCommon;

    @BindView(R.id.bootstrap_wait_effect_tip1)
    TextView mTip1;
    @BindView(R.id.bootstrap_wait_effect_waiting_tip)
    TextView mTip2;

    /**
     * Names and passwords for the new network, first taken from the launching Intent;
     * onBootstrapSuccess may replace the SSIDs with names the router reports, and isRouterSsid
     * compares the phone's current SSID against them.
     */
    private String ssid24g;
    private String ssid5g;
    private String ssid5gGame;
    private String password;
    private String adminPassword;

    /**
     * Read by finishWithResult: isWaiting is true from showInitialInfo until a setup callback
     * arrives and makes back do nothing; isRebooting is set only by a successful setup and selects
     * RESULT_OK; isBinding is true from the start of an auto-bind until its outcome.
     */
    private boolean isWaiting;
    private boolean isRebooting;
    private boolean isBinding;
    /**
     * Set in onCreate from the router hardware; it decides whether the game SSID view shows, which
     * wireless relay API is called, and whether isRouterSsid also accepts the game name.
     */
    private boolean supportsGameSsid;

    /**
     * Request of the latest auto-bind; startAutoBind cancels it before starting another, so only
     * one bind is outstanding.
     */
    private ApiRequest bindRequest;
    /**
     * Created only on the setup path in onCreate, so it stays null when pendingResultCode is 4 or
     * 5; onConnectSuccess checks for null before dismissing it.
     */
    private WifiSettingRadarGuide radarGuide;

    /**
     * Becomes true when the reboot delay ends or setup fails, and only then does onResume inspect
     * the Wi-Fi connection; onDestroy clears it.
     */
    private boolean isConfigFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bootstrap_wait_effect_activity);
        ButterKnife.bind(this);
        // Computed before showInitialInfo and the setup calls, because both read it.
        supportsGameSsid = RouterModels.isRa70Model(BootstrapConstants.routerHardware);

        // Tries to turn Wi-Fi on early; the later check in onResume only acts on a connected Wi-Fi
        // network.
        checkWifiEnabled();

        Intent intent = getIntent();
        ssid24g = intent.getStringExtra("key_ssid");
        ssid5g = intent.getStringExtra("key_ssid_5g");
        ssid5gGame = intent.getStringExtra("key_ssid_5g_game");
        password = intent.getStringExtra("key_password");
        adminPassword = intent.getStringExtra("key_admin_password");
        // Overwrites the shared relay fields: relaySsid gets a localized label and relayPassword
        // the new 2.4 GHz name. Every setup call below sends these shared values to the router.
        BootstrapConstants.relaySsid = getString(R.string.bootstrap_place_home);
        BootstrapConstants.relayPassword = ssid24g;
        showInitialInfo();

        // For pendingResultCode 4 or 5 no setup request is sent. The screen goes straight to the
        // success state with the Intent's names and an empty ip, so routerIp is left as it was.
        if (BootstrapConstants.pendingResultCode == 4
                || BootstrapConstants.pendingResultCode == 5) {
            RouterLog.info3("WaitEffectActivity onCreate mesh afterSetSuccess");
            onBootstrapSuccess(ssid24g, ssid5g, ssid5g, "");
        } else {
            radarGuide = new WifiSettingRadarGuide(this);
            // A missing extra yields 0, which matches none of the branches, so no request is sent
            // and isWaiting stays true.
            int wanMode = intent.getIntExtra("key_wan_mode", 0);
            // Modes 1 and 3 use the 160 variants on mesh-capable hardware; those variants also
            // send routerInitState and may show the radar guide.
            if (wanMode == 1) {
                if (RouterModels.isMeshCapable(BootstrapConstants.routerHardware)) {
                    setDefaultModeWith160();
                } else {
                    setDefaultMode();
                }
            } else if (wanMode == 2) {
                setWirelessRelayMode();
            } else if (wanMode == 3) {
                if (RouterModels.isMeshCapable(BootstrapConstants.routerHardware)) {
                    setWiredRelayModeWith160();
                } else {
                    setWiredRelayMode();
                }
            }
        }
    }

    /**
     * Shows a toast only when Wi-Fi is off and enableWifi also returns false; when Wi-Fi is
     * already on, the short-circuit skips the enable attempt.
     */
    private void checkWifiEnabled() {
        if (!WifiUtil.isWifiEnabled2(getApplicationContext())
                && !WifiUtil.enableWifi(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), getText(R.string.wifi_open_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the animation and clearing isConfigFinished leaves no connection check pending
        // for this instance.
        mAnimationView.setRotating(false);
        isConfigFinished = false;
        super.onDestroy();
    }

    @Override
    public boolean shouldCheckRouter() {
        return false;
    }

    @OnClick(R.id.bootstrap_wait_effect_back)
    public void onBack() {
        finishWithResult();
    }

    /**
     * Puts the screen into its waiting state: back is hidden and ignored, and the setup tip is
     * shown. For codes 4 and 5 only the mesh name is shown. Otherwise the 2.4 GHz name always
     * shows, the 5 GHz name only where isNotSpecialLayout is true, and the game name only when
     * supportsGameSsid is true.
     */
    private void showInitialInfo() {
        isWaiting = true;
        isRebooting = false;
        isBinding = false;

        mBack.setVisibility(View.GONE);
        if (BootstrapConstants.pendingResultCode == 4
                || BootstrapConstants.pendingResultCode == 5) {
            mInfoCommon.setVisibility(View.GONE);
            mInfoMeshSsid.setVisibility(View.VISIBLE);
            mInfoMeshSsid.setText(ssid24g);
        } else {
            mInfoMeshSsid.setVisibility(View.GONE);
            mInfoCommon.setVisibility(View.VISIBLE);
            mInfo24GSsid.setText(ssid24g);
            if (RouterModels.isNotSpecialLayout(BootstrapConstants.routerHardware)) {
                mInfo5GSsid.setText(ssid5g);
            } else {
                mInfo5GSsid.setVisibility(View.GONE);
            }
            if (supportsGameSsid)
                mInfo5GGameSsid.setText(ssid5gGame);
            else
                mInfo5GGameSsid.setVisibility(View.GONE);
        }
        mTip2.setText(R.string.bootstrap_wait_effect_setting);
    }

    /**
     * Setup for wanMode 1 on hardware without mesh support. Each callback first drops results that
     * arrive after the activity is destroyed or finishing, since the handlers below change views.
     */
    private void setDefaultMode() {
        RouterLog.info3("WaitEffectActivity setDefaultMode ip:" + BootstrapConstants.routerIp);
        RouterApi3.initRouter(
                BootstrapConstants.routerIp,
                BootstrapConstants.wanType,
                BootstrapConstants.relayPassword,
                BootstrapConstants.relaySsid,
                ssid24g,
                password,
                adminPassword,
                new ApiRequest.Callback2<SystemResponseData.BootstrapResult>() {
                    @Override
                    public void onSuccess(SystemResponseData.BootstrapResult result) {
                        RouterLog.info3("WaitEffectActivity setDefaultMode is success");
                        if (isActivityDestroyed() || isFinishing()) {
                            return;
                        }
                        // result.ssid5G is passed both as the 5 GHz name and as the game name;
                        // onBootstrapSuccess appends _Game to the latter.
                        onBootstrapSuccess(result.ssid, result.ssid5G, result.ssid5G, result.ip);
                    }

                    @Override
                    public void onError(RouterError error) {
                        RouterLog.error3("WaitEffectActivity setDefaultMode is Failure");
                        if (isActivityDestroyed() || isFinishing()) {
                            return;
                        }
                        onBootstrapFailed(false);
                    }
                });
    }

    /**
     * Same flow as setDefaultMode, but it also sends routerInitState.
     */
    private void setDefaultModeWith160() {
        RouterLog.info3("WaitEffectActivity setDefaultMode ip:" + BootstrapConstants.routerIp);
        RouterApi3.initRouterWithBw160(
                BootstrapConstants.routerIp,
                BootstrapConstants.wanType,
                BootstrapConstants.relayPassword,
                BootstrapConstants.relaySsid,
                BootstrapConstants.routerInitState,
                ssid24g,
                password,
                adminPassword,
                new ApiRequest.Callback2<SystemResponseData.BootstrapResult>() {
                    @Override
                    public void onSuccess(SystemResponseData.BootstrapResult result) {
                        RouterLog.info3("WaitEffectActivity setDefaultModeWith160 is success");
                        if (isActivityDestroyed() || isFinishing()) {
                            return;
                        }
                        onBootstrapSuccess(result.ssid, result.ssid5G, result.ssid5G, result.ip);
                        // The radar guide appears only when routerInitState is exactly the string
                        // 1. A null state simply does not match, because equals is called on the
                        // literal.
                        if ("1".equals(BootstrapConstants.routerInitState))
                            radarGuide.showGuide();
                    }

                    @Override
                    public void onError(RouterError error) {
                        RouterLog.error3("WaitEffectActivity setDefaultModeWith160 is Failure");
                        if (isActivityDestroyed() || isFinishing()) {
                            return;
                        }
                        onBootstrapFailed(false);
                    }
                });
    }

    /**
     * Reads the upstream network details from the Intent: missing int extras become 0 and missing
     * strings null, and the hardware value comes from the key_encryption extra. Both branches
     * report failure with supportWireless true, which selects a different failure tip.
     */
    private void setWirelessRelayMode() {
        Intent intent = getIntent();
        String relaySsid = intent.getStringExtra("key_relay_ssid");
        String relayPassword = intent.getStringExtra("key_relay_password");
        String relayEnctype = intent.getStringExtra("key_relay_enctype");
        String relayEncryption = intent.getStringExtra("key_relay_encryption");
        int relayChannel = intent.getIntExtra("key_relay_channel", 0);
        int relayBandwidth = intent.getIntExtra("key_relay_bandwidth", 0);
        String relayWifiBand = intent.getStringExtra("key_relay_band");
        String routerHardware = intent.getStringExtra("key_encryption");
        RouterLog.info3("WaitEffectActivity setWirelessRelayMode ip:" + BootstrapConstants.routerIp);
        // Models with a game SSID use setRouterWifiAp, which also carries ssid5gGame. Other models
        // use initWifiAp without it.
        if (supportsGameSsid) {
            RouterApi3.setRouterWifiAp(
                    BootstrapConstants.routerIp,
                    BootstrapConstants.wanType,
                    BootstrapConstants.relayPassword,
                    BootstrapConstants.relaySsid,
                    relaySsid,
                    relayPassword,
                    relayEnctype,
                    relayEncryption,
                    relayChannel,
                    relayBandwidth,
                    relayWifiBand,
                    ssid24g,
                    ssid5g,
                    ssid5gGame,
                    password,
                    routerHardware,
                    adminPassword,
                    new ApiRequest.Callback2<SystemResponseData.BootstrapResult>() {
                        @Override
                        public void onSuccess(SystemResponseData.BootstrapResult result) {
                            if (isActivityDestroyed() || isFinishing()) {
                                return;
                            }
                            onBootstrapSuccess(result.ssid, result.ssid5G, result.ssid5G, result.ip);
                        }

                        @Override
                        public void onError(RouterError error) {
                            if (isActivityDestroyed() || isFinishing()) {
                                return;
                            }
                            onBootstrapFailed(true);
                        }
                    });
        } else {
            RouterApi3.initWifiAp(
                    BootstrapConstants.routerIp,
                    BootstrapConstants.wanType,
                    BootstrapConstants.relayPassword,
                    BootstrapConstants.relaySsid,
                    relaySsid,
                    relayPassword,
                    relayEnctype,
                    relayEncryption,
                    relayChannel,
                    relayBandwidth,
                    relayWifiBand,
                    ssid24g,
                    ssid5g,
                    password,
                    routerHardware,
                    adminPassword,
                    new ApiRequest.Callback2<SystemResponseData.BootstrapResult>() {
                        @Override
                        public void onSuccess(SystemResponseData.BootstrapResult result) {
                            if (isActivityDestroyed() || isFinishing()) {
                                return;
                            }
                            onBootstrapSuccess(result.ssid, result.ssid5G, result.ssid5G, result.ip);
                        }

                        @Override
                        public void onError(RouterError error) {
                            if (isActivityDestroyed() || isFinishing()) {
                                return;
                            }
                            onBootstrapFailed(true);
                        }
                    });
        }
    }

    /**
     * Setup for wanMode 3 on hardware without mesh support; unlike the 160 variant, it sends no
     * routerInitState and never shows the radar guide.
     */
    private void setWiredRelayMode() {
        RouterLog.info3("WaitEffectActivity setWiredRelayMode ip:" + BootstrapConstants.routerIp);
        RouterApi3.initLanAp(
                BootstrapConstants.routerIp,
                BootstrapConstants.wanType,
                BootstrapConstants.relayPassword,
                BootstrapConstants.relaySsid,
                ssid24g,
                password,
                adminPassword,
                new ApiRequest.Callback2<SystemResponseData.BootstrapResult>() {
                    @Override
                    public void onSuccess(SystemResponseData.BootstrapResult result) {
                        if (isActivityDestroyed() || isFinishing()) {
                            return;
                        }
                        onBootstrapSuccess(result.ssid, result.ssid5G, result.ssid5G, result.ip);
                    }

                    @Override
                    public void onError(RouterError error) {
                        if (isActivityDestroyed() || isFinishing()) {
                            return;
                        }
                        onBootstrapFailed(false);
                    }
                });
    }

    private void setWiredRelayModeWith160() {
        RouterLog.info3("WaitEffectActivity setWiredRelayMode ip:" + BootstrapConstants.routerIp);
        RouterApi3.initLanApWithBw160(
                BootstrapConstants.routerIp,
                BootstrapConstants.wanType,
                BootstrapConstants.relayPassword,
                BootstrapConstants.relaySsid,
                BootstrapConstants.routerInitState,
                ssid24g,
                password,
                adminPassword,
                new ApiRequest.Callback2<SystemResponseData.BootstrapResult>() {
                    @Override
                    public void onSuccess(SystemResponseData.BootstrapResult result) {
                        if (isActivityDestroyed() || isFinishing()) {
                            return;
                        }
                        onBootstrapSuccess(result.ssid, result.ssid5G, result.ssid5G, result.ip);
                        if ("1".equals(BootstrapConstants.routerInitState))
                            radarGuide.showGuide();
                    }

                    @Override
                    public void onError(RouterError error) {
                        if (isActivityDestroyed() || isFinishing()) {
                            return;
                        }
                        onBootstrapFailed(false);
                    }
                });
    }

    /**
     * Enters the rebooting state: back becomes visible and now finishes with RESULT_OK. Non-empty
     * names and ip from the router overwrite the current ones, while empty values keep what the
     * Intent gave. After a delay, onRebootFinished enables the connection check in onResume.
     */
    private void onBootstrapSuccess(String ssid24g, String ssid5g, String ssid5gGame, String ip) {
        isWaiting = false;
        isRebooting = true;
        mBack.setVisibility(View.VISIBLE);
        mHandleConnetWifi.setVisibility(View.GONE);
        mTip2.setText(R.string.bootstrap_wait_effect_reboot_wifi);
        if (!TextUtils.isEmpty(ssid24g))
            this.ssid24g = ssid24g;
        if (!TextUtils.isEmpty(ssid5g))
            this.ssid5g = ssid5g;
        // The stored game name is the given value plus _Game; for example, a 5 GHz name of Home_5G
        // gives Home_5G_Game.
        if (!TextUtils.isEmpty(ssid5gGame))
            this.ssid5gGame = ssid5gGame + "_Game";
        if (!TextUtils.isEmpty(ip)) {
            BootstrapConstants.routerIp = ip;
        }

        BootstrapConstants.relayWifiList = null;
        // waitSeconds holds milliseconds: the router's wifi_restart_time capability, default 5, is
        // read as seconds. A value of 8 gives 8000 ms. A value of 20 gives 20000 ms, which is over
        // 15000, so it is replaced by 5000 or 10000 depending on an installed-package check.
        long waitSeconds = TimeUnit.SECONDS.toMillis(RouterBridge.getInstance().getRouterInfo().getCapabilityValue("wifi_restart_time", 5));
        if (waitSeconds > TimeUnit.SECONDS.toMillis(15)) {
            waitSeconds = PackageUtils.isMiCloudInstalled(this)
                    ? TimeUnit.SECONDS.toMillis(5)
                    : TimeUnit.SECONDS.toMillis(10);
        }
        UiHelper.showToastRes(R.string.toast_waiting_wifi_reboot);
        // Posting through a view runs onRebootFinished on the main thread, where it may touch
        // views.
        mTip2.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRebootFinished();
            }
        }, waitSeconds);
    }

    /**
     * Stops the animation and lets onResume start checking the connection; isRebooting stays true,
     * so leaving now still returns RESULT_OK.
     */
    private void onRebootFinished() {
        isConfigFinished = true;
        mTip2.setText(R.string.toast_set_wifi_success);
        mAnimationView.setRotating(false);
    }

    /**
     * Ends waiting without entering the rebooting state, so back is allowed but finishWithResult
     * returns RESULT_CANCELED. isConfigFinished is still set, so onResume will still compare the
     * current SSID.
     */
    private void onBootstrapFailed(boolean supportWireless) {
        mAnimationView.setRotating(false);
        isConfigFinished = true;
        isWaiting = false;
        isRebooting = false;
        mBack.setVisibility(View.VISIBLE);
        mTip2.setText(supportWireless ? R.string.toast_set_wifi_success_wireless : R.string.bootstrap_wait_effect_setting_failed);
    }

    /**
     * Called from onResume once the phone is on one of the new SSIDs. Codes 0, 1 and 4 open router
     * login. Code 2 hands login or bind details back to the caller, depending on
     * pendingResultFlag. Codes 3 and 5 start auto-bind, and any other code does nothing.
     */
    private void onConnectSuccess() {
        BootstrapConstants.isBootstrapRunning = false;
        WifiSettingRadarGuide radarGuide = this.radarGuide;
        if (radarGuide != null) {
            radarGuide.dismiss();
        }

        RouterLog.info7("WaitEffectActivity onConnectSuccess, source is {}, ip is{}",
                BootstrapConstants.pendingResultCode, BootstrapConstants.routerIp);
        switch (BootstrapConstants.pendingResultCode) {
            case 0:
                startRouterLogin();
                break;
            case 1:
                startRouterLogin();
                break;
            case 2: {
                Intent result = new Intent();
                if (!BootstrapConstants.pendingResultFlag) {
                    result.putExtra("result_continue_login", true);
                } else {
                    result.putExtra("result_continue_bind", true);
                }
                result.putExtra("result_country_code", BootstrapConstants.routerCountryCode);
                result.putExtra("result_ip", BootstrapConstants.routerIp);
                result.putExtra("result_password", adminPassword);
                setResult(RESULT_OK, result);
                finish();
                break;
            }
            case 3:
            case 5:
                startAutoBind();
                break;
            case 4:
                startRouterLogin();
                break;
        }
    }

    /**
     * Opens the login screen with the router ip and admin password so it can bind on its own. It
     * also finishes this screen with result_continue_login true for the caller.
     */
    private void startRouterLogin() {
        mTip2.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.setClass(this, RouterLoginActivity.class);
        intent.putExtra("key_no_back", true);
        intent.putExtra("key_country_code", BootstrapConstants.routerCountryCode);
        intent.putExtra("key_auto_bind", true);
        intent.putExtra("key_bind_ip", BootstrapConstants.routerIp);
        intent.putExtra("key_bind_password", adminPassword);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        Intent result = new Intent();
        result.putExtra("result_continue_login", true);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Binding requires the country code to pass BindConstants.isValidIp. When it fails, the tips
     * ask for another country, tapping mTip2 opens country selection, and isBinding stays false so
     * back still works.
     */
    private void startAutoBind() {
        if (!BindConstants.isValidIp(BootstrapConstants.routerCountryCode)) {
            mTip1.setVisibility(View.VISIBLE);
            mTip1.setText(R.string.bind_deny_for_server_locale_1);
            mTip2.setText(R.string.bind_deny_for_server_locale_2);
            mTip2.setTextColor(getResources().getColor(R.color.common_textcolor_8));
            mTip2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCountrySelect();
                }
            });
            return;
        }

        isBinding = true;
        mTip2.setText(R.string.common_binding);
        showLoading(getString(R.string.common_binding_waiting), false);

        // Cancels an earlier bind, for example one started when onResume reached onConnectSuccess
        // on a previous resume.
        if (bindRequest != null) {
            bindRequest.cancel();
            bindRequest = null;
        }
        BindExecutor executor = new BindExecutor(BootstrapConstants.routerIp, adminPassword, new BindExecutor.BindCallback() {
            @Override
            public void onSuccess(String routerId, String routerName) {
                if (isActivityDestroyed() || isFinishing())
                    return;

                // Only a successful bind clears the bind-nothing flag before opening the main
                // screen with the router's id and name.
                RouterBridge.getInstance().setBindNothing(false);
                dismissLoading();
                openMainWithRouter(routerId, routerName);
            }

            @Override
            public void onError(BindExecutor.Error error) {
                if (isActivityDestroyed() || isFinishing())
                    return;

                dismissLoading();
                RouterLog.error3("WaitEffectActivity autoBind onFailure： " + error.name());
                Toast.makeText(WaitEffectActivity.this, R.string.bootstrap_wait_effect_bind_failed, Toast.LENGTH_SHORT).show();

                // A failed bind still leaves for the main screen, only without router extras.
                openMainWithRouter(null, null);
            }
        });
        bindRequest = executor.checkRouterInitStatus();
    }

    /**
     * Asks MainActivity, with action 10, to open country selection, passing the router's country
     * code as the recommendation.
     */
    private void openCountrySelect() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_intent_action", 10);
        intent.putExtra("target_activity", "com.xiaomi.router.account.login.SelectCountryActivity");
        intent.putExtra("key_recommend", BootstrapConstants.routerCountryCode);
        intent.putExtra("key_in_main", true);
        startActivity(intent);
    }

    /**
     * Resets isBinding so back works again; router id and name are added only when the id is
     * non-empty, so a failed bind sends action 2 alone.
     */
    private void openMainWithRouter(String routerId, String routerName) {
        isBinding = false;
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_intent_action", 2);

        if (!TextUtils.isEmpty(routerId)) {
            intent.putExtra("result_router_id", routerId);
            intent.putExtra("result_router_name", routerName);
        }

        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Back does nothing while isWaiting is true. Code 1 adds a false continue flag only after
     * success, and code 2 adds one chosen by pendingResultFlag. Codes 3 and 5 stay on screen with
     * a toast while binding. The ip is always added, and the result is RESULT_OK only when
     * isRebooting is true.
     */
    private void finishWithResult() {
        if (isWaiting)
            return;
        Intent result = new Intent();
        switch (BootstrapConstants.pendingResultCode) {
            case 0:
                break;
            case 1:
                if (isRebooting) {
                    result.putExtra("result_continue_login", false);
                }
                break;
            case 2:
                if (BootstrapConstants.pendingResultFlag) {
                    result.putExtra("result_continue_bind", false);
                } else {
                    result.putExtra("result_continue_login", false);
                }
                break;
            case 3:
            case 5:
                if (isBinding) {
                    Toast.makeText(this, R.string.common_binding_waiting, Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            default:
                RouterLog.warn8("Bootstrap wait effect, source is {}", BootstrapConstants.pendingResultCode);
                break;
        }
        result.putExtra("ip", BootstrapConstants.routerIp);
        setResult(isRebooting ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }

    /**
     * Matches the current SSID against the 2.4 GHz and 5 GHz names, each bare or in double quotes
     * as WifiInfo may report it. On game-capable models, the 5 GHz name plus _Game is also
     * accepted. With ssid5g Home_5G, that accepts Home_5G, "Home_5G", Home_5G_Game and
     * "Home_5G_Game". An empty or null SSID never matches.
     */
    private boolean isRouterSsid(String currentSsid) {
        if (TextUtils.isEmpty(currentSsid))
            return false;
        String newSsid = ssid24g;
        String newSsidQuotes = "\"" + ssid24g + "\"";
        String newSsid5g = ssid5g;
        String newSsid5gQuotes = "\"" + ssid5g + "\"";
        String newSsid5gGame = ssid5g + "_Game";
        String newSsid5gGameQuotes = "\"" + newSsid5gGame + "\"";
        if (supportsGameSsid)
            return currentSsid.equals(newSsid)
                    || currentSsid.equals(newSsidQuotes)
                    || currentSsid.equals(newSsid5g)
                    || currentSsid.equals(newSsid5gQuotes)
                    || currentSsid.equals(newSsid5gGame)
                    || currentSsid.equals(newSsid5gGameQuotes);
        else
            return currentSsid.equals(newSsid)
                    || currentSsid.equals(newSsidQuotes)
                    || currentSsid.equals(newSsid5g)
                    || currentSsid.equals(newSsid5gQuotes);
    }

    @Override
    protected void onResume() {
        // The check runs on every resume once configuration has finished. Only an active,
        // connected Wi-Fi network is examined, and any other state passes silently. A non-matching
        // SSID shows the reconnect-failed toast, and the user stays on this screen.
        if (isConfigFinished) {
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                boolean wifiConnected = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
                boolean isConnected = networkInfo.getState() == NetworkInfo.State.CONNECTED;
                if (wifiConnected && isConnected) {
                    WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        String currentSsid = wifiInfo.getSSID();
                        if (isRouterSsid(currentSsid)) {
                            onConnectSuccess();
                        } else {
                            UiHelper.showToast(getString(R.string.bootstrap_wait_effect_reconnect_failed_3));
                        }
                    }
                }
            }
        }
        super.onResume();
    }
}
