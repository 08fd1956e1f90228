/*
 * Drives the found-router card in the bind flow: it reacts to the card's more, main-button and
 * close callbacks and decides which CheckMiwifiView screen opens next. A scanned network enters
 * through bindMiwifi and a migration target through bindMigrateWifi. Each clears the other's info
 * and any earlier probe result, so at most one source is set at a time. For a scanned network the
 * presenter may join it with WifiConnectExecutor and then probe the gateway with
 * getInitInfoNoAuth. setState maps each outcome to the button's text and to what the next click
 * does, and onDetached stops both the executor and the probe.
 */
package com.xiaomi.router.account.bind;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.WifiConnectExecutor;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.widget.FoundMiwifiView;
import com.xiaomi.router.common.widget.InputViewInDialog;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class CheckMiwifiPresenter implements FoundMiwifiView.FoundMiwifiListener {

    private CheckMiwifiView view;
    private FoundMiwifiView foundView;

    private MiwifiInfo miwifiInfo;
    private SystemResponseData.MigrateWifiInfo migrateWifiInfo;

    /**
     * Holds one of the STATE_ values written by setState; it starts at 0, which matches no case in
     * onButtonClick, so clicks do nothing until a bind method has run.
     */
    private int state;

    public static final int STATE_ERROR = 1;
    public static final int STATE_CONFIRM = 2;
    public static final int STATE_BIND = 3;
    public static final int STATE_SWITCH = 4;
    public static final int STATE_CHECKING = 5;
    public static final int STATE_CONNECTING = 6;

    /**
     * Marks setState's parameter; source retention means the compiler discards it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CheckState {}

    /**
     * The pending gateway probe, kept so onDetached can cancel it.
     */
    private ApiRequest request;

    /**
     * A successful probe fills these together, routerId with the probed gateway IP and initInfo
     * with the reply; both bind methods reset them to null.
     */
    private String routerId;
    private SystemResponseData.RouterInitInfo initInfo;

    /**
     * Created by the first connect attempt and reused afterwards; onDetached stops and drops it,
     * so the next attempt builds a fresh one.
     */
    private WifiConnectExecutor loginHelper;

    CheckMiwifiPresenter(CheckMiwifiView view, FoundMiwifiView foundView) {
        this.view = view;
        this.foundView = foundView;
        this.foundView.setListener(this);
    }

    @Override
    public void onMoreClick(View v) {
        // Each bind method nulls the other info, so at most one branch applies; with neither set
        // the click is ignored.
        if (miwifiInfo != null) {
            view.openSelectMiwifi();
        } else if (migrateWifiInfo != null) {
            view.openSelectMiwifiForNewRouter();
        }
    }

    @Override
    public void onButtonClick(View v) {
        // The same click does different work per state: SWITCH hands routerId and initInfo to
        // checkCountryThenFinish, ERROR starts a connect attempt, BIND opens the bind
        // confirmation, and CHECKING and CONNECTING fall to default and do nothing.
        switch (state) {
            case STATE_SWITCH:
                view.checkCountryThenFinish(routerId, initInfo);
                break;
            case STATE_ERROR:
                showPasswordDialog();
                break;
            case STATE_CONFIRM:
                // A probe result outranks the scanned network, which outranks the migration
                // target, so a router probed after joining goes to migrate mode even though
                // miwifiInfo is also set.
                if (initInfo != null) {
                    view.openMigrateMode(routerId, initInfo);
                } else if (miwifiInfo != null) {
                    view.migrateOtherRouter(miwifiInfo);
                } else if (migrateWifiInfo != null) {
                    view.migrateRouter(migrateWifiInfo);
                }
                break;
            case STATE_BIND:
                view.openBindConfirm(routerId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClose() {
        view.cancelAndFinish();
    }

    @Override
    public void onDetached(View v) {
        // Stopping the executor and cancelling the probe keeps their callbacks from updating the
        // card after it has been detached.
        if (loginHelper != null) {
            loginHelper.stop();
            loginHelper = null;
        }
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    void showMiwifi(MiwifiInfo miwifiInfo) {
        bindMiwifi(miwifiInfo);
    }

    /**
     * routerId and initInfo are reset before any setState call because setState(STATE_CONFIRM)
     * picks migrate mode whenever initInfo is non-null.
     */
    void bindMiwifi(MiwifiInfo miwifiInfo) {
        this.miwifiInfo = miwifiInfo;
        migrateWifiInfo = null;

        routerId = null;
        initInfo = null;

        this.foundView.setName(this.miwifiInfo.ssid);
        // Uninitialized networks skip the probe. If the phone is already on this SSID the gateway
        // is probed without animation; otherwise the card waits in ERROR so the button offers to
        // connect. A null current SSID makes equals return false and also lands in ERROR.
        if (!this.miwifiInfo.initialized) {
            setState(STATE_CONFIRM);
        } else if (this.miwifiInfo.ssid.equals(WifiUtil.getCurrentSsid(foundView.getContext()))) {
            checkRouter(false);
        } else {
            setState(STATE_ERROR);
        }
    }

    void showMigrateWifi(SystemResponseData.MigrateWifiInfo migrateWifiInfo) {
        bindMigrateWifi(migrateWifiInfo);
    }

    void bindMigrateWifi(SystemResponseData.MigrateWifiInfo migrateWifiInfo) {
        this.migrateWifiInfo = migrateWifiInfo;
        miwifiInfo = null;

        routerId = null;
        initInfo = null;

        this.foundView.setModel(migrateWifiInfo.hardware);
        this.foundView.setName(migrateWifiInfo.ssid);
        // With miwifiInfo and initInfo cleared, this CONFIRM opens the new-router selection and
        // finishes the card at once.
        setState(STATE_CONFIRM);
    }

    private void showPasswordDialog() {
        // After joining, the listener probes the gateway, animating into the next screen unless
        // the view reports isFromMain; a failed join shows the connect-failed toast.
        if (loginHelper == null) {
            loginHelper = new WifiConnectExecutor(foundView.getContext(), new WifiConnectExecutor.Listener() {
                @Override
                public void onSuccess() {
                    checkRouter(!view.isFromMain());
                }

                @Override
                public void onFailure() {
                    showConnectFailed();
                }
            });
        }
        // Open networks skip the dialog and connect at once with an empty password.
        if (!miwifiInfo.isSecured()) {
            connectWithPassword("");
            return;
        }
        final InputViewInDialog inputView = (InputViewInDialog) LayoutInflater.from(
                this.foundView.getContext()).inflate(R.layout.common_input_view_in_dialog, null);
        inputView.setContent(foundView.getResources().getString(R.string.common_password),
                null, new InputViewInDialog.InputListener() {
                    @Override
                    public void onInputConfirmed(String password) {
                        connectWithPassword(password);
                    }
                });
        // Eight is the shortest WPA passphrase length.
        inputView.setMinInputLength(8);
        // The positive button hands the dialog to inputView.confirmInput, and the password reaches
        // connectWithPassword through the onInputConfirmed listener set above.
        inputView.setAlertDialog(new MLAlertDialog.MLAlertBuilder(this.foundView.getContext())
                .setMessage(miwifiInfo.ssid).setView(inputView).setButtonBarEnabled(false)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        inputView.confirmInput(dialogInterface);
                    }
                }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((MLAlertDialog) dialogInterface).setInverseBackground(true);
                    }
                }).show());
    }

    private void connectWithPassword(String password) {
        // CONNECTING disables the button so a second tap cannot start another connect while this
        // one runs.
        setState(STATE_CONNECTING);
        loginHelper.connect(miwifiInfo.ssid, password);
    }

    private void checkRouter(boolean anim) {
        // The gateway IP is read once and captured, so routerId records the address that was
        // actually probed even if the network changes before the reply arrives.
        setState(STATE_CHECKING);
        final String gatewayIp = WifiUtil.getGatewayIp(foundView.getContext());
        request = RouterApi3.getInitInfoNoAuth(gatewayIp, new ApiRequest.Callback2<SystemResponseData.RouterInitInfo>() {
            @Override
            public void onSuccess(SystemResponseData.RouterInitInfo result) {
                foundView.setModel(result.hardware);
                // initInfo is stored before any setState call, so a CONFIRM below takes setState's
                // migrate-mode branch.
                routerId = gatewayIp;
                initInfo = result;
                // Outcome order: an uninitialized router with a name goes to CONFIRM. Otherwise a
                // view that reports isFromStart receives routerId and initInfo through
                // finishWithRouter. Otherwise BindConstants.isValidIp on countryCode chooses BIND,
                // and a false result leaves SWITCH, whose click runs checkCountryThenFinish.
                if (result.init == 0 && !TextUtils.isEmpty(result.routerName)) {
                    setState(STATE_CONFIRM);
                    if (anim) {
                        view.openMigrateMode(routerId, initInfo);
                    }
                } else if (view.isFromStart()) {
                    view.finishWithRouter(routerId, initInfo);
                } else if (BindConstants.isValidIp(result.countryCode)) {
                    setState(STATE_BIND);
                    if (anim) {
                        view.openBindConfirm(routerId);
                    }
                } else {
                    setState(STATE_SWITCH);
                }
            }

            @Override
            public void onError(RouterError error) {
                // Any probe failure puts the card in ERROR, so the next click reopens the password
                // dialog for another try.
                showError(foundView.getResources().getString(R.string.bind_not_miwifi));
            }
        });
    }

    private void showConnectFailed() {
        showError(foundView.getResources().getString(R.string.bind_connect_failed));
    }

    /**
     * Also updates the button text and enabled flag. CONFIRM leaves the button alone. Instead it
     * opens a screen, by the same precedence as the CONFIRM click, and then calls cancelAndFinish.
     */
    private void setState(@CheckState int state) {
        this.state = state;
        switch (this.state) {
            case STATE_SWITCH:
            case STATE_BIND:
                this.foundView.setButtonText(R.string.bind_start);
                this.foundView.setButtonEnabled(true);
                break;
            case STATE_CHECKING:
                this.foundView.setButtonText(R.string.bind_checking);
                this.foundView.setButtonEnabled(false);
                break;
            case STATE_CONNECTING:
                this.foundView.setButtonText(R.string.bind_connecting);
                this.foundView.setButtonEnabled(false);
                break;
            case STATE_ERROR:
                this.foundView.setButtonText(R.string.bind_connect);
                this.foundView.setButtonEnabled(true);
                break;
            case STATE_CONFIRM:
                // For a scanned network this branch opens the selection list rather than calling
                // migrateOtherRouter, and cancelAndFinish runs in every CONFIRM case, even when no
                // info is set.
                if (initInfo != null) {
                    view.openMigrateMode(routerId, initInfo);
                } else if (miwifiInfo != null) {
                    view.openSelectMiwifi();
                } else if (migrateWifiInfo != null) {
                    view.openSelectMiwifiForNewRouter();
                }
                view.cancelAndFinish();
                break;
        }
    }

    private void showError(String error) {
        // ERROR re-enables the button with the connect label, so a retry is offered alongside the
        // toast.
        setState(STATE_ERROR);
        Toast.makeText(foundView.getContext(), error, Toast.LENGTH_SHORT).show();
    }
}
