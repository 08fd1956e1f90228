/*
 * Drives the found-router card for a scanned Wi-Fi network through a small button state machine.
 * bindMiwifi and bindMigrate each reset the stored router data and pick a starting state. The
 * button then joins the network through LoadingHelper, probes the gateway for router init info,
 * and moves on to migration, bind confirmation or country selection. The state field, stored IP
 * and init info are shared by the button handler, the connection callbacks and the probe callback.
 * onDetach releases the helper and cancels a pending probe.
 */
package com.xiaomi.router.account.bind;

import android.content.DialogInterface;
import androidx.annotation.IntDef;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.SystemApi;
import com.xiaomi.router.common.application.LoadingHelper;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.widget.FoundMiwifiView;
import com.xiaomi.router.common.widget.InputViewInDialog;
import com.xiaomi.router.common.widget.dialog.CommonDialog2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class OtherFoundPresenter implements FoundMiwifiView.FoundListener {

    /**
     * Source-only annotation restricting setState arguments to the six STATE constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_CONNECT, STATE_BOOTSTRAP, STATE_START, STATE_UNSUPPORTED,
            STATE_CHECKING, STATE_CONNECTING})
    public @interface CheckState {
    }

    public static final int STATE_CONNECT = 1;
    public static final int STATE_BOOTSTRAP = 2;
    public static final int STATE_START = 3;
    public static final int STATE_UNSUPPORTED = 4;
    public static final int STATE_CHECKING = 5;
    public static final int STATE_CONNECTING = 6;

    private CheckMiwifiView view;
    private FoundMiwifiView foundView;

    private MiwifiInfo miwifiInfo;
    private SystemResponseData.MigrateWifiInfo migrateInfo;
    /**
     * Current button state. onButtonClick acts only for CONNECT, BOOTSTRAP, START and UNSUPPORTED,
     * so presses while CHECKING or CONNECTING do nothing; the button is also disabled in those two
     * states.
     */
    private int state;

    private LoadingHelper loadingHelper;
    /**
     * Pending gateway probe, kept so onDetach can cancel it.
     */
    private ApiRequest request;
    private String routerIp;
    private SystemResponseData.RouterInitInfo routerInitInfo;

    OtherFoundPresenter(CheckMiwifiView view, FoundMiwifiView foundView) {
        this.view = view;
        this.foundView = foundView;
        this.foundView.setListener(this);
    }

    @Override
    public void onDetailClick(View view) {
        // Which selector opens depends on which bind method ran last, since each one clears the
        // other's info.
        if (miwifiInfo != null) {
            this.view.openSelectMiwifi();
        } else if (migrateInfo != null) {
            this.view.openSelectMiwifiForMain();
        }
    }

    @Override
    public void onButtonClick(View view) {
        switch (state) {
            case STATE_CONNECT:
                showConnectAction();
                break;
            case STATE_BOOTSTRAP:
                // Init info from a successful probe takes priority over the scanned network info.
                if (routerInitInfo != null) {
                    this.view.startMigrate(routerIp, routerInitInfo);
                } else if (miwifiInfo != null) {
                    this.view.migrateMiwifi(miwifiInfo);
                } else if (migrateInfo != null) {
                    this.view.migrateWifi(migrateInfo);
                }
                break;
            case STATE_START:
                this.view.startBindConfirm(routerIp);
                break;
            case STATE_UNSUPPORTED:
                this.view.selectCountryOrBind(routerIp, routerInitInfo);
                break;
        }
    }

    @Override
    public void onDetach(View view) {
        if (loadingHelper != null) {
            // Releasing and nulling the helper means a later connect press builds a new one.
            loadingHelper.release();
            loadingHelper = null;
        }
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    void updateMiwifi(MiwifiInfo info) {
        bindMiwifi(info);
    }

    /**
     * Clears the IP and init info so a previous probe cannot carry over to this network. An
     * uninitialized network goes straight to BOOTSTRAP. An initialized one that is already joined,
     * with its SSID equal to the current one, is probed without navigating. Otherwise the user
     * must connect first.
     */
    void bindMiwifi(MiwifiInfo info) {
        miwifiInfo = info;
        migrateInfo = null;
        routerIp = null;
        routerInitInfo = null;
        foundView.setName(info.ssid);
        if (!miwifiInfo.initialized) {
            setState(STATE_BOOTSTRAP);
        } else if (miwifiInfo.ssid.equals(WifiUtil.getCurrentSsid(foundView.getContext()))) {
            checkRouter(false);
        } else {
            setState(STATE_CONNECT);
        }
    }

    void updateMigrate(SystemResponseData.MigrateWifiInfo info) {
        bindMigrate(info);
    }

    /**
     * Migrate info has no connect step, so it enters BOOTSTRAP right after clearing the other
     * stored data.
     */
    void bindMigrate(SystemResponseData.MigrateWifiInfo info) {
        migrateInfo = info;
        miwifiInfo = null;
        routerIp = null;
        routerInitInfo = null;
        foundView.setModel(info.hardware);
        foundView.setName(info.ssid);
        setState(STATE_BOOTSTRAP);
    }

    private void showConnectAction() {
        // The helper is created once and reused. Its success callback probes the gateway and
        // navigates automatically unless the screen was opened from main.
        if (loadingHelper == null) {
            loadingHelper = new LoadingHelper(foundView.getContext(), new LoadingHelper.LoadingListener() {
                @Override
                public void onSuccess() {
                    checkRouter(!view.isFromMain());
                }

                @Override
                public void onFailure() {
                    onConnectFailed();
                }
            });
        }
        // Open networks connect with an empty password. Encrypted ones ask for a password in a
        // dialog that requires at least 8 characters.
        if (!miwifiInfo.isEncrypted()) {
            connectWithPassword("");
        } else {
            final InputViewInDialog input = (InputViewInDialog) LayoutInflater.from(foundView.getContext())
                    .inflate(R.layout.common_input_view_in_dialog, null);
            input.setup(foundView.getResources()
                    .getString(R.string.bind_connect_password), null, new InputViewInDialog.InputCallback() {
                @Override
                public void onInput(String password) {
                    connectWithPassword(password);
                }
            });
            input.setMinInputLength(8);

            input.setAlertDialog(new CommonDialog2.Builder(foundView.getContext())
                    .setTitle(miwifiInfo.ssid)
                    .setView(input)
                    .setCancelable(false)
                    .setPositiveButton(R.string.common_ok_button,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int arg1) {
                                    input.onConfirm(dialog);
                                }
                            })
                    .setNegativeButton(R.string.common_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((CommonDialog2) dialog).dismiss(true);
                                }
                            }).create());
        }
    }

    /**
     * Requires loadingHelper to exist, which showConnectAction guarantees by creating it first.
     */
    private void connectWithPassword(String password) {
        setState(STATE_CONNECTING);
        loadingHelper.connect(miwifiInfo.ssid, password);
    }

    private void checkRouter(final boolean navigate) {
        // Disables the button while probing, and takes the gateway of the current Wi-Fi as the
        // router IP.
        setState(STATE_CHECKING);
        final String ip = WifiUtil.getGatewayIp(foundView.getContext());
        request = SystemApi.fetchInitInfoLocal(ip, new ApiRequest.ApiCallback<SystemResponseData.RouterInitInfo>() {
            @Override
            public void onSuccess(SystemResponseData.RouterInitInfo routerInitInfo) {
                foundView.setModel(routerInitInfo.hardware);
                OtherFoundPresenter.this.routerIp = ip;
                OtherFoundPresenter.this.routerInitInfo = routerInitInfo;
                // A result with init 0 and a non-empty name leads to migration. Any other result
                // either finishes with the router when the flow came from the start screen, or
                // goes on to the country-code check.
                if (routerInitInfo.init == 0 && !TextUtils.isEmpty(routerInitInfo.routerName)) {
                    setState(STATE_BOOTSTRAP);
                    if (navigate) {
                        view.startMigrate(routerIp, routerInitInfo);
                    }
                } else {
                    if (view.isFromStart()) {
                        view.finishWithRouter(routerIp, routerInitInfo);
                    } else if (BindConstants.isValidIp(routerInitInfo.countryCode)) {
                        setState(STATE_START);
                        if (navigate) {
                            view.startBindConfirm(routerIp);
                        }
                    } else {
                        setState(STATE_UNSUPPORTED);
                    }
                }
            }

            @Override
            public void onFailure(RouterError error) {
                // Any probe failure resets to CONNECT and shows a toast saying this is not a
                // router, so the user can retry.
                showError(foundView.getResources().getString(R.string.bind_not_miwifi));
            }
        });
    }

    private void onConnectFailed() {
        showError(foundView.getResources().getString(R.string.bind_connect_failed));
    }

    /**
     * Stores the state and updates the button. CONNECT, START and UNSUPPORTED enable it, while
     * CHECKING and CONNECTING disable it.
     */
    private void setState(@CheckState int newState) {
        state = newState;
        switch (state) {
            case STATE_CONNECT:
                foundView.setButtonText(R.string.bind_connect);
                foundView.setButtonEnabled(true);
                break;
            case STATE_BOOTSTRAP:
                // BOOTSTRAP leaves the button alone. It navigates at once with the same priority
                // as onButtonClick, but opens the selectors instead of migrating for scanned info,
                // then finishes the screen as canceled.
                if (routerInitInfo != null) {
                    view.startMigrate(routerIp, routerInitInfo);
                } else if (miwifiInfo != null) {
                    view.openSelectMiwifi();
                } else if (migrateInfo != null) {
                    view.openSelectMiwifiForMain();
                }
                view.finishCanceled();
                break;
            case STATE_START:
            case STATE_UNSUPPORTED:
                foundView.setButtonText(R.string.bind_start);
                foundView.setButtonEnabled(true);
                break;
            case STATE_CHECKING:
                foundView.setButtonText(R.string.bind_checking);
                foundView.setButtonEnabled(false);
                break;
            case STATE_CONNECTING:
                foundView.setButtonText(R.string.bind_connecting);
                foundView.setButtonEnabled(false);
                break;
        }
    }

    private void showError(String error) {
        // Errors fall back to CONNECT so the button is enabled again.
        setState(STATE_CONNECT);
        Toast.makeText(foundView.getContext(), error, Toast.LENGTH_SHORT).show();
    }
}
