/*
 * Drives the single action button of a found-router view through connecting to Wi-Fi, checking
 * whether the router is initialized, and then bootstrapping, binding or switching locale. It holds
 * either a MiwifiInfo or a migrate info, and each show method clears the other along with any
 * earlier init result. A successful init query records the router host as routerToken together
 * with the returned RouterInitInfo. onActionClick dispatches on buttonType, which setButtonState
 * keeps in step with the label and enabled state. Failures reset the button to CONNECT and show a
 * toast.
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
import com.xiaomi.router.common.api.util.api.RouterApiFactory;
import com.xiaomi.router.common.application.WifiConnector;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.widget.FoundMiwifiView;
import com.xiaomi.router.common.widget.InputViewInDialog;
import com.xiaomi.router.common.widget.dialog.CustomDialog;

class FoundOtherViewDelegate implements FoundMiwifiView.ActionListener {

    /**
     * checkView receives the navigation calls (open pages, bootstrap, bind, switch locale), while
     * foundView is the widget whose name, model, label and enabled state this delegate sets.
     */
    private CheckMiwifiView checkView;
    private FoundMiwifiView foundView;

    /**
     * After showMiwifi or showMigrateWifi runs, one of these two holds the shown info and the
     * other is null.
     */
    private MiwifiInfo miwifiInfo;
    private SystemResponseData.MigrateWifiInfo migrateInfo;

    /**
     * routerToken is the router host used for the init query; it and routerInitInfo are set only
     * in a successful init response and are cleared by each show call.
     */
    private String routerToken;
    private SystemResponseData.RouterInitInfo routerInitInfo;

    /**
     * CHECKING and CONNECTING have no case in onActionClick; setButtonState shows them with the
     * button disabled.
     */
    private enum ButtonType {
        CONNECT, BOOTSTRAP, BIND, SWITCH_LOCALE, CHECKING, CONNECTING
    }

    private ButtonType buttonType;

    /**
     * connector is created on the first connect and reused after that; request holds the in-flight
     * init query. onCancelClick cancels and nulls both.
     */
    private WifiConnector connector;
    private ApiRequest request;

    FoundOtherViewDelegate(CheckMiwifiView checkView, FoundMiwifiView foundView) {
        this.checkView = checkView;
        this.foundView = foundView;
        this.foundView.setListener(this);
    }

    @Override
    public void onSecondaryClick(View v) {
        // Opens the page that matches whichever info is set, and does nothing when neither is set.
        if (miwifiInfo != null) {
            checkView.openMiwifiPage();
        } else if (migrateInfo != null) {
            checkView.openMigratePage();
        }
    }

    @Override
    public void onActionClick(View v) {
        switch (buttonType) {
            case CONNECT:
                connect();
                break;
            case BOOTSTRAP:
                // Prefers the init info fetched from the router; without it, bootstrap falls back
                // to the scan info that was shown.
                if (routerInitInfo != null) {
                    checkView.showBootstrap(routerToken, routerInitInfo);
                } else if (miwifiInfo != null){
                    checkView.bootstrap(miwifiInfo);
                } else if (migrateInfo != null) {
                    checkView.bootstrap(migrateInfo);
                }
                break;
            case BIND:
                checkView.bindRouter(routerToken);
                break;
            case SWITCH_LOCALE:
                checkView.switchLocale(routerToken, routerInitInfo);
                break;
        }
    }

    @Override
    public void onCancelClick(View v) {
        // Nulling connector makes the next connect build a fresh WifiConnector with new callbacks.
        if (connector != null) {
            connector.cancel();
            connector = null;
        }

        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    void bindMiwifi(MiwifiInfo miwifiInfo) {
        showMiwifi(miwifiInfo);
    }

    void showMiwifi(MiwifiInfo miwifiInfo) {
        this.miwifiInfo = miwifiInfo;
        this.migrateInfo = null;
        this.routerToken = null;
        this.routerInitInfo = null;

        foundView.setName(miwifiInfo.ssid);

        // Example: an uninitialized router shows BOOTSTRAP, while an initialized one already
        // joined by the phone skips connecting and is queried at once with autoNavigate false.
        if (!this.miwifiInfo.initialized) {
            setButtonState(ButtonType.BOOTSTRAP);
        } else {
            // If the current SSID cannot be read, equals returns false and the button offers
            // CONNECT.
            if (this.miwifiInfo.ssid.equals(WifiUtil.getCurrentSsid(foundView.getContext()))) {
                checkRouterInit(false);
            } else {
                setButtonState(ButtonType.CONNECT);
            }
        }
    }

    void bindMigrateWifi(SystemResponseData.MigrateWifiInfo migrateInfo) {
        showMigrateWifi(migrateInfo);
    }

    void showMigrateWifi(SystemResponseData.MigrateWifiInfo migrateInfo) {
        this.migrateInfo = migrateInfo;
        this.miwifiInfo = null;
        this.routerToken = null;
        this.routerInitInfo = null;

        // Migrate info carries the hardware model itself; for a MiwifiInfo the model is set only
        // once the init query answers.
        foundView.setModel(migrateInfo.hardware);
        foundView.setName(migrateInfo.ssid);

        setButtonState(ButtonType.BOOTSTRAP);
    }

    private void connect() {
        if (connector == null) {
            connector = new WifiConnector(foundView.getContext(), new WifiConnector.ConnectCallback() {
                @Override
                public void onConnected() {
                    // After a connect started by the user, the flow moves on to bootstrap or bind
                    // by itself only when the user is not logged in.
                    checkRouterInit(!checkView.isLoggedIn());
                }

                @Override
                public void onFailed() {
                    onConnectFailed();
                }
            });
        }

        // Three paths: a saved network (-1 means none was found) reconnects by id, an open network
        // gets an empty password, and any other network asks for a password first.
        int networkId = WifiUtil.findNetworkId(foundView.getContext(), miwifiInfo.ssid);
        if (networkId != -1) {
            connectById(networkId);
        } else if (!miwifiInfo.needsPassword()) {
            connectWithPassword("");
        } else {
            final InputViewInDialog inputView = (InputViewInDialog) LayoutInflater.from(foundView.getContext()).inflate(R.layout.common_input_view_in_dialog, null);
            inputView.setup(foundView.getResources().getString(R.string.bind_connect_password), null, new InputViewInDialog.InputCallback() {
                @Override
                public void onInput(String password) {
                    connectWithPassword(password);
                }
            });
            // The input view enforces at least 8 characters before its callback starts
            // connectWithPassword.
            inputView.setMinInputLength(8);
            inputView.setAlertDialog(new CustomDialog.CustomDialogBuilder(foundView.getContext())
                    .setTitle(miwifiInfo.ssid)
                    .setView(inputView)
                    .setCancelable(false)
                    .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            inputView.confirm(dialog);
                        }
                    })
                    .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((CustomDialog) dialog).dismissDialog(true);
                        }
                    }).create());
        }
    }

    private void connectById(int networkId) {
        // The button is disabled before the connect starts, so a second tap cannot start another
        // attempt while this one runs.
        setButtonState(ButtonType.CONNECTING);

        connector.connect(networkId, miwifiInfo.ssid);
    }

    private void connectWithPassword(String password) {
        setButtonState(ButtonType.CONNECTING);

        connector.connect(miwifiInfo.ssid, password);
    }

    private void checkRouterInit(final boolean autoNavigate) {
        setButtonState(ButtonType.CHECKING);

        // The host is read from the current Wi-Fi connection and is kept as routerToken on
        // success.
        final String routerHost = WifiUtil.getRouterHost(foundView.getContext());

        request = RouterApiFactory.getRouterInitInfo(routerHost, new ApiRequest.ResponseCallback<SystemResponseData.RouterInitInfo>() {
            @Override
            public void onSuccess(SystemResponseData.RouterInitInfo response) {
                foundView.setModel(response.hardware);

                routerToken = routerHost;
                routerInitInfo = response;

                // Order of checks: init 0 with a non-empty routerName gives BOOTSTRAP; otherwise a
                // pending router on checkView goes to showInitialized; otherwise a supported
                // countryCode gives BIND and anything else gives SWITCH_LOCALE. Example: init 0
                // with an empty routerName skips bootstrap.
                if (response.init == 0 && !TextUtils.isEmpty(response.routerName)) {
                    setButtonState(ButtonType.BOOTSTRAP);

                    if (autoNavigate) {
                        checkView.showBootstrap(routerToken, routerInitInfo);
                    }
                } else if (checkView.hasPendingRouter()) {
                    // No setButtonState call is made on this path, so the button stays in
                    // CHECKING.
                    checkView.showInitialized(routerToken, routerInitInfo);
                } else if (CountryUtil.isSupportedCountry(response.countryCode)) {
                    setButtonState(ButtonType.BIND);

                    if (autoNavigate) {
                        checkView.bindRouter(routerToken);
                    }
                } else {
                    setButtonState(ButtonType.SWITCH_LOCALE);
                }
            }

            @Override
            public void onError(RouterError error) {
                // Every error shows the same message, and showError resets the button to CONNECT.
                showError(foundView.getResources().getString(R.string.bind_not_miwifi));
            }
        });
    }

    private void onConnectFailed() {
        showError(foundView.getResources().getString(R.string.bind_connect_failed));
    }

    /**
     * BIND and SWITCH_LOCALE share a label; only buttonType tells onActionClick which of them to
     * run.
     */
    private void setButtonState(ButtonType state) {
        buttonType = state;

        switch (buttonType) {
            case CONNECT:
                foundView.setButtonText(R.string.bind_connect);
                foundView.setActionEnabled(true);
                break;
            case BOOTSTRAP:
                foundView.setButtonText(R.string.bind_bootstrap);
                foundView.setActionEnabled(true);
                break;
            case BIND:
            case SWITCH_LOCALE:
                foundView.setButtonText(R.string.bind_start);
                foundView.setActionEnabled(true);
                break;
            case CHECKING:
                foundView.setButtonText(R.string.bind_checking);
                foundView.setActionEnabled(false);
                break;
            case CONNECTING:
                foundView.setButtonText(R.string.bind_connecting);
                foundView.setActionEnabled(false);
                break;
        }
    }

    private void showError(String errorString) {
        // The button goes back to CONNECT, so a retry runs the whole connect and check path again.
        setButtonState(ButtonType.CONNECT);

        Toast.makeText(foundView.getContext(), errorString, Toast.LENGTH_SHORT).show();
    }
}
