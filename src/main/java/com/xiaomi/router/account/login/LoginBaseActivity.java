/*
 * Drives the account login screen. It reads the country and bind hints from the launching intent,
 * logs in through an enqueued request, and then sends the user to the main screen, a bind step, a
 * guest invitation or a router-check dialog. Many async callbacks first check whether the loading
 * dialog is still showing and drop their result if it is not; cancelling the dialog also aborts
 * the pending requests. Dialog-hosted views report back through onResult, keyed by codes 301, 106
 * and 107, and child activities report through onActivityResult. Both paths feed
 * applyBootstrapResult or checkBindAndContinue, which decide whether to bind, log in again or ask
 * to switch country. The country, direct-bind and auto-bind fields are state shared with
 * subclasses, and putResultExtras and restoreResultExtras carry them across activity results.
 */
package com.xiaomi.router.account.login;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bind.BindConfirmActivity;
import com.xiaomi.router.account.bind.BindConstants;
import com.xiaomi.router.account.bind.BindExecutor;
import com.xiaomi.router.account.bind.CheckMiwifiView;
import com.xiaomi.router.account.bind.MiwifiInfo;
import com.xiaomi.router.account.bootstrap.BootstrapConstants;
import com.xiaomi.router.account.bootstrap.BootstrapStartView;
import com.xiaomi.router.account.invitation.InvitationCallback;
import com.xiaomi.router.account.invitation.InvitationManager;
import com.xiaomi.router.account.invitation.ProcessInvitationView;
import com.xiaomi.router.account.migrate.MigrateNavigator;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.internal.model.LoginMetaData;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.CallbackRequest;
import com.xiaomi.router.common.api.request.LegacyDeviceRequest;
import com.xiaomi.router.common.api.util.api.LoginErrorReporter;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.util.ColorClickableSpan;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.LocationUtil;
import com.xiaomi.router.common.util.VersionUtils;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.util.dialog.PermissionCallback;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.dialog.CenterDialog;
import com.xiaomi.router.common.widget.dialog.LoadingDialog;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

import java.util.Locale;

/**
 * Subclasses supply the layout through getLayoutResId and hook into onViewReady and
 * onLoginPrepared. executeLoginRequest enqueues whatever loginRequest holds at that moment, so the
 * field has to be set by the time startLogin reaches it, for example in onLoginPrepared, which
 * runs just before.
 */
@Deprecated
public abstract class LoginBaseActivity extends BaseActivity implements CenterDialog.ResultListener {

    /**
     * Request code for the system location settings screen; when it returns, onActivityResult
     * re-reads the location state.
     */
    private static final int LOCATION_REQUEST_CODE = 101;
    protected LoginConstants.Country country;
    /**
     * Region code from the launcher or from bootstrap and bind results. The bind paths require it
     * to be non-empty and to pass BindConstants.isValidIp; when it fails, checkBindAndContinue
     * resolves a Country from it instead.
     */
    protected String countryCode;
    /**
     * When set, a successful login opens the bind confirmation for directBindIp instead of listing
     * routers.
     */
    protected boolean directBind;
    protected String directBindIp;
    /**
     * When set, a successful login binds bindIp with bindPassword straight away.
     */
    protected boolean autoBind;
    protected String bindIp;
    protected String bindPassword;

    /**
     * Pending login call. It is nulled once an outcome is handled, so onDialogCancel only cancels
     * a request that is still live.
     */
    protected CallbackRequest loginRequest;
    /**
     * Dialog-hosted views are kept so that results from child activities can be forwarded back
     * into them while their dialogs show.
     */
    protected BootstrapStartView bootstrapView;
    protected CheckMiwifiView miwifiCheckView;
    /**
     * One slot shared by the router-list, init-info and invitation requests, so onDialogCancel can
     * cancel only the most recent of them.
     */
    protected ApiRequest routerListRequest;

    @Nullable
    @BindView(R.id.login_protocol)
    TextView mProtocolView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // getSerializableExtra returns null when the key is absent, and that sends country through
        // the fallback chain below.
        if (intent != null) {
            country = (LoginConstants.Country) intent.getSerializableExtra("key_country");
            countryCode = intent.getStringExtra("key_country_code");
            directBind = intent.getBooleanExtra("key_direct_bind", false);
            directBindIp = intent.getStringExtra("key_direct_bind_ip");
            autoBind = intent.getBooleanExtra("key_auto_bind", false);
            bindIp = intent.getStringExtra("key_bind_ip");
            bindPassword = intent.getStringExtra("key_bind_password");
        } else {
            country = null;
            clearDirectBindState();
            clearAutoBindState();
        }

        // Fallback order: the code from the intent, then the saved locale unless it is the
        // "UNKNOWN" marker, then the device locale's country.
        if (country == null) {
            if (!TextUtils.isEmpty(countryCode)) {
                country = LoginConstants.Country.fromCode(countryCode);
            } else {
                String currentLocale = LoginConstants.getSavedLocale();
                if (!"UNKNOWN".equals(currentLocale)) {
                    country = LoginConstants.Country.fromCode(currentLocale);
                } else {
                    country = LoginConstants.Country.fromCode(Locale.getDefault().getCountry());
                }
            }
        }

        // A user cancel of the loading dialog runs onDialogCancel to abort in-flight requests;
        // callbacks that test loadingDialog.isShowing then ignore late results.
        loadingDialog = new LoadingDialog.LoadingBuilder(this)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onDialogCancel();
                    }
                })
                .build();

        // Runs after ButterKnife.bind so that mProtocolView is already populated or known to be
        // null.
        initProtocolText();

        // Called last, so subclasses see the country resolved and the views bound.
        onViewReady();
    }

    @Override
    public void onBackPressed() {
        // Back leaves through cancelLogin, returning RESULT_CANCELED with the current state extras
        // rather than simply finishing.
        cancelLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Aborts any request still in flight when the screen goes away.
        onDialogCancel();
    }

    @Override
    public void onDialogCancel() {
        if (loginRequest != null) {
            loginRequest.cancel();
            loginRequest = null;
        }

        if (routerListRequest != null) {
            routerListRequest.cancel();
            routerListRequest = null;
        }
    }

    @Override
    public boolean shouldCheckRouter() {
        // Returns false so this screen opts out of the router check that shouldCheckRouter governs
        // in BaseActivity.
        return false;
    }

    protected abstract int getLayoutResId();

    /**
     * Hook called at the end of onCreate and again whenever setCountry changes the country.
     */
    protected void onViewReady() {
    }

    /**
     * Hook run inside startLogin after the logging dialog is shown and right before the request is
     * enqueued.
     */
    protected void onLoginPrepared() {
    }

    private void initProtocolText() {
        if (mProtocolView != null) {
            String preString = getString(R.string.login_declaration_prefix);
            String userProtocolString = getString(R.string.login_declaration_content_user_protocol);
            String andString = getString(R.string.login_declaration_content_and);
            String privacyPolicyString = getString(R.string.login_declaration_content_privacy_protocol);
            // The links are placed by length. With a 10-char prefix, an 8-char protocol, a 3-char
            // connector and a 6-char privacy name, the total is 27. The first span covers 10 to 18
            // and the second covers 27 minus 6 to 27, that is 21 to 27.
            String completeString = preString + userProtocolString + andString + privacyPolicyString;
            SpannableString ss = new SpannableString(completeString);

            int linkColor = getResources().getColor(R.color.common_textcolor_1);
            ss.setSpan(new ColorClickableSpan(linkColor, new ColorClickableSpan.OnClickCallback() {
                @Override
                public void onClick() {
                    openUserProtocol();
                }
            }), preString.length(), preString.length() + userProtocolString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss.setSpan(new ColorClickableSpan(linkColor, new ColorClickableSpan.OnClickCallback() {
                @Override
                public void onClick() {
                    openPrivacyPolicy();
                }
            }), completeString.length() - privacyPolicyString.length(), completeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The transparent highlight hides the tap background; LinkMovementMethod is what makes
            // the clickable spans respond to touches.
            mProtocolView.setHighlightColor(Color.TRANSPARENT);
            mProtocolView.setText(ss);
            mProtocolView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Also clears countryCode, which the auto-bind path shares, so clearing either kind of bind
     * state drops the region code for both.
     */
    protected void clearDirectBindState() {
        countryCode = null;
        directBind = false;
        directBindIp = null;
    }

    private void clearAutoBindState() {
        countryCode = null;
        autoBind = false;
        bindIp = null;
        bindPassword = null;
    }

    protected void openCountrySelector() {
        Intent intent = new Intent(LoginBaseActivity.this, SelectCountryActivity.class);
        intent.putExtra("key_country", country);
        // The chosen country comes back through onActivityResult with request code 108.
        startActivityForResult(intent, 108);
    }

    /**
     * Re-runs onViewReady so the screen follows the new country.
     */
    private void setCountry(LoginConstants.Country countryCode) {
        country = countryCode;
        onViewReady();
    }

    /**
     * Three-way choice. With network access, the subclass login runs. If only Wi-Fi is connected,
     * it skips login and asks the gateway for its init info. With neither, it only shows a toast.
     */
    protected void startLogin() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoggingDialog();
            onLoginPrepared();
            executeLoginRequest();
        } else if (NetworkUtils.isWifiConnected(this)) {
            showLoggingDialog();
            queryRouterInitInfo(false);
        } else {
            // No network
            Toast.makeText(this, R.string.common_network_unavailable, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs in again with the values returned by the validation page; success and failure go back
     * through onLoginSucceeded and handleLoginError, like the first attempt.
     */
    private void loginWithAccount(String picToken, String ssecurity, String passToken) {
        showLoggingDialog();
        loginRequest = new LegacyDeviceRequest(picToken, ssecurity, passToken,
                new CallbackRequest.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        onLoginSucceeded();
                    }

                    @Override
                    public void onError(LoginMetaData.LoginErrorData errorData) {
                        handleLoginError(errorData);
                    }
                });
        executeLoginRequest();
    }

    protected void showLoggingDialog() {
        showLoading(getString(R.string.common_logining), true);
    }

    protected void executeLoginRequest() {
        RouterManager.getInstance(this).enqueueRequest(loginRequest);
    }

    /**
     * Returns true when the dialog was already dismissed, which means the success is ignored.
     * Otherwise it moves the flow on and returns false. The order of priority is direct bind, then
     * auto bind, then the router list.
     */
    protected boolean onLoginSucceeded() {
        if (!loadingDialog.isShowing()) {
            return true;
        }

        loginRequest = null;

        if (directBind) {
            dismissLoading();
            // Continues only when countryCode is non-empty and passes BindConstants.isValidIp;
            // otherwise the direct-bind hint is dropped and a region-deny toast is shown.
            if (!TextUtils.isEmpty(countryCode) && BindConstants.isValidIp(countryCode)) {
                Intent intent = new Intent(this, BindConfirmActivity.class);
                intent.putExtra("key_router_ip", directBindIp);
                // The answer returns to onActivityResult as request code 106, which enters the
                // main screen or clears the direct-bind state.
                startActivityForResult(intent, 106);
            } else {
                clearDirectBindState();
                Toast.makeText(this, R.string.bind_deny_for_server_locale_1,
                        Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        if (autoBind) {
            if (!TextUtils.isEmpty(countryCode) && BindConstants.isValidIp(countryCode)) {
                // The loading dialog stays up here; bindRouter replaces its message and its
                // callbacks dismiss it.
                bindRouter(bindIp, bindPassword);
            } else {
                dismissLoading();
                clearAutoBindState();
                Toast.makeText(this, R.string.bind_deny_for_server_locale_1,
                        Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        // With no bind hint, the account's router list decides the next step.
        queryRouterList();
        return false;
    }

    /**
     * Uses the same dialog guard as onLoginSucceeded: true means the cancel arrived after the
     * dialog was gone.
     */
    protected boolean onLoginCanceled(String cUserId) {
        if (!loadingDialog.isShowing()) {
            return true;
        }
        loginRequest = null;
        dismissLoading();
        return false;
    }

    /**
     * Returns true only when the error asks for a web validation page, which then opens with
     * request code 105; if the dialog is already gone, the error is ignored and false is returned.
     */
    protected boolean handleLoginError(LoginMetaData.LoginErrorData errorData) {
        if (!loadingDialog.isShowing()) {
            return false;
        }

        loginRequest = null;

        if (errorData.shouldLoadUrl()) {
            dismissLoading();
            openSafeValidatePage(errorData.notificationUrl);
            return true;
        }

        // An error that is neither a request exception nor a result exception falls back to asking
        // the gateway for its init info without authentication.
        if (!errorData.isRequestException() && !errorData.isResultException()) {
            queryRouterInitInfo(false);
        } else {
            dismissLoading();
            String errMsg = errorData.message;
            // The toast shows the server message if there is one. Otherwise it fills the fail
            // string with the HTTP code for request exceptions and the error code for everything
            // else; a request exception with httpCode 503 and no message shows the string with
            // 503.
            Toast.makeText(this, TextUtils.isEmpty(errMsg)
                            ? this.getString(R.string.login_passport_login_fail_error_code,
                            errorData.isRequestException() ? errorData.httpCode : errorData.errorCode)
                            : errMsg,
                    Toast.LENGTH_SHORT).show();
            // Reports the failure along with the debug flags and the app version code; the first
            // argument is an empty string and the last is null.
            LoginErrorReporter.reportLoginError("",
                    DebugFlags.getFlags(this),
                    String.valueOf(VersionUtils.getVersionCode(this)),
                    errorData.httpCode,
                    errorData.errorCode,
                    errorData.message,
                    null);
        }
        return false;
    }

    /**
     * Entry point for subclasses: abandons the login and probes the gateway, but only while the
     * dialog is still up.
     */
    protected void fallbackToRouterInit() {
        if (!loadingDialog.isShowing()) {
            return;
        }

        loginRequest = null;
        queryRouterInitInfo(false);
    }

    /**
     * Records the region, IP and password as an auto-bind and lets checkBindAndContinue decide.
     * With afterLogin true it binds at once; with false it logs in first, and that login's success
     * reaches the auto-bind branch of onLoginSucceeded.
     */
    protected void applyBootstrapResult(boolean afterLogin, String countryCode, String bindIp, String bindPassword) {
        bootstrapView = null;
        this.countryCode = countryCode;
        autoBind = true;
        this.bindIp = bindIp;
        this.bindPassword = bindPassword;
        checkBindAndContinue(afterLogin);
    }

    protected void checkBindAndContinue(final boolean afterLogin) {
        if (!TextUtils.isEmpty(countryCode) && BindConstants.isValidIp(countryCode)) {
            if (afterLogin) {
                bindRouter(bindIp, bindPassword);
            } else {
                startLogin();
            }
        } else {
            // On a failed region check, the dialog offers the Country resolved from countryCode.
            // OK sets it and logs in again with the bind hints kept, while Cancel or dismissal
            // drops both kinds of bind state.
            final LoginConstants.Country targetCountry = LoginConstants.Country.fromCode(countryCode);
            String countryName = getString(targetCountry.getNameResId());

            new MLAlertDialog.MLAlertBuilder(this)
                    .setTitle(getString(R.string.country_change_title, countryName))
                    .setMessage(getString(R.string.bind_after_switch_server_locale_tip_2, countryName))
                    .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setCountry(targetCountry);
                            startLogin();
                        }
                    })
                    .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clearDirectBindState();
                            clearAutoBindState();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            clearDirectBindState();
                            clearAutoBindState();
                        }
                    })
                    .show();
        }
    }

    /**
     * Called when a dialog view finishes without a result, so later child-activity results are no
     * longer forwarded into it.
     */
    protected void clearBootstrapView() {
        bootstrapView = null;
    }

    protected void clearMiwifiView() {
        miwifiCheckView = null;
    }

    private void showRouterListError() {
        dismissLoading();
        Toast.makeText(this, R.string.common_get_admin_router_list_fail, Toast.LENGTH_SHORT).show();
    }

    private void showAutoBindError() {
        clearAutoBindState();
        dismissLoading();
        Toast.makeText(this, R.string.login_auto_bind_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * BindExecutor starts by checking the router's init status. Success enters the main screen
     * switched to that router, and any error clears the auto-bind state and shows a toast.
     */
    private void bindRouter(String bindIp, String password) {
        showLoading(getString(R.string.common_binding_waiting), false);
        BindExecutor executor = new BindExecutor(bindIp, password, new BindExecutor.BindCallback() {
            @Override
            public void onSuccess(String routerId, String routerName) {
                enterMainWithRouter(routerId, routerName);
            }

            @Override
            public void onError(BindExecutor.Error error) {
                showAutoBindError();
            }
        });
        executor.checkRouterInitStatus();
    }

    /**
     * Does nothing once the login dialog is gone. A non-empty list opens the main screen, a null
     * or empty list moves on to guest invitations, and a failure shows an error toast.
     */
    private void queryRouterList() {
        if (!loadingDialog.isShowing()) {
            return;
        }
        routerListRequest = RouterApi.getRouterList(new ApiRequest.Callback2<CoreResponseData.RouterListResult>() {
            @Override
            public void onResponse(CoreResponseData.RouterListResult result) {
                if (result.routerList != null && result.routerList.size() > 0) {
                    BackupLogger.logDebug("LoginBaseActivity launchMainActivity");
                    launchMainActivity();
                } else {
                    queryInvitations();
                }
            }

            @Override
            public void onError(RouterError error) {
                showRouterListError();
            }
        });
    }

    /**
     * showError sets BootstrapConstants.pendingResultCode to 1 and skips the loading-dialog guard.
     * On failure, or when the router does not qualify for bootstrap, it goes to the location check
     * instead of a login-failed toast. The callers in this class pass false.
     */
    protected void queryRouterInitInfo(final boolean showError) {
        if (showError) {
            BootstrapConstants.pendingResultCode = 1;
        }
        // Gateway address of the current Wi-Fi; with no Wi-Fi or no gateway, the same fallback as
        // a failed request runs at once.
        final String routerIp = WifiUtil.getGatewayIp(this);
        if (NetworkUtils.isWifiConnected(this)
                && !TextUtils.isEmpty(routerIp)) {
            routerListRequest = RouterApi3.getInitInfoNoAuth(routerIp, new ApiRequest.Callback2<SystemResponseData.RouterInitInfo>() {
                @Override
                public void onResponse(SystemResponseData.RouterInitInfo initInfo) {
                    if (!showError && !loadingDialog.isShowing()) {
                        return;
                    }
                    dismissLoading();
                    // Bootstrap or migrate is offered only when init equals 0 and the router
                    // reports a name; showError is passed as both afterLogin and bootstrap.
                    if (initInfo.init == 0
                            && !TextUtils.isEmpty(initInfo.routerName)) {
                        showBootstrapOrMigrate(showError, showError, routerIp, initInfo);
                    } else {
                        if (!showError) {
                            Toast.makeText(LoginBaseActivity.this, R.string.login_passport_login_fail, Toast.LENGTH_SHORT).show();
                        } else {
                            checkLocationService();
                        }
                    }
                }

                @Override
                public void onError(RouterError error) {
                    if (!showError && !loadingDialog.isShowing()) {
                        return;
                    }
                    dismissLoading();
                    if (!showError) {
                        Toast.makeText(LoginBaseActivity.this, R.string.login_passport_login_fail, Toast.LENGTH_SHORT).show();
                    } else {
                        checkLocationService();
                    }
                }
            });
        } else {
            dismissLoading();
            if (!showError) {
                Toast.makeText(LoginBaseActivity.this, R.string.login_passport_login_fail, Toast.LENGTH_SHORT).show();
            } else {
                checkLocationService();
            }
        }
    }

    @SuppressLint("InflateParams")
    private void showBootstrapOrMigrate(boolean afterLogin, boolean bootstrap, String routerIp, SystemResponseData.RouterInitInfo info) {
        clearDirectBindState();
        // Source 1 means bootstrap and 2 anything else; it is handed to the migrate selector or to
        // the bootstrap view.
        int source = (bootstrap) ? 1 : 2;
        if (!afterLogin) {
            // An empty hardware string opens the migrate selector; otherwise the bootstrap view
            // shows in a center dialog whose result returns to onResult with code 301.
            if (info.hardware.equals("")) {
                MigrateNavigator.startSelectMiwifi(this, source, false, routerIp, info);
            } else {
                bootstrapView = (BootstrapStartView) LayoutInflater.from(this).inflate(R.layout.bootstrap_start_view, null);
                bootstrapView.putInt("key_source", source);
                bootstrapView.putBoolean("key_after_login", false);
                bootstrapView.putString("key_router_ip", routerIp);
                bootstrapView.putSerializable("key_router_init_info", info);
                new CenterDialog.Builder(this)
                        .setView(bootstrapView)
                        .setResultListener(this)
                        .buildAndShowWithCode(301);
            }
        } else {
            MigrateNavigator.startSelectMiwifi(this, source, false, routerIp, info);
        }
    }

    /**
     * Uses the routerListRequest slot. If there is at least one guest invitation, only the first
     * is offered; otherwise, or on error, the router-check dialog opens with afterLogin false.
     */
    private void queryInvitations() {
        if (!loadingDialog.isShowing()) {
            return;
        }

        routerListRequest = InvitationManager.getInstance().fetchGuestInvitations(new InvitationCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (!loadingDialog.isShowing()) {
                    return;
                }
                dismissLoading();
                if (InvitationManager.getInstance().getGuestInvitations().size() > 0) {
                    showInvitationDialog(InvitationManager.getInstance().getGuestInvitations().get(0));
                } else {
                    showMiwifiCheckDialog(false);
                }
            }

            @Override
            public void onError(RouterError error) {
                if (!loadingDialog.isShowing()) {
                    return;
                }
                dismissLoading();
                showMiwifiCheckDialog(false);
            }
        });
    }

    @SuppressLint("InflateParams")
    private void showInvitationDialog(CoreResponseData.GuestInvitation invitation) {
        // Returns early because this can run from an async callback after the screen has closed.
        if (isActivityDestroyed()) {
            return;
        }

        ProcessInvitationView processInvitationView = (ProcessInvitationView) LayoutInflater
                .from(this).inflate(R.layout.invitation_process_view, null);
        // The invitation fields travel as keyed values; the dialog's answer returns to onResult
        // with code 106.
        processInvitationView.putLong("key_invitation_id", invitation.invitationId);
        processInvitationView.putLong("key_sponsor_id", invitation.sponsorId);
        processInvitationView.putString("key_sponsor_name", invitation.sponsorName);
        processInvitationView.putString("key_router_private_id", invitation.routerPrivateId);
        processInvitationView.putString("key_router_name", invitation.routerName);
        processInvitationView.putString("key_hardware_version", invitation.hardwareVersion);
        new CenterDialog.Builder(this)
                .setView(processInvitationView)
                .setResultListener(this)
                .buildAndShowWithCode(106);
    }

    /**
     * From Android M on, a disabled location service gets a prompt to open the settings, and the
     * return comes back through LOCATION_REQUEST_CODE. With location on, or on older versions, the
     * router-check dialog opens directly with afterLogin true.
     */
    private void checkLocationService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !LocationUtil.isLocationEnabled(activity)) {
            new MLAlertDialog.MLAlertBuilder(this)
                    .setTitleRes(R.string.location_enable_title)
                    .setMessageRes(R.string.location_provider_android_M_tips)
                    .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent intent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, LOCATION_REQUEST_CODE);
                            } catch (Exception e) {
                                // If the settings activity cannot be started, a toast asks the
                                // user to turn location on instead.
                                UiHelper.showToastRes(R.string.toast_turn_on_location_provider);
                            }
                        }
                    })
                    .setNegativeButton(R.string.common_cancel, null)
                    .show();
        } else {
            showMiwifiCheckDialog(true);
        }
    }

    @SuppressLint("InflateParams")
    private void showMiwifiCheckDialog(final boolean afterLogin) {
        if (isActivityDestroyed()) {
            return;
        }

        // The granted and the declined outcomes open the same dialog, so the fine-location
        // permission is requested, with a rationale about Wi-Fi scanning, but is not needed to
        // continue.
        requestPermissions(this,
                R.string.permission_scan_wifi_need_location,
                new PermissionCallback() {
                    @Override
                    public void onContinue() {
                        miwifiCheckView = (CheckMiwifiView) LayoutInflater.from(activity).inflate(
                                R.layout.bind_check_miwifi_view, null);
                        // key_from_start carries afterLogin; the view's result returns to onResult
                        // with code 107.
                        miwifiCheckView.putBoolean("key_from_start", afterLogin);
                        new CenterDialog.Builder(activity)
                                .setView(miwifiCheckView)
                                .setResultListener(LoginBaseActivity.this)
                                .buildAndShowWithCode(107);
                    }

                    @Override
                    public void onCancel() {
                        miwifiCheckView = (CheckMiwifiView) LayoutInflater.from(activity).inflate(
                                R.layout.bind_check_miwifi_view, null);
                        miwifiCheckView.putBoolean("key_from_start", afterLogin);
                        new CenterDialog.Builder(activity)
                                .setView(miwifiCheckView)
                                .setResultListener(LoginBaseActivity.this)
                                .buildAndShowWithCode(107);
                    }
                },
                new String[]{"android.permission.ACCESS_FINE_LOCATION"});
    }

    @Override
    public void onResult(int code, int resultCode, Intent data) {
        // Codes used by the dialog-hosted views: 301 for bootstrap, 106 for the invitation and 107
        // for the router check.
        if (code == 301) {
            if (resultCode == RESULT_OK) {
                applyBootstrapResult(false,
                        data.getStringExtra("result_country_code"),
                        data.getStringExtra("result_ip"),
                        data.getStringExtra("result_password"));
            } else {
                clearBootstrapView();
            }
        } else if (code == 106) {
            if (resultCode == RESULT_OK) {
                // An accepted invitation without a router id and name, or a declined one, falls
                // through to the router-check dialog.
                if (data.hasExtra("result_router_id")
                        && data.hasExtra("result_router_name")) {
                    enterMainWithRouter(data.getStringExtra("result_router_id"),
                            data.getStringExtra("result_router_name"));
                } else {
                    showMiwifiCheckDialog(false);
                }
            } else {
                showMiwifiCheckDialog(false);
            }
        } else if (code == 107) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Three result shapes are tested in order. Region plus IP and password means
                    // auto-bind right after login. Region plus router IP means direct bind through
                    // a fresh login. Router id plus name means the main screen opens. Any other
                    // shape is ignored.
                    if (data.hasExtra("result_country_code")
                            && data.hasExtra("result_ip")
                            && data.hasExtra("result_password")) {
                        applyBootstrapResult(true,
                                data.getStringExtra("result_country_code"),
                                data.getStringExtra("result_ip"),
                                data.getStringExtra("result_password"));
                    } else if (data.hasExtra("result_country_code")
                            && data.hasExtra("result_router_ip")) {
                        countryCode = data.getStringExtra("result_country_code");
                        directBind = true;
                        directBindIp = data.getStringExtra("result_router_ip");
                        // afterLogin is false, so a passing region check leads to startLogin,
                        // whose success opens the bind confirmation for directBindIp.
                        checkBindAndContinue(false);
                    } else if (data.hasExtra("result_router_id")
                            && data.hasExtra("result_router_name")) {
                        enterMainWithRouter(data.getStringExtra("result_router_id"),
                                data.getStringExtra("result_router_name"));
                    }
                }
            } else {
                clearMiwifiView();
            }
        }
    }

    protected void openUserProtocol() {
        // The link URL follows the current country's code.
        openWebPage(getString(R.string.login_declaration_content_user_protocol),
                LoginConstants.getEulaUrlFor(country.getCode()));
    }

    protected void openPrivacyPolicy() {
        openWebPage(getString(R.string.login_declaration_content_privacy_protocol),
                LoginConstants.getPrivacyUrlFor(country.getCode()));
    }

    protected void openRegister() {
        openWebPage(getString(R.string.login_new_user_register),
                LoginConstants.getRegisterUrl());
    }

    protected void openForgotPassword() {
        openWebPage(getString(R.string.login_forget_password),
                LoginConstants.getForgetPasswordUrl());
    }

    private void openWebPage(String title, String url) {
        Intent intent = new Intent(this, CommonWebActivity.class);
        intent.putExtra("common_web_title", title);
        intent.putExtra("common_web_url", url);
        startActivity(intent);
    }

    private void openSafeValidatePage(String url) {
        Intent intent = new Intent(this, LoginSafeValidateActivity.class);
        intent.putExtra("common_web_url", url);
        // The answer returns as request code 105; on OK, onActivityResult restarts the login
        // through loginWithAccount.
        startActivityForResult(intent, 105);
    }

    private void launchMainActivity() {
        enterMainWithRouter(null, null);
    }

    private void enterMainWithRouter(String routerId, String routerName) {
        dismissLoading();
        // A null or empty routerId keeps the current router selection.
        if (!TextUtils.isEmpty(routerId)) {
            RouterBridge.getInstance().switchRouterById(routerId, false);
        }
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes this screen and everything below it, so Back from the
        // main screen does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    protected void finishWithSuccess() {
        // Unlike cancelLogin, this returns RESULT_OK with no state extras.
        setResult(RESULT_OK);
        finish();
    }

    protected void cancelLogin() {
        finishWithResult(null);
    }

    /**
     * Always returns RESULT_CANCELED. The state extras are written first and the bundle is added
     * after them, so its keys override state keys of the same name.
     */
    protected void finishWithResult(Bundle bundle) {
        Intent data = new Intent();
        putResultExtras(data);
        if (bundle != null) {
            data.putExtras(bundle);
        }
        setResult(RESULT_CANCELED, data);
        finish();
    }

    protected void putResultExtras(Intent data) {
        // These keys must match the ones read by restoreResultExtras.
        data.putExtra("result_country", country);
        data.putExtra("result_country_code", countryCode);
        data.putExtra("result_direct_bind", directBind);
        data.putExtra("result_direct_bind_ip", directBindIp);
        data.putExtra("result_auto_bind", autoBind);
        data.putExtra("result_bind_ip", bindIp);
        data.putExtra("result_bind_password", bindPassword);
    }

    /**
     * Only keys that are present overwrite the current values, and the booleans default to their
     * current values, so a missing key leaves that state alone. result_country also triggers
     * onViewReady through setCountry.
     */
    protected void restoreResultExtras(Intent data) {
        if (data.hasExtra("result_country")) {
            setCountry((LoginConstants.Country) data.getSerializableExtra("result_country"));
        }
        if (data.hasExtra("result_country_code")) {
            countryCode = data.getStringExtra("result_country_code");
        }
        directBind = data.getBooleanExtra("result_direct_bind", directBind);
        if (data.hasExtra("result_direct_bind_ip")) {
            directBindIp = data.getStringExtra("result_direct_bind_ip");
        }
        autoBind = data.getBooleanExtra("result_auto_bind", autoBind);
        if (data.hasExtra("result_bind_ip")) {
            bindIp = data.getStringExtra("result_bind_ip");
        }
        if (data.hasExtra("result_bind_password")) {
            bindPassword = data.getStringExtra("result_bind_password");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 105) {
            if (resultCode == RESULT_OK) {
                loginWithAccount(data.getStringExtra("userId"),
                        data.getStringExtra(""),
                        data.getStringExtra("passToken"));
            }
        } else if (requestCode == 302 ||
                requestCode == 501) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.hasExtra("result_continue_login")) {
                        boolean continueLogin = data.getBooleanExtra("result_continue_login", false);
                        if (continueLogin) {
                            // If the bootstrap dialog is no longer showing, the result is applied
                            // here directly as an auto-bind with login first.
                            if (bootstrapView != null && bootstrapView.isDialogShowing()) {
                                bootstrapView.finishWithResult(data);
                            } else {
                                applyBootstrapResult(false,
                                        data.getStringExtra("result_country_code"),
                                        data.getStringExtra("result_ip"),
                                        data.getStringExtra("result_password"));
                            }
                        } else {
                            if (bootstrapView != null && bootstrapView.isDialogShowing()) {
                                bootstrapView.cancel();
                            } else {
                                clearBootstrapView();
                            }
                        }
                    } else if (data.hasExtra("result_continue_bind")) {
                        boolean continueLogin = data.getBooleanExtra("result_continue_bind", false);
                        if (continueLogin) {
                            if (miwifiCheckView != null) {
                                miwifiCheckView.finishWithIntent(data);
                            }
                        } else {
                            if (miwifiCheckView != null && miwifiCheckView.isDialogShowing()) {
                                miwifiCheckView.cancelAndFinish();
                            }
                        }
                    }
                } else {
                    // OK without data cancels whichever of the two dialogs is still showing, the
                    // bootstrap view first.
                    if (bootstrapView != null && bootstrapView.isDialogShowing()) {
                        bootstrapView.cancel();
                    } else {
                        if (miwifiCheckView != null && miwifiCheckView.isDialogShowing()) {
                            miwifiCheckView.cancelAndFinish();
                        }
                    }
                }
            } else {
                // On a non-OK result, only a showing dialog that matches the extra present is
                // cancelled.
                if (data != null) {
                    if (data.hasExtra("result_continue_login")) {
                        if (bootstrapView != null && bootstrapView.isDialogShowing()) {
                            bootstrapView.cancel();
                        }
                    } else if (data.hasExtra("result_continue_bind")) {
                        if (miwifiCheckView != null && miwifiCheckView.isDialogShowing()) {
                            miwifiCheckView.cancelAndFinish();
                        }
                    }
                }
            }
        } else if (requestCode == 107) {
            if (resultCode == RESULT_OK) {
                // The router picked on that screen is pushed into the router-check view.
                MiwifiInfo miwifiInfo = (MiwifiInfo) data.getSerializableExtra("result_miwifi_info");
                miwifiCheckView.updateOtherRouter(miwifiInfo);
            }
        } else if (requestCode == 108) {
            if (resultCode == RESULT_OK) {
                setCountry((LoginConstants.Country) data.getSerializableExtra("result_country"));
            }
        } else if (requestCode == 106) {
            if (resultCode == RESULT_OK) {
                if (miwifiCheckView != null && miwifiCheckView.isDialogShowing()) {
                    miwifiCheckView.finishWithIntent(data);
                } else {
                    enterMainWithRouter(data.getStringExtra("result_router_id"),
                            data.getStringExtra("result_router_name"));
                }
            } else {
                clearDirectBindState();
            }
        } else if (requestCode == LOCATION_REQUEST_CODE) {
            // Location state is re-read on return rather than relying on resultCode.
            if (LocationUtil.isLocationEnabled(activity)) {
                showMiwifiCheckDialog(true);
            } else {
                UiHelper.showToastRes(R.string.toast_turn_on_location_provider);
            }
        }
    }
}
