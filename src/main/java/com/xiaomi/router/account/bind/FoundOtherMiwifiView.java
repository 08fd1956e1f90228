/*
 * Shows one Wi-Fi network found during the bind flow and drives one action button through
 * connecting, checking, bootstrapping or binding. applyMiwifiInfo sets the name. If the phone is
 * already on that SSID it asks the gateway for its init info; otherwise the button offers to
 * connect. Connecting goes through a WifiSwitcher, and a successful connection runs the same init
 * check. The init response picks BOOTSTRAP or BIND, and the next click launches the bootstrap flow
 * or BindConfirmActivity. setCheckView must come before any click, since onSelect, startBootstrap
 * and startBind dereference checkView.
 */
package com.xiaomi.router.account.bind;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bootstrap.BootstrapLauncher;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.WifiSwitcher;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.widget.InputViewInDialog;
import com.xiaomi.router.common.widget.dialog.CommonDialog;

public class FoundOtherMiwifiView extends LinearLayout {
    /**
     * Filled by the generated binder with the SSID label; clicking it calls onSelect.
     */
    @BindView
    TextView mName;
    /**
     * The single action button; setButtonType alone sets its text and enabled state.
     */
    @BindView
    TextView mButton;

    /**
     * The owning view: it supplies the flow flags and takes a result through finishWithResult.
     */
    private CheckMiwifiView checkView;

    /**
     * The network on show, read by the connect paths for its SSID and encryption flag.
     */
    private MiwifiInfo miwifiInfo;

    /**
     * onConnect acts only on CONNECT, BOOTSTRAP and BIND. In CHECKING and CONNECTING the button is
     * disabled and a click would do nothing.
     */
    private ButtonType buttonType;

    /**
     * Created lazily on the first connect and reused after that. Detach releases it and sets it to
     * null, so the next connect builds a fresh one.
     */
    private WifiSwitcher connector;

    /**
     * Latest init-info request, kept so onDetachedFromWindow can cancel it.
     */
    private ApiRequest request;

    private enum ButtonType {
        CONNECT, BOOTSTRAP, BIND, CHECKING, CONNECTING
    }

    /**
     * Saved from the init response for the launchers. Only the BOOTSTRAP branch sets hardware and
     * name; both branches set routerIp.
     */
    private String routerHardware;
    private String routerIp;
    private String routerName;

    public FoundOtherMiwifiView(Context context) {
        super(context);
    }

    public FoundOtherMiwifiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must follow inflation, because the binder looks the child views up by id.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (connector != null) {
            connector.release();
            connector = null;
        }

        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    public void setCheckView(CheckMiwifiView view) {
        this.checkView = view;
    }

    /**
     * Starts SelectMiwifiActivity for a result with request code 107 and passes whether the flow
     * began from main. The context must be an Activity, or the cast throws ClassCastException.
     */
    @OnClick
    public void onSelect() {
        Intent intent = new Intent(getContext(), SelectMiwifiActivity.class);
        intent.putExtra("key_from_main", checkView.isFromMain());
        ((Activity) getContext()).startActivityForResult(intent, 107);
    }

    @OnClick
    public void onConnect() {
        switch (buttonType) {
            case CONNECT:
                connectMiwifi();
                break;
            case BOOTSTRAP:
                startBootstrap();
                break;
            case BIND:
                startBind();
                break;
            default:
                break;
        }
    }

    public void updateMiwifiInfo(MiwifiInfo miwifiInfo) {
        applyMiwifiInfo(miwifiInfo);
    }

    /**
     * Example: if the shown SSID equals the current one, the init check runs with autoStart false,
     * so the user still presses the button. A null current SSID fails equals and gives CONNECT.
     */
    public void applyMiwifiInfo(MiwifiInfo miwifiInfo) {
        this.miwifiInfo = miwifiInfo;
        mName.setText(miwifiInfo.ssid);

        if (this.miwifiInfo.ssid.equals(WifiUtil.getCurrentSsid(getContext()))) {
            checkRouterInit(false);
        } else {
            setButtonType(ButtonType.CONNECT);
        }
    }

    private void connectMiwifi() {
        // The connect callback runs the init check, starting the next step automatically unless
        // the flow came from main.
        if (connector == null) {
            connector = new WifiSwitcher(getContext(), new WifiSwitcher.SwitchCallback() {
                @Override
                public void onConnected() {
                    checkRouterInit(!checkView.isFromMain());
                }

                @Override
                public void onConnectFailed() {
                    showConnectFailed();
                }
            });
        }

        // The code treats -1 as no saved configuration for this SSID, so it falls through to the
        // open-network or password branches.
        int existingConfiguration = WifiUtil.getNetworkIdBySsid(getContext(), miwifiInfo.ssid);

        if (existingConfiguration != -1) {
            // Connect using existing configuration.
            connectByNetworkId(existingConfiguration);
        } else if (!miwifiInfo.isEncrypted()) {
            // Connect using empty password.
            connectWithPassword("");
        } else {
            // Connect using password
            final InputViewInDialog enterPwdView = (InputViewInDialog) LayoutInflater.from(getContext())
                    .inflate(R.layout.common_input_view_in_dialog, null);
            // The confirmed password goes straight into connectWithPassword; the input view is
            // given a minimum length of 8.
            enterPwdView.setup(
                    getResources().getString(R.string.bind_connect_password), null, new InputViewInDialog.InputListener() {
                        @Override
                        public void onInputConfirmed(String password) {
                            connectWithPassword(password);
                        }
                    }
            );
            enterPwdView.setMinInputLength(8);
            // The dialog cannot be cancelled, so it closes only through OK, which hands the dialog
            // to the input view's onConfirm, or through Cancel.
            final CommonDialog dialog = new CommonDialog.Builder(getContext())
                    .setTitle(miwifiInfo.ssid)
                    .setView(enterPwdView)
                    .setCancelable(false)
                    .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            enterPwdView.onConfirm(dialog);
                        }
                    })
                    .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((CommonDialog) dialog).close(true);
                        }
                    }).show();

            // Set after show because the dialog is built around enterPwdView, so the dialog exists
            // only once the view does.
            enterPwdView.setAlertDialog(dialog);
        }
    }

    private void connectByNetworkId(int netId) {
        // Setting CONNECTING first disables the button while the switcher works, which blocks
        // repeated connects.
        setButtonType(ButtonType.CONNECTING);
        connector.connectById(netId, miwifiInfo.ssid);
    }

    private void connectWithPassword(String password) {
        // An open network reaches here with an empty password.
        setButtonType(ButtonType.CONNECTING);
        connector.connectWithPassword(miwifiInfo.ssid, password);
    }

    private void checkRouterInit(final boolean autoStart) {
        // CHECKING disables the button until the response arrives.
        setButtonType(ButtonType.CHECKING);

        final String ip = WifiUtil.getGatewayIp(getContext());
        request = RouterApi.getRouterInitInfo(ip,
                new ApiRequest.ApiCallback<SystemResponseData.RouterInitInfo>() {
                    @Override
                    public void onSuccess(SystemResponseData.RouterInitInfo response) {
                        // Example: init 0 with a non-empty name gives BOOTSTRAP. Init 0 with an
                        // empty name, or any other init value, gives BIND.
                        if (response.init == 0 && !TextUtils.isEmpty(response.routerName)) {
                            // To bootstrap.
                            setButtonType(ButtonType.BOOTSTRAP);
                            routerHardware = response.hardware;
                            routerIp = ip;
                            routerName = response.routerName;

                            // Auto start bootstrap
                            if (autoStart) {
                                startBootstrap();
                            }
                        } else {
                            // To bind.
                            setButtonType(ButtonType.BIND);
                            routerIp = ip;

                            // In the start flow the gateway IP goes back to checkView as the
                            // result instead of launching a bind screen.
                            if (checkView.isFromStart()) {
                                Intent data = new Intent();
                                data.putExtra("result_router_ip", routerIp);
                                checkView.finishWithResult(data);
                            } else if (autoStart) {
                                startBind();
                            }
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        // showErrorToast also resets the button to CONNECT, so the user can retry.
                        showErrorToast(getResources().getString(R.string.bind_not_miwifi));
                    }
                }
        );
    }

    private void showConnectFailed() {
        showErrorToast(getResources().getString(R.string.bind_connect_failed));
    }

    /**
     * The from code passed on depends on the flow: main gives 3, start gives 1 and also clears
     * connectTargetRouter, and any other flow gives 2.
     */
    private void startBootstrap() {
        int from;
        boolean connectTargetRouter = true;

        if (checkView.isFromMain()) {
            from = 3;
        } else if (checkView.isFromStart()) {
            from = 1;
            connectTargetRouter = false;
        } else {
            from = 2;
        }

        BootstrapLauncher.launch((Activity) getContext(), from, connectTargetRouter, routerHardware, routerIp, routerName);
    }

    /**
     * Uses request code 106 and passes the gateway IP saved by checkRouterInit.
     */
    private void startBind() {
        Intent intent = new Intent(getContext(), BindConfirmActivity.class);
        intent.putExtra("key_router_ip", routerIp);
        intent.putExtra("key_from_main", checkView.isFromMain());
        ((Activity) getContext()).startActivityForResult(
                intent,
                106);
    }

    /**
     * Only the CHECKING and CONNECTING states disable the button.
     */
    private void setButtonType(ButtonType buttonType) {
        this.buttonType = buttonType;
        switch (this.buttonType) {
            case CONNECT:
                mButton.setText(R.string.bind_connect);
                mButton.setEnabled(true);
                break;
            case BOOTSTRAP:
                mButton.setText(R.string.bind_bootstrap);
                mButton.setEnabled(true);
                break;
            case BIND:
                mButton.setText(R.string.bind_start);
                mButton.setEnabled(true);
                break;
            case CHECKING:
                mButton.setText(R.string.bind_checking);
                mButton.setEnabled(false);
                break;
            case CONNECTING:
                mButton.setText(R.string.bind_connecting);
                mButton.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * Every error path returns the button to CONNECT before showing the message.
     */
    private void showErrorToast(String errorText) {
        setButtonType(ButtonType.CONNECT);
        Toast.makeText(getContext(), errorText, Toast.LENGTH_SHORT).show();
    }
}
