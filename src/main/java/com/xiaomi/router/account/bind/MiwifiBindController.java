/*
 * Runs the connect-and-check flow behind a FoundMiwifiView card for a router reached over Wi-Fi,
 * acting as the view's listener. setMiwifiInfo or setMigrateWifiInfo loads one source and clears
 * the other, and from then on the stored button type decides what a click does. For a miwifi
 * network the start path joins its SSID through WifiConnector, asking for a password when the
 * network is encrypted. checkRouter then queries the gateway's init info and either picks START,
 * OTHER or BOOTSTRAP or hands the result straight back to CheckMiwifiView. Failures fall back to
 * RETRY with a toast, and onDetached releases the connector and cancels any pending request.
 */
package com.xiaomi.router.account.bind;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.IntDef;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.application.WifiConnector;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.widget.FoundMiwifiView;
import com.xiaomi.router.common.widget.InputViewInDialog;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class MiwifiBindController implements FoundMiwifiView.Listener {
    /**
     * Source-retained IntDef that limits buttonType to the six constants below for lint; it has no
     * effect at runtime.
     */
    @IntDef({BUTTON_TYPE_RETRY, BUTTON_TYPE_BOOTSTRAP, BUTTON_TYPE_START, BUTTON_TYPE_OTHER,
            BUTTON_TYPE_CHECKING, BUTTON_TYPE_CONNECTING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ButtonType {
    }

    public static final int BUTTON_TYPE_RETRY = 1;
    public static final int BUTTON_TYPE_BOOTSTRAP = 2;
    public static final int BUTTON_TYPE_START = 3;
    public static final int BUTTON_TYPE_OTHER = 4;
    public static final int BUTTON_TYPE_CHECKING = 5;
    public static final int BUTTON_TYPE_CONNECTING = 6;

    private CheckMiwifiView checkView;
    private FoundMiwifiView foundView;

    /**
     * Starts at 0, which matches no constant, so onButtonClick does nothing until setButtonType
     * has run.
     */
    private @ButtonType
    int buttonType;

    /**
     * The setters keep at most one of miwifiInfo and migrateWifiInfo non-null, and each clears
     * routerIp and routerInitInfo.
     */
    private MiwifiInfo miwifiInfo;
    private SystemResponseData.MigrateWifiInfo migrateWifiInfo;

    /**
     * Filled only when checkRouter's query succeeds.
     */
    private String routerIp;
    private SystemResponseData.RouterInitInfo routerInitInfo;
    /**
     * The pending init-info query, held so onDetached can cancel it.
     */
    private ApiRequest request;

    /**
     * Created lazily on the first start click and reused afterwards; onDetached releases it and
     * sets it to null, so a later click builds a new one.
     */
    private WifiConnector wifiConnector;

    MiwifiBindController(CheckMiwifiView checkView, FoundMiwifiView foundView) {
        this.checkView = checkView;
        this.foundView = foundView;
        foundView.setListener(this);
    }

    /**
     * miwifiInfo must be non-null; the outcome arrives through the callbacks given to the
     * connector in onStartClicked.
     */
    private void connectWithPassword(final String password) {
        setButtonType(BUTTON_TYPE_CONNECTING);
        wifiConnector.connect(miwifiInfo.ssid, password);
    }

    private void onConnectFailed() {
        showError(foundView.getResources().getString(R.string.bind_connect_failed));
    }

    /**
     * Queries init info from the current gateway; autoMigrate decides whether a START or BOOTSTRAP
     * result also opens the next screen.
     */
    private void checkRouter(final boolean autoMigrate) {
        setButtonType(BUTTON_TYPE_CHECKING);

        // The gateway IP is captured here but is stored as routerIp only once the query succeeds.
        final String ip = WifiUtil.getGatewayIp(foundView.getContext());
        request = RouterApi2.getRouterInitInfoLocal(ip, new ApiRequest.ResponseCallback<SystemResponseData.RouterInitInfo>() {
            @Override
            public void onFailure(RouterError routerError) {
                // Any query failure is reported as the router not being a miwifi one and leaves
                // the button on RETRY.
                showError(foundView.getResources().getString(R.string.bind_not_miwifi));
            }

            @Override
            public void onSuccess(SystemResponseData.RouterInitInfo response) {
                foundView.setModel(response.hardware);

                routerIp = ip;
                routerInitInfo = response;

                // Taken when init is non-zero or routerName is empty, e.g. init 1, or init 0 with
                // a blank name; init 0 with a name such as "Router" goes to BOOTSTRAP below.
                if (response.init != 0 || TextUtils.isEmpty(response.routerName)) {
                    // A flow opened from the start screen gets the IP and init info back at once
                    // and the button is left unchanged.
                    if (checkView.isFromStart()) {
                        checkView.finishWithResult(routerIp, routerInitInfo);
                        return;
                    }

                    // A countryCode that passes BindConstants.isValidIp yields START; anything
                    // else yields OTHER, whose click goes to onInitInfoFound instead.
                    if (BindConstants.isValidIp(response.countryCode)) {
                        setButtonType(BUTTON_TYPE_START);
                        if (autoMigrate) {
                            checkView.openBindConfirm(routerIp);
                        }
                        return;
                    }

                    setButtonType(BUTTON_TYPE_OTHER);
                    return;
                }

                setButtonType(BUTTON_TYPE_BOOTSTRAP);
                if (autoMigrate) {
                    checkView.openMigrate(routerIp, routerInitInfo);

                }
            }
        });
    }

    /**
     * The type is stored before the view changes so onButtonClick acts on it. RETRY waits for a
     * click. BOOTSTRAP leaves the button alone; it navigates at once and then calls
     * finishWithCancel. Routing order is init info first, then miwifiInfo, then migrateWifiInfo.
     */
    private void setButtonType(final int type) {
        buttonType = type;

        // CONNECTING and CHECKING disable the button while a join or query is pending, and
        // onButtonClick has no case for them either.
        switch (type) {
            case BUTTON_TYPE_CONNECTING:
                foundView.setButtonText(R.string.bind_connecting);
                foundView.setButtonEnabled(false);
                break;
            case BUTTON_TYPE_CHECKING:
                foundView.setButtonText(R.string.bind_checking);
                foundView.setButtonEnabled(false);
                break;
            // START and OTHER show the same text but lead to different screens on click.
            case BUTTON_TYPE_START:
            case BUTTON_TYPE_OTHER:
                foundView.setButtonText(R.string.bind_start);
                foundView.setButtonEnabled(true);
                break;
            case BUTTON_TYPE_RETRY:
                foundView.setButtonText(R.string.bind_connect);
                foundView.setButtonEnabled(true);
                break;
            case BUTTON_TYPE_BOOTSTRAP:
                if (routerInitInfo != null) {
                    checkView.openMigrate(routerIp, routerInitInfo);
                } else if (miwifiInfo != null) {
                    checkView.openSelectMiwifiForSource();
                } else if (migrateWifiInfo != null) {
                    checkView.openSelectMiwifi();
                }
                checkView.finishWithCancel();
                break;
        }
    }

    /**
     * Both join failures and query failures end here, and RETRY makes the next click rerun
     * onStartClicked.
     */
    private void showError(final String message) {
        setButtonType(BUTTON_TYPE_RETRY);
        Toast.makeText(foundView.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads miwifiInfo, so it relies on a network having been set through setMiwifiInfo.
     */
    private void onStartClicked() {
        if (wifiConnector == null) {
            wifiConnector = new WifiConnector(foundView.getContext(), new WifiConnector.ConnectCallback() {
                @Override
                public void onFailure() {
                    onConnectFailed();
                }

                @Override
                public void onSuccess() {
                    // When the flow came from the main entry, the check only updates the button;
                    // otherwise a START or BOOTSTRAP result also opens the next screen.
                    checkRouter(!checkView.isFromMain());
                }
            });
        }

        // Open networks join at once with an empty password, and encrypted ones ask for one first.
        if (!miwifiInfo.isEncrypted()) {
            connectWithPassword("");
        } else {
            LayoutInflater inflater = LayoutInflater.from(foundView.getContext());
            final InputViewInDialog inputView = (InputViewInDialog) inflater.inflate(R.layout.common_input_view_in_dialog, null);
            inputView.setup(foundView.getResources().getString(R.string.common_password), null, new InputViewInDialog.OnInputListener() {
                @Override
                public void onInput(String input) {
                    connectWithPassword(input);
                }
            });
            // Eight characters is the WPA passphrase minimum.
            inputView.setMinInputLength(8);

            // Auto-dismiss is off so that OK, on the neutral button, leaves closing to
            // inputView.onConfirm; Cancel sits on the positive button and only switches
            // auto-dismiss back on.
            inputView.setAlertDialog(new MLAlertDialog.MLAlertBuilder(foundView.getContext())
                    .setTitle(miwifiInfo.ssid)
                    .setView(inputView)
                    .setAutoDismiss(false)
                    .setNeutralButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            inputView.onConfirm(dialog);
                        }
                    })
                    .setPositiveButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            ((MLAlertDialog) dialog).setAutoDismiss(true);
                        }
                    })
                    .show4());
        }
    }

    @Override
    public void onButtonClick(View view) {
        // For BOOTSTRAP, a click starts migration directly from a miwifi or migrate source,
        // whereas setButtonType opens selection screens for those sources.
        switch (buttonType) {
            case BUTTON_TYPE_RETRY:
                onStartClicked();
                break;
            case BUTTON_TYPE_BOOTSTRAP:
                if (routerInitInfo != null) {
                    checkView.openMigrate(routerIp, routerInitInfo);
                } else if (miwifiInfo != null) {
                    checkView.startMigrate(miwifiInfo);
                } else if (migrateWifiInfo != null) {
                    checkView.startMigrateWifi(migrateWifiInfo);
                }
                break;
            case BUTTON_TYPE_START:
                checkView.openBindConfirm(routerIp);
                break;
            case BUTTON_TYPE_OTHER:
                checkView.onInitInfoFound(routerIp, routerInitInfo);
                break;
        }
    }

    /**
     * Releases the connector and cancels the query, and nulls both so that a later start click
     * builds a fresh connector.
     */
    @Override
    public void onDetached(View view) {
        if (wifiConnector != null) {
            wifiConnector.release();
            wifiConnector = null;
        }
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    /**
     * Opens the selection screen that matches the loaded source, and does nothing when neither
     * source is set.
     */
    @Override
    public void onMoreClick(View view) {
        if (miwifiInfo != null) {
            checkView.openSelectMiwifiForSource();
        } else if (migrateWifiInfo != null) {
            checkView.openSelectMiwifi();
        }
    }

    @Override
    public void onCloseClick() {
        checkView.close();
    }

    void showMiwifi(final MiwifiInfo miwifi) {
        setMiwifiInfo(miwifi);
    }

    void showMigrateWifi(final SystemResponseData.MigrateWifiInfo migrateWifi) {
        setMigrateWifiInfo(migrateWifi);
    }

    /**
     * Clearing the other fields makes BOOTSTRAP routing in setButtonType take the migrate branch,
     * so this call opens openSelectMiwifi and then finishes with cancel straight away.
     */
    void setMigrateWifiInfo(final SystemResponseData.MigrateWifiInfo migrateWifi) {
        migrateWifiInfo = migrateWifi;

        miwifiInfo = null;
        routerIp = null;
        routerInitInfo = null;

        foundView.setModel(migrateWifi.hardware);
        foundView.setName(migrateWifi.ssid);
        setButtonType(BUTTON_TYPE_BOOTSTRAP);
    }

    /**
     * Clears the migrate source and router fields, then branches on the network's state.
     */
    void setMiwifiInfo(final MiwifiInfo miwifi) {
        miwifiInfo = miwifi;

        migrateWifiInfo = null;
        routerIp = null;
        routerInitInfo = null;

        foundView.setName(miwifi.ssid);
        // An uninitialized network goes to BOOTSTRAP, which opens openSelectMiwifiForSource and
        // cancels the flow; an initialized one that is currently joined is checked without auto
        // navigation; any other opens openSelectMiwifi.
        if (!miwifiInfo.initialized) {
            setButtonType(BUTTON_TYPE_BOOTSTRAP);
        } else if (miwifiInfo.ssid.equals(WifiUtil.getCurrentSsid(foundView.getContext()))) {
            checkRouter(false);
        } else {
            checkView.openSelectMiwifi();
        }
    }
}
