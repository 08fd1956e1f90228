/*
 * Shows the router migration options (extend, replace, restore and bootstrap) as checkable rows
 * and runs the selected one when the MultiButton's right button is pressed. The source router
 * comes from intent extras, checked in a fixed priority: an IP with init info, then miwifiInfo,
 * then migrateWifiInfo. onCreate hides rows, fills the header and preselects a mode. When the
 * router's IP is not yet known, restore and bootstrap go through connectToWifi and an optional
 * confirm dialog to a WifiConnectExecutor, then to checkMiwifi. checkMiwifi stores the gateway's
 * init info and calls startRestore or startBootstrap again. Before starting the next screen, data
 * is handed over through static MigrateHelper fields, and MigrateHelper.migrateEnabled stays true
 * while this activity exists.
 */
package com.xiaomi.router.account.migrate;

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

import com.xiaomi.router.R;
import com.xiaomi.router.account.bind.MiwifiInfo;
import com.xiaomi.router.account.bootstrap.BootstrapLauncher;
import com.xiaomi.router.account.bootstrap.BootstrapConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData.MigrateWifiInfo;
import com.xiaomi.router.common.api.model.SystemResponseData.RouterInitInfo;
import com.xiaomi.router.common.api.model.SystemResponseData.RouterLoginInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.RouterModels;
import com.xiaomi.router.common.application.WifiConnectExecutor;
import com.xiaomi.router.common.util.SsidHelper;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.widget.MultiButton;
import com.xiaomi.router.common.widget.TitleDescriptionAndChecker;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

/**
 * The left button closes the screen, and the right button runs whichever mode currentMode holds.
 */
public class MigrateModeActivity extends MigrateBaseActivity implements MultiButton.OnMultiButtonClickListener {

    /**
     * currentMode starts at 0, which matches none of these, so the first switchMode has no
     * previous row to uncheck.
     */
    private static final int MODE_EXTEND = 1;
    private static final int MODE_REPLACE = 2;
    private static final int MODE_RESTORE = 3;
    private static final int MODE_BOOTSTRAP = 4;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.migrate_mode_image)
    ImageView mImage;
    @BindView(R.id.migrate_mode_name)
    TextView mName;

    @BindView(R.id.migrate_mode_extend)
    TitleDescriptionAndChecker mExtend;
    @BindView(R.id.migrate_mode_replace)
    TitleDescriptionAndChecker mReplace;
    @BindView(R.id.migrate_mode_restore)
    TitleDescriptionAndChecker mRestore;
    @BindView(R.id.migrate_mode_bootstrap)
    TitleDescriptionAndChecker mBootstrap;
    @BindView(R.id.migrate_mode_button)
    MultiButton mMultiButton;

    /**
     * routerIp and routerInitInfo are either both set from the intent or both filled in later by
     * checkMiwifi, and several methods test them as a pair.
     */
    private String routerIp;
    private RouterInitInfo routerInitInfo;
    private MiwifiInfo miwifiInfo;
    private MigrateWifiInfo migrateWifiInfo;
    private int currentMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is raised for the whole lifetime of this screen and cleared again in onDestroy.
        MigrateHelper.migrateEnabled = true;

        setContentView(R.layout.migrate_mode_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.migrate_set_router))
                .showReturnButton();
        // The replace row's texts use the name of the router currently held by RouterBridge, not
        // the name of the router being migrated.
        mReplace.setTitle(getString(R.string.migrate_mode_replace, RouterBridge.getInstance().getRouterInfo().routerName));
        mReplace.setDescription(
                getString(R.string.migrate_mode_replace_description, RouterBridge.getInstance().getRouterInfo().routerName));
        mMultiButton.setOnMultiButtonClickListener(this);

        // Any of these extras may be missing, and every later branch tests them in the same
        // priority order.
        routerIp = getIntent().getStringExtra("key_router_ip");
        routerInitInfo = (RouterInitInfo) getIntent().getSerializableExtra("key_router_init_info");
        miwifiInfo = (MiwifiInfo) getIntent().getSerializableExtra("key_miwifi_info");
        migrateWifiInfo = (MigrateWifiInfo) getIntent().getSerializableExtra("key_migrate_wifi_info");
        // Only under this condition can the replace row survive, and then only if migrateWifiInfo
        // was passed; the extend row is hidden on both paths.
        if (BootstrapConstants.pendingResultCode == 3
                && RouterBridge.getInstance().getRouterInfo().hasCapability("wifi_scan_and_connect")) {
            if (migrateWifiInfo == null) {
                mReplace.setVisibility(View.GONE);
            }

            mExtend.setVisibility(View.GONE);
        } else {
            mExtend.setVisibility(View.GONE);
            mReplace.setVisibility(View.GONE);
        }
        // These two modes are hidden regardless of the checks above
        mReplace.setVisibility(View.GONE);
        mRestore.setVisibility(View.GONE);

        // This runs after the visibility changes because initCurrentMode reads row visibility to
        // choose the default mode.
        updateRouterInfoViews();
        initCurrentMode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wifiConnector != null) {
            wifiConnector.stop();
            wifiConnector = null;
        }
        MigrateHelper.migrateEnabled = false;
    }

    @OnClick(R.id.migrate_mode_extend)
    void onExtend() {
        switchMode(MODE_EXTEND);
    }

    @OnClick(R.id.migrate_mode_replace)
    void onReplace() {
        switchMode(MODE_REPLACE);
    }

    @OnClick(R.id.migrate_mode_restore)
    void onRestore() {
        switchMode(MODE_RESTORE);
    }

    @OnClick(R.id.migrate_mode_bootstrap)
    void onBootstrap() {
        switchMode(MODE_BOOTSTRAP);
    }

    /**
     * The same source priority as elsewhere applies. miwifiInfo carries no hardware, so the fixed
     * model string is passed to the icon lookup. An empty image or ssid leaves the layout's
     * default icon or text in place.
     */
    private void updateRouterInfoViews() {
        String image = null;
        String ssid = null;
        if (routerIp != null && routerInitInfo != null) {
            image = routerInitInfo.hardware;
            ssid = routerInitInfo.routerName;
        } else if (miwifiInfo != null) {
            image = "Unknown";
            ssid = miwifiInfo.ssid;
        } else if (migrateWifiInfo != null) {
            image = migrateWifiInfo.hardware;
            ssid = migrateWifiInfo.ssid;
        }

        if (!TextUtils.isEmpty(image)) {
            mImage.setImageResource(RouterModels.getCommonRealismIcon(image));
        }
        if (!TextUtils.isEmpty(ssid)) {
            mName.setText(SsidHelper.normalizeSsid(ssid));
        }
    }

    /**
     * Picks the default mode from the same source priority and falls back to bootstrap when the
     * preferred row is hidden. For example, with only migrateWifiInfo and both the extend and
     * replace rows gone, the result is MODE_BOOTSTRAP.
     */
    private void initCurrentMode() {
        if (routerIp != null && routerInitInfo != null) {
            if (RouterModels.isNotR1Or2D(routerInitInfo.hardware)
                    && routerInitInfo.hasCapability("replacement_assistant")) {
                // onCreate always hides mRestore, so this resolves to MODE_BOOTSTRAP.
                switchMode(mRestore.getVisibility() == View.VISIBLE ? MODE_RESTORE : MODE_BOOTSTRAP);
            } else {
                switchMode(MODE_BOOTSTRAP);
            }
        } else if (miwifiInfo != null) {
            switchMode(mRestore.getVisibility() == View.VISIBLE ? MODE_RESTORE : MODE_BOOTSTRAP);
        } else if (migrateWifiInfo != null) {
            switchMode(mExtend.getVisibility() == View.VISIBLE ? MODE_EXTEND
                    : mReplace.getVisibility() == View.VISIBLE ? MODE_REPLACE
                    : MODE_BOOTSTRAP);
        } else {
            startBootstrap();
        }
        startBootstrap();
    }

    /**
     * Selecting the current mode again does nothing. Otherwise the old row is unchecked before the
     * new one is checked.
     */
    private void switchMode(int mode) {
        if (currentMode == mode) {
            return;
        }
        updateCheckerState(getCheckerForMode(currentMode), false);
        updateCheckerState(getCheckerForMode(mode), true);
        // currentMode changes even when the row for the new mode is hidden, so onRightClick still
        // runs that mode.
        currentMode = mode;
    }

    /**
     * Returns null for 0 or any unknown value, and updateCheckerState ignores null.
     */
    private TitleDescriptionAndChecker getCheckerForMode(int mode) {
        switch (mode) {
            case MODE_EXTEND:
                return mExtend;
            case MODE_REPLACE:
                return mReplace;
            case MODE_RESTORE:
                return mRestore;
            case MODE_BOOTSTRAP:
                return mBootstrap;
            default:
                return null;
        }
    }

    /**
     * Hidden rows keep their state untouched. A checked row gets text colour 5, and an unchecked
     * row goes back to text colour 1.
     */
    private void updateCheckerState(TitleDescriptionAndChecker checkerAndTitle, boolean on) {
        if (checkerAndTitle != null && checkerAndTitle.getVisibility() == View.VISIBLE) {
            checkerAndTitle.setChecked(on);
            checkerAndTitle.setTitleTextColor(on ? getResources().getColor(R.color.common_textcolor_5) :
                    getResources().getColor(R.color.common_textcolor_1));
        }
    }

    /**
     * The dialog is created lazily and reused for every waiting step, and each step only replaces
     * its message.
     */
    private CombinedProgressDialog progressDialog;

    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(this);
            progressDialog.setIndeterminate(true);
            // The dialog cannot be cancelled by the user, so only dismissProgress, called from the
            // result callbacks, closes it.
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        // Consecutive calls, such as connecting and then checking, update the message of the open
        // dialog instead of showing a second one.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    /**
     * While currentMode is still 0, no case matches and nothing happens.
     */
    @Override
    public void onRightClick() {
        switch (currentMode) {
            case MODE_EXTEND:
                startExtend();
                break;
            case MODE_REPLACE:
                startReplace();
                break;
            case MODE_RESTORE:
                startRestore();
                break;
            case MODE_BOOTSTRAP:
                startBootstrap();
                break;
        }
    }

    /**
     * Extend needs migrateWifiInfo and a logged-in RouterBridge. The Wi-Fi info reaches
     * ExtendNetworkActivity through a static MigrateHelper field, because the intent carries no
     * extras.
     */
    private void startExtend() {
        if (migrateWifiInfo != null) {
            if (!RouterBridge.getInstance().isLoggedIn()) {
                showMessageDialog(getString(R.string.common_need_local_access));
            } else {
                MigrateHelper.migrateWifiInfo = migrateWifiInfo;
                Intent intent = new Intent(this, ExtendNetworkActivity.class);
                startActivityForResult(intent, 502);
            }
        } else {
            showNotSupportDialog(true);
        }
    }

    /**
     * Asks the router held by RouterBridge to join the network described by migrateWifiInfo, using
     * its encryption type, band and channel. On success it sets pendingStep to 1 and opens
     * SelectContentActivity; on failure it shows a toast with the error message.
     */
    private void startReplace() {
        if (migrateWifiInfo != null) {
            if (!RouterBridge.getInstance().isLoggedIn()) {
                showMessageDialog(getString(R.string.common_need_local_access));
            } else {
                showProgress(getString(R.string.migrate_authorize_connecting, migrateWifiInfo.ssid));
                RouterApi3.extendWifiConnectInitedRouter(
                        null,
                        migrateWifiInfo.ssid,
                        "",
                        migrateWifiInfo.enctype,
                        migrateWifiInfo.encryption,
                        migrateWifiInfo.band,
                        migrateWifiInfo.channel,
                        "admin",
                        "admin",
                        new ApiRequest.Callback2<BaseResponse>() {
                            @Override
                            public void deliverResponse(BaseResponse response) {
                                dismissProgress();
                                MigrateHelper.pendingStep = 1;
                                MigrateHelper.migrateWifiInfo = migrateWifiInfo;
                                Intent intent = new Intent(MigrateModeActivity.this, SelectContentActivity.class);
                                startActivityForResult(intent, 508);
                            }

                            @Override
                            public void deliverError(RouterError error) {
                                dismissProgress();
                                UiHelper.showToastRes(error.getMsg());
                            }
                        }
                );
            }
        } else {
            showNotSupportDialog(false);
        }
    }

    /**
     * Checks in order. Without wifi_scan_and_connect the first message is shown. Without the
     * capability for this mode (extend_network for extend, replacement_assistant otherwise) the
     * second is shown. Otherwise the dialog asks for local access. && binds tighter than ||, so
     * the middle test reads as (extend case) || (replace case).
     */
    private void showNotSupportDialog(boolean isExtend) {
        if (!RouterBridge.getInstance().getRouterInfo().hasCapability("wifi_scan_and_connect")) {
            showMessageDialog(getString(R.string.migrate_not_support_1,
                    RouterBridge.getInstance().getRouterInfo().routerName));
        } else if (isExtend && !RouterBridge.getInstance().getRouterInfo().hasCapability("extend_network")
                || !isExtend && !RouterBridge.getInstance().getRouterInfo().hasCapability("replacement_assistant")) {
            showMessageDialog(getString(R.string.migrate_not_support_2,
                    RouterBridge.getInstance().getRouterInfo().routerName));
        } else {
            showMessageDialog(getString(R.string.migrate_need_local_access));
        }
    }

    /**
     * The single button has a null listener, so it only closes the dialog.
     */
    private void showMessageDialog(String message) {
        new MLAlertDialog.MLAlertBuilder(this)
                .setTitleRes(R.string.common_hint)
                .setMessage(message)
                .setPositiveButton(R.string.common_i_know_button, null)
                .show();
    }

    /**
     * With a known router, the model and the replacement_assistant capability are checked before
     * logging in. Otherwise a Wi-Fi connection is made first, and checkMiwifi re-enters here with
     * routerIp set. If no source was passed, nothing happens.
     */
    private void startRestore() {
        if (routerIp != null && routerInitInfo != null) {
            if (!RouterModels.isNotR1Or2D(routerInitInfo.hardware)) {
                showMessageDialog(getString(R.string.migrate_not_support_1, routerInitInfo.routerName));
            } else if (!routerInitInfo.hasCapability("replacement_assistant")) {
                showMessageDialog(getString(R.string.migrate_not_support_2, routerInitInfo.routerName));
            } else {
                loginToRouter();
            }
        } else if (miwifiInfo != null) {
            connectToWifi(miwifiInfo.ssid, false);
        } else if (migrateWifiInfo != null) {
            connectToWifi(migrateWifiInfo.ssid, false);
        }
    }

    /**
     * Logs in to routerIp. On success it sets pendingStep to 0, stores the address and the login
     * results in MigrateHelper, and opens PowerConfirmActivity. An error closes the dialog and
     * shows an error toast.
     */
    private void loginToRouter() {
        showProgress(getString(R.string.common_waiting));
        RouterApi3.login(
                routerIp,
                "admin",
                "admin",
                new ApiRequest.Callback2<RouterLoginInfo>() {
                    @Override
                    public void deliverResponse(RouterLoginInfo routerLoginInfo) {
                        dismissProgress();
                        MigrateHelper.pendingStep = 0;
                        MigrateHelper.routerAddress = routerIp;
                        MigrateHelper.routerToken = routerInitInfo.routerName;
                        MigrateHelper.routerSsid = routerLoginInfo.token;
                        Intent intent = new Intent(MigrateModeActivity.this, PowerConfirmActivity.class);
                        startActivityForResult(intent, 504);
                    }

                    @Override
                    public void deliverError(RouterError error) {
                        dismissProgress();
                        UiHelper.showErrorToast(error);
                    }
                }
        );
    }

    /**
     * A known router is handed straight to BootstrapLauncher. Otherwise the phone first joins the
     * source network, and checkMiwifi returns here with routerIp filled in.
     */
    private void startBootstrap() {
        if (routerIp != null && routerInitInfo != null) {
            BootstrapLauncher.startBootstrap(this, routerIp, routerInitInfo);
            // finish removes this screen, so leaving the bootstrap flow does not come back to it.
            finish();
        } else if (miwifiInfo != null) {
            connectToWifi(miwifiInfo.ssid, true);
        } else if (migrateWifiInfo != null) {
            connectToWifi(migrateWifiInfo.ssid, true);
        }
    }

    /**
     * If the phone is already on the target SSID, the confirm dialog and the connect step are
     * skipped. ssid must not be null, since equals is called on it.
     */
    private void connectToWifi(String ssid, boolean isBootstrap) {
        String connectedSsid = WifiUtil.getCurrentSsid(MigrateModeActivity.this);
        if (ssid.equals(connectedSsid)) {
            checkMiwifi(isBootstrap);
        } else {
            showConnectConfirm(ssid, isBootstrap);
        }
    }

    /**
     * Cancel only closes the dialog, while OK starts the connection.
     */
    private void showConnectConfirm(String ssid, boolean isBootstrap) {
        new MLAlertDialog.MLAlertBuilder(this)
                .setTitleRes(R.string.common_hint)
                .setMessage(getString(R.string.migrate_connect_wifi_tip, ssid))
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        connectWifi(ssid, isBootstrap);
                    }
                })
                .show();
    }

    /**
     * Built on first use and stopped in onDestroy. Its listener captures the ssid and isBootstrap
     * of that first connectWifi call.
     */
    private WifiConnectExecutor wifiConnector;

    private void connectWifi(final String ssid, final boolean isBootstrap) {
        if (wifiConnector == null) {
            wifiConnector = new WifiConnectExecutor(this, new WifiConnectExecutor.Listener() {
                @Override
                public void onSuccess() {
                    checkMiwifi(isBootstrap);
                }

                @Override
                public void onFailure() {
                    onConnectFailed(ssid);
                }
            });
        }
        showProgress(getString(R.string.bind_connecting));
        wifiConnector.connect(ssid, "");
    }

    /**
     * Asks the current gateway for its init info without logging in. A reply is accepted only when
     * init is 0 and routerName is non-empty. The gateway then becomes routerIp, so the
     * startRestore or startBootstrap call below takes its known-router branch and does not loop
     * back to connecting.
     */
    private void checkMiwifi(final boolean isBootstrap) {
        showProgress(getString(R.string.bind_checking));
        final String gatewayIp = WifiUtil.getGatewayIp(MigrateModeActivity.this);
        RouterApi3.getInitInfoNoAuth(
                gatewayIp,
                new ApiRequest.Callback2<RouterInitInfo>() {
                    @Override
                    public void deliverResponse(RouterInitInfo routerInitInfo) {
                        dismissProgress();
                        if (routerInitInfo.init == 0 && !TextUtils.isEmpty(routerInitInfo.routerName)) {
                            routerIp = gatewayIp;
                            MigrateModeActivity.this.routerInitInfo = routerInitInfo;
                            // The header is refreshed only for the miwifiInfo source, and now
                            // shows the fetched hardware and name because the IP-and-init-info
                            // branch takes priority.
                            if (miwifiInfo != null) {
                                updateRouterInfoViews();
                            }
                            if (!isBootstrap) {
                                startRestore();
                            } else {
                                startBootstrap();
                            }
                        } else {
                            // Any other init value or an empty name ends the flow with this toast,
                            // and the router state stays unchanged.
                            Toast.makeText(MigrateModeActivity.this,
                                    R.string.migrate_connect_miwifi_inited, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void deliverError(RouterError error) {
                        // A failed request means the gateway did not answer as expected, so the
                        // flow stops with a toast.
                        dismissProgress();
                        Toast.makeText(MigrateModeActivity.this,
                                R.string.migrate_connect_not_miwifi, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * Closes the connecting dialog opened by connectWifi before telling the user which SSID
     * failed.
     */
    private void onConnectFailed(String ssid) {
        dismissProgress();
        Toast.makeText(this, getString(R.string.migrate_connect_miwifi_failed, ssid), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean shouldCheckRouter() {
        return false;
    }
}
