/*
 * Runs the account login screen. The user picks a region, must tick the protocol checkbox, and
 * then the login button tries the system account on MIUI or the SDK's add-account password flow.
 * Outcomes return through onActivityResult request codes and CenterDialog ids. After a successful
 * add-account or interactive login screen, fetchServiceToken stores the passport and service
 * credentials in LoginManager and reports back through handleLoginResult. Successful paths end in
 * onLoginSucceeded, which may switch router and may show the experience prompt before starting
 * MainActivity in a fresh task. Country and bind settings come from the launching intent in
 * onCreate.
 */
package com.xiaomi.router.account.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.accountsdk.account.data.ExtendedAuthToken;
import com.xiaomi.accountsdk.futureservice.SimpleFuture;
import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;
import com.xiaomi.passport.servicetoken.data.XmAccountVisibility;
import com.xiaomi.router.R;
import com.xiaomi.router.account.bind.BindExecutor;
import com.xiaomi.router.account.bind.CheckMiwifiView;
import com.xiaomi.router.account.bind.MiwifiInfo;
import com.xiaomi.router.account.invitation.InvitationCallback;
import com.xiaomi.router.account.invitation.InvitationManager;
import com.xiaomi.router.account.invitation.ProcessInvitationView;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.internal.LoginManager;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.ColorClickableSpan;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.dialog.PermissionCallback;
import com.xiaomi.router.common.util.MiuiUtils;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.dialog.CenterDialog;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.guideview.UserExperenceManager;
import com.xiaomi.router.module.personalcenter.UserExperienceDetailActivity;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RouterLoginActivity extends BaseActivity implements LoginActions,
        CenterDialog.ResultListener {

    /**
     * These codes share onActivityResult with the literal codes 106, 107, 108 and 501, so a new
     * code must not collide with any of them. 106 and 107 are also the CenterDialog ids checked in
     * onResult.
     */
    private static final int REQUEST_CODE_ADD_ACCOUNT = 1;
    private static final int REQUEST_CODE_LOGIN = 2;
    private static final int REQUEST_CODE_SYSTEM_ACCOUNT = 3;

    /**
     * The current region. It is resolved in onCreate and replaced by the region-picker result
     * (request 108). It is persisted on a login click and selects the EULA and privacy URLs.
     */
    protected LoginConstants.Country country;
    /**
     * Read in onCreate as a fallback for the region. It is also set from a bind-check dialog
     * result, and both clear methods reset it.
     */
    protected String countryCode;

    /**
     * The direct-bind pair comes from the intent or from a bind-check dialog result. It is reset
     * when request 106 returns anything other than RESULT_OK.
     */
    protected boolean directBind;
    protected String directBindIp;

    /**
     * The auto-bind trio is read from the launching intent, and only clearAutoBindExtras resets
     * it.
     */
    protected boolean autoBind;
    protected String bindIp;
    protected String bindPassword;

    /**
     * Null until showBindCheckDialog inflates one. The 501, 106 and 107 branches of
     * onActivityResult forward results to whichever instance was shown last.
     */
    protected CheckMiwifiView checkMiwifiView;
    protected ApiRequest invitationRequest;

    /**
     * Switched to system mode by loginWithSystemAccount and to local mode by switchAccount.
     * fetchServiceToken asks it for the token in whichever mode was set last.
     */
    private MiAccountManager accountManager;
    private LoginManager loginManager;

    @BindView(R.id.login_protocol_tips)
    TextView mProtocolView;
    @BindView(R.id.login_user_protocol_checkbox)
    AppCompatCheckBox mProtocilCheckBox;
    @BindView(R.id.login_region_select)
    TextView mRegionView;
    @BindView(R.id.login_reg_login)
    TextView mRegLoginBtn;

    /**
     * Only set to "System" on the error path of login(), where it labels the failure log line.
     */
    private String loginType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.router_login_activity);
        ButterKnife.bind(this);

        loginManager = RouterManager.getInstance(this).getLoginManager();
        accountManager = MiAccountManager.get(this);

        // Every extra is optional. Missing booleans default to false and missing strings stay
        // null.
        Intent intent = getIntent();
        if (intent != null) {
            country = (LoginConstants.Country) intent.getSerializableExtra("key_country");
            countryCode = intent.getStringExtra("key_country_code");

            directBind = intent.getBooleanExtra("key_direct_bind", false);
            directBindIp = intent.getStringExtra("key_direct_bind_ip");

            autoBind = intent.getBooleanExtra("key_auto_bind", false);
            bindIp = intent.getStringExtra("key_bind_ip");
            bindPassword = intent.getStringExtra("key_bind_password");
        } else {
            // With no intent at all, both bind groups and the region are reset so the fallback
            // chain below decides the country.
            country = null;
            clearDirectBindExtras();
            clearAutoBindExtras();
        }

        // set country
        if (country == null) {
            // use country code if specified
            if (!TextUtils.isEmpty(countryCode)) {
                country = LoginConstants.Country.fromCode(countryCode);
            } else {
                // use saved locale
                String savedLocale = LoginConstants.getSavedLocale();

                if (!"UNKNOWN".equals(savedLocale)) {
                    country = LoginConstants.Country.fromCode(savedLocale);
                } else {
                    // use default country
                    country = LoginConstants.Country.fromCode(Locale.getDefault().getCountry());
                }
            }
        }

        // Both views read country, so they must run only after it has been resolved above.
        updateRegionView();
        updateProtocolView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires on every resume, including each return from the region picker, web pages and login
        // screens.
        AnalyticsUtils.trackEvent(this, "intropage_show");
    }

    /**
     * Also clears countryCode, so a later region fallback cannot reuse a code from an abandoned
     * direct bind.
     */
    protected void clearDirectBindExtras() {
        countryCode = null;
        directBind = false;
        directBindIp = null;
    }

    private void clearAutoBindExtras() {
        countryCode = null;
        autoBind = false;
        bindIp = null;
        bindPassword = null;
    }

    /**
     * Shows "current region" text followed by the country name, where only the name is clickable
     * and opens the region picker. For example, a 5-character prefix and a 5-character name give a
     * span over [5, 10).
     */
    private void updateRegionView() {
        if (mRegionView != null) {
            String prefix = getString(R.string.login_region_current);
            String countryName = getString(country.getNameResId());
            String regionTips = prefix.concat(countryName);
            SpannableString spannableString = new SpannableString(regionTips);
            final int colorText = getResources().getColor(
                    R.color.common_textcolor_5);
            spannableString.setSpan(new ColorClickableSpan(colorText, false,
                    new ColorClickableSpan.OnClickCallback() {
                        @Override
                        public void onClick() {
                            openCountrySelect();
                        }
                    }), prefix.length(),
                    prefix.length() + countryName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight avoids a tinted block on tap. LinkMovementMethod is what
            // lets the span receive clicks at all.
            mRegionView.setHighlightColor(Color.TRANSPARENT);
            mRegionView.setText(spannableString);
            mRegionView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Builds "prefix user-protocol and privacy-protocol" with two clickable ranges. The user link
     * starts right after the prefix and its trailing space. The privacy link is measured back from
     * the end of the whole string. For example, an 8-character prefix with its space and a
     * 5-character user text give [8, 13). A 30-character total with a 7-character privacy text
     * gives [23, 30).
     */
    private void updateProtocolView() {
        if (mProtocolView != null) {
            String declarationPrefix = getString(R.string.login_declaration_prefix) + " ";
            String userProtocolTips = getString(R.string.login_declaration_content_user_protocol);
            String declarationMid = " " + getString(R.string.login_declaration_content_and) + " ";
            String privacyProtocolTips = getString(R.string.login_declaration_content_privacy_protocol);
            String userDeclarationTips = declarationPrefix
                    .concat(userProtocolTips).concat(declarationMid).concat(privacyProtocolTips);
            SpannableString spannableString = new SpannableString(userDeclarationTips);
            final int colorText = getResources().getColor(
                    R.color.common_textcolor_5);
            spannableString.setSpan(new ColorClickableSpan(colorText, false,
                    new ColorClickableSpan.OnClickCallback() {
                        @Override
                        public void onClick() {
                            openUserProtocol();
                        }
                    }), declarationPrefix.length(),
                    declarationPrefix.length() + userProtocolTips.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ColorClickableSpan(colorText, false,
                            new ColorClickableSpan.OnClickCallback() {
                                @Override
                                public void onClick() {
                                    openPrivacyProtocol();
                                }
                            }), userDeclarationTips.length() - privacyProtocolTips.length(),
                    userDeclarationTips.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mProtocolView.setHighlightColor(Color.TRANSPARENT);
            mProtocolView.setText(spannableString);
            mProtocolView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public boolean isStatusBarTintEnabled() {
        return false;
    }

    @Override
    public boolean shouldCheckRouter() {
        return false;
    }

    /**
     * The chosen country returns under request 108 and is applied by onCountryChanged.
     */
    protected void openCountrySelect() {
        Intent intent = new Intent(this, SelectCountryActivity.class);
        intent.putExtra("key_country", country);
        startActivityForResult(intent, 108);
    }

    /**
     * Both protocol pages are chosen by the current country's code, so they follow a region change
     * without reloading the view.
     */
    protected void openUserProtocol() {
        openWebPage(getString(R.string.login_declaration_content_user_protocol),
                LoginConstants.getEulaUrlFor(country.getCode()));
    }

    protected void openPrivacyProtocol() {
        openWebPage(getString(R.string.login_declaration_content_privacy_protocol), LoginConstants.getPrivacyUrlFor(country.getCode()));

    }

    private void openWebPage(String title, String url) {
        Intent intent = new Intent(this, CommonWebActivity.class);
        intent.putExtra("common_web_title", title);
        intent.putExtra("common_web_url", url);
        startActivity(intent);
    }


    private void openUserExperienceDetail() {
        startActivity(new Intent(this, UserExperienceDetailActivity.class));
    }

    /**
     * Nothing proceeds until the protocol checkbox is ticked. When MiuiUtils.isMiui() is true, the
     * system-account path is tried first and a denial falls back to the password flow. Otherwise
     * both outcomes go to switchAccount.
     */
    @OnClick(R.id.login_reg_login)
    public void onClick(View view) {
        if (view.getId() == R.id.login_reg_login) {
            // Saving the locale here is what lets the next onCreate without extras reuse this
            // region through getSavedLocale.
            if (mProtocilCheckBox.isChecked()) {
                AnalyticsUtils.trackEvent(this, "intropage_click");
                LoginConstants.saveLocale(country.getCode());
                // On MIUI, GET_ACCOUNTS is also requested because the system-account path queries
                // accounts. On other systems only AUTHENTICATE_ACCOUNTS is asked for, and the
                // password flow runs either way.
                if (MiuiUtils.isMiui()) {
                    requestPermissions(this, R.string.permission_account, new PermissionCallback() {
                        @Override
                        public void onContinue() {
                            loginWithSystemAccount();
                        }

                        @Override
                        public void onCancel() {
                            BackupLogger.logError("RouterLoginActivity onDenied permission, and model:{} info:{}", Build.MODEL, Build.FINGERPRINT);
                            switchAccount();
                        }
                    }, new String[]{"android.permission.GET_ACCOUNTS", "android.permission.AUTHENTICATE_ACCOUNTS"});
                } else {
                    BackupLogger.logError("RouterLoginActivity can not login by miui, and model:{} info:{}", Build.MODEL, Build.FINGERPRINT);
                    requestPermissions(this, R.string.permission_account, new PermissionCallback() {
                        @Override
                        public void onContinue() {
                            switchAccount();
                        }

                        @Override
                        public void onCancel() {
                            switchAccount();
                        }
                    }, new String[]{"android.permission.AUTHENTICATE_ACCOUNTS"});
                }
            } else {
                // An unticked checkbox only shows a hint toast; nothing else happens.
                UiHelper.showToastRes(R.string.login_declaration_prefix_tip);
            }
        }
    }


    /**
     * Asks the SDK, in system mode, whether the app may see the device account. The blocking wait
     * runs in an AsyncTask and the decision runs on the UI thread. Any outcome that neither shows
     * the account chooser nor launches the SDK's choose-account screen falls back to
     * switchAccount.
     */
    private void loginWithSystemAccount() {
        accountManager.setUseSystem();
        final SimpleFuture<XmAccountVisibility> visibilityFuture = accountManager.canAccessAccount(this);

        new AsyncTask<Void, Void, XmAccountVisibility>() {
            @Override
            protected void onPostExecute(XmAccountVisibility visibility) {
                super.onPostExecute(visibility);
                if (visibility != null) {
                    RouterLog.info3("canAccessAccount : " + visibility.errorCode.name());
                    // Stays false for the hidden-account, no-account, no-permission, pre-O and
                    // default cases, so each of them drops into the password flow below.
                    boolean hasAccount = false;
                    switch (visibility.errorCode) {
                        case ERROR_NONE:
                            if (visibility.visible) {
                                Account systemAccount = visibility.account;
                                showSystemAccountChooser(systemAccount);
                                hasAccount = true;
                            } else {
                                BackupLogger.logError( "系统账号不可见");
                            }
                            break;
                        case ERROR_NO_ACCOUNT:
                            BackupLogger.logError( "系统无账号信息");
                            break;
                        case ERROR_PRE_ANDROID_O:
                        case ERROR_NO_PERMISSION:
                            BackupLogger.logError( "没有权限操作查看账号信息 ");
                            break;
                        case ERROR_NOT_SUPPORT:
                            // The SDK supplies its own chooser intent here. Its result comes back
                            // under REQUEST_CODE_SYSTEM_ACCOUNT, so no fallback is triggered now.
                            Intent chooser = visibility.newChooseAccountIntent;
                            chooser.putExtra("descriptionTextOverride", "请选择小米帐号，以使用快速登录");
                            startActivityForResult(chooser, REQUEST_CODE_SYSTEM_ACCOUNT);
                            BackupLogger.logError( "查询系统账号信息 not support");
                            hasAccount = true;
                            break;
                        default:
                            BackupLogger.logError( "查询系统账号信息 default");
                            break;
                    }
                    if (!hasAccount) {
                        switchAccount();
                    }
                } else {
                    BackupLogger.logError( "查询不到系统账号");
                    switchAccount();
                }
            }

            @Override
            protected void onCancelled(XmAccountVisibility xmAccountVisibility) {
                super.onCancelled(xmAccountVisibility);
                BackupLogger.logError( "取消系统账号登录了");
            }

            @Override
            protected XmAccountVisibility doInBackground(Void... voids) {
                // Stays null if the wait is interrupted or the future fails, and onPostExecute
                // treats null by switching to the password flow.
                XmAccountVisibility xmAccountVisibility = null;
                try {
                    xmAccountVisibility = (XmAccountVisibility) visibilityFuture.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                return xmAccountVisibility;
            }

        }.execute();

    }

    /**
     * Inflates the chooser layout into a dialog and hands this activity, the dialog and the
     * account's name to the view, which takes over from there.
     */
    private void showSystemAccountChooser(Account account) {
        SystemLoginDialogView systemLoginDialogView = (SystemLoginDialogView) LayoutInflater.from(activity).inflate(R.layout.layout_login_chooser, null, false);
        MLAlertDialog mlAlertDialog = new MLAlertDialog.MLAlertBuilder(activity)
                .setView(systemLoginDialogView)
                .setIconId(80)
                .setTheme(R.color.transparent)
                .create();
        systemLoginDialogView.setAccount(account);
        systemLoginDialogView.setup(this, mlAlertDialog, account.name);
    }


    /**
     * Request codes: 1 is add-account, 2 is an interactive login screen, 3 is the system chooser,
     * 108 is the region picker, and 501, 106 and 107 relate to router binding.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_ADD_ACCOUNT == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                BackupLogger.logDebug( "Add account succeed! data: " + data);
                fetchServiceToken(true);
            } else {
                BackupLogger.logInfo("Add account failed or not finished!");
                // Error code 2 is shown by handleLoginResult as the cancel toast.
                handleLoginResult(new LoginResult(2, "取消登录"));
            }
        } else if (REQUEST_CODE_SYSTEM_ACCOUNT == requestCode) {
            // The chosen account is read back from LoginManager rather than from the returned
            // data. If none is found, or the user backed out, the password flow starts.
            if (resultCode == Activity.RESULT_OK) {
                RouterManager routerManager = RouterManager.getInstance(this);
                LoginManager loginManager = routerManager.getLoginManager();
                Account account = loginManager.getSystemAccount();
                if (account != null) {
                    showSystemAccountChooser(account);
                } else {
                    switchAccount();
                }
            } else {
                switchAccount();
            }

        } else if (requestCode == 501) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.hasExtra("result_continue_bind")) {
                        if (data.getBooleanExtra("result_continue_bind", false)) {
                            checkMiwifiView.finishWithIntent(data);
                        } else {
                            checkMiwifiView.cancelAndFinish();
                        }
                    }
                } else {
                    if (checkMiwifiView != null && checkMiwifiView.isDialogShowing()) {
                        checkMiwifiView.cancelAndFinish();
                    }
                }
            }
        } else if (requestCode == 106) {
            // With no bind-check dialog on screen, the router id is taken as a finished login.
            // Otherwise the result belongs to that dialog and is handed to it.
            if (resultCode == Activity.RESULT_OK) {
                if (checkMiwifiView == null || !checkMiwifiView.isDialogShowing()) {
                    onLoginSucceeded(data.getStringExtra("result_router_id"));
                } else {
                    checkMiwifiView.finishWithIntent(data);
                }
            } else {
                clearDirectBindExtras();
            }
        } else if (requestCode == 107) {
            if (resultCode == Activity.RESULT_OK) {
                // The chosen router is passed to the bind-check view so it can show it.
                MiwifiInfo miwifiInfo = (MiwifiInfo) data.getSerializableExtra("result_miwifi_info");
                checkMiwifiView.updateOtherRouter(miwifiInfo);
            }
        } else if (requestCode == 108) {
            if (resultCode == Activity.RESULT_OK) {
                onCountryChanged((LoginConstants.Country) data.getSerializableExtra("result_country"));
            }
        } else if (requestCode == REQUEST_CODE_LOGIN) {
            // false stops a second interaction-needed reply from opening another login screen; it
            // ends as a failure instead.
            if (resultCode == Activity.RESULT_OK) {
                fetchServiceToken(false);
            } else {
                handleLoginResult(new LoginResult(3, "登录异常"));
            }
        }
    }

    private void onCountryChanged(LoginConstants.Country country) {
        this.country = country;
        updateRegionView();
    }


    /**
     * Fetches the service token for the product id and saves the passport credential and the
     * service credential. userCanIntervene decides whether an interaction-needed reply may open
     * the SDK's login screen. Every outcome is passed to handleLoginResult or
     * startActivityForResult on the UI thread.
     */
    private void fetchServiceToken(final boolean userCanIntervene) {
        XMRouterApplication.postTask(new Runnable() {
            @Override
            public void run() {
                String sid = RouterConstants.getProductId();
                // get() waits for the SDK, which is why the work runs inside a posted task and
                // each outcome is posted back with runOnUiThread.
                final ServiceTokenResult result = accountManager.getServiceToken(RouterLoginActivity.this, sid).get();
                if (result.errorCode == ServiceTokenResult.ErrorCode.ERROR_NONE) {
                    String cookies = ExtendedAuthToken.build(result.serviceToken, result.security).toPlain();
                    // both user id and service token missing gives "null,null"
                    if (!TextUtils.isEmpty(cookies) && !"null,null".equals(cookies)) {
                        String mPassportUserId = result.serviceToken;
                        String mPassportServiceToken = result.security;
                        String mPassportSecurity = result.cUserId;
                        String mPassportSecurityKey = result.ph;
                        String mPassportExtraInfo = result.slh;
                        // If LoginManager has no system account, one is built from result.userId using
                        // the account type passed to the SDK in switchAccount. It stays null when
                        // result.userId is empty.
                        Account systemAccount = loginManager.getSystemAccount();
                        if (systemAccount == null) {
                            String name = result.userId;
                            if (!TextUtils.isEmpty(name)) {
                                systemAccount = new Account(name, "com.xiaomi");
                            }
                        }
                        // The pass token is read from the system AccountManager. If that throws,
                        // it comes from the passToken cookie for the account base URL. If it is
                        // still empty, mPassportUserId is stored in its place.
                        String passToken = "";
                        try {
                            passToken = AccountManager.get(RouterLoginActivity.this).getPassword(systemAccount);
                        } catch (Exception e) {
                            BackupLogger.logInfo("RouterLoginActivity getAndSaveTokenCredential get passToken", e);
                            HttpCookie token = loginManager.getCookieByName(RouterConstants.getAccountBaseUrl(), "passToken");
                            passToken = token == null ? "" : token.getValue();
                        }
                        if (TextUtils.isEmpty(passToken)) {
                            passToken = mPassportUserId;
                        }
                        loginManager.savePassportCredential(false, result.userId, mPassportSecurity, passToken);
                        // The expiry is 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. The service
                        // cookie is synced right after, so it reflects the credential just saved.
                        loginManager.saveServiceCredentialDetailed(sid, mPassportUserId, mPassportServiceToken, 24 * 60 * 60 * 1000L, mPassportSecurityKey, mPassportExtraInfo, 0L);
                        loginManager.syncServiceCookie(sid);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handleLoginResult(new LoginResult(0, ""));
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handleLoginResult(new LoginResult(3, "登录异常"));
                            }
                        });
                    }
                } else if (userCanIntervene && result.errorCode == ServiceTokenResult.ErrorCode.ERROR_USER_INTERACTION_NEEDED && result.intent != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startActivityForResult(result.intent, REQUEST_CODE_LOGIN);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleLoginResult(new LoginResult(3, "登录异常"));
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean canProceed() {
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(this);
        if (!isNetworkAvailable) {
            Toast.makeText(this, R.string.common_network_unavailable, Toast.LENGTH_SHORT)
                    .show();
        }

        return isNetworkAvailable;
    }

    @Override
    public void login() {
        showLoading(getString(R.string.common_logining), false);
        loginManager.loginBySystemAccount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LoginResult>() {
                    @Override
                    public void call(LoginResult loginResult) {
                        handleLoginResult(loginResult);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        loginType = "System";
                        handleLoginException(e, loginType);
                    }
                });
    }

    @Override
    public void switchAccount() {
        accountManager.setUseLocal();
        Bundle options = new Bundle();
        options.putString("default_auth_provider", "ID_PSW_AUTH_PROVIDER");
        MiAccountManager.get(getApplicationContext())
                .addAccount("com.xiaomi", RouterConstants.getProductId(), null, options, null,
                        new AccountManagerCallback<Bundle>() {
                            @Override
                            public void run(AccountManagerFuture<Bundle> future) {
                                try {
                                    final Intent intentJump = (Intent) future.getResult().getParcelable(
                                            AccountManager.KEY_INTENT);
                                    // When the SDK returns no screen to open, the Xiaomi account
                                    // is removed and no login result is reported.
                                    if (intentJump != null) {
                                        showLoading(getString(R.string.common_logining), false);
                                        startActivityForResult(intentJump, REQUEST_CODE_ADD_ACCOUNT);
                                    } else {
                                        BackupLogger.logError( "addAccount by SDK jump Intent is null");
                                        MiAccountManager.get(getApplicationContext())
                                                .removeXiaomiAccount((AccountManagerCallback) null, (Handler) null);
                                    }
                                } catch (OperationCanceledException e) {
                                    e.printStackTrace();
                                    handleLoginResult(new LoginResult(2, "取消登录"));
                                } catch (AuthenticatorException e) {
                                    e.printStackTrace();
                                    handleLoginResult(new LoginResult(3, "登录异常"));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    handleLoginResult(new LoginResult(3, "登录异常"));
                                }
                            }
                        }, null);
    }

    /**
     * Code 0 means success and goes to onLoginSucceeded, which dismisses loading itself. Every
     * other code dismisses loading here. Code 2 shows a cancel toast, code 1 restarts the password
     * flow, and any other code toasts its message.
     */
    private void handleLoginResult(LoginResult loginResult) {
        if (loginResult.errorCode == 0) {
            RouterLog.info3("success");
            onLoginSucceeded(null);
        } else {
            dismissLoading();
            if (loginResult.errorCode == 2) {
                RouterLog.info3("cancel");
                Toast.makeText(this, R.string.login_cancel, Toast.LENGTH_SHORT).show();
            } else if (loginResult.errorCode == 1) {
                RouterLog.info3("NO_ACCOUNT");
                switchAccount();
            } else {
                RouterLog.info3(("failed"));
                String errorInfo = loginResult.errorMessage;
                // A message containing the name ERROR_IOERROR is replaced by the localized
                // network-unavailable text. Any other message, or null, is shown as it is.
                if (errorInfo != null && errorInfo.contains(ServiceTokenResult.ErrorCode.ERROR_IOERROR.name())) {
                    errorInfo = getString(R.string.common_network_unavailable);
                }
                Toast.makeText(this, errorInfo, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * An interaction-needed error opens the SDK's intent under REQUEST_CODE_LOGIN. An SDK I/O
     * error shows a network hint. Anything else is logged with the login type and shows a generic
     * error.
     */
    private void handleLoginException(Throwable e, String loginType) {
        dismissLoading();
        if (e instanceof NeedUserInteractionException) {
            Intent intent = ((NeedUserInteractionException) e).getIntent();
            startActivityForResult(intent, REQUEST_CODE_LOGIN);
        } else if (e instanceof AccountSdkIOException) {
            UiHelper.showToastRes(R.string.common_network_unavailable_please_check);
        } else {
            RouterLog.info3(loginType + " processLoginException failed : " + e.getMessage());
            Toast.makeText(this, R.string.login_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A non-empty router id makes it the current router before leaving. A null or empty id, as
     * after a plain account login, keeps the current selection.
     */
    private void onLoginSucceeded(String routerId) {
        dismissLoading();
        if (!TextUtils.isEmpty(routerId)) {
            RouterBridge.getInstance().switchRouterById(routerId, false);
        }


        // The experience prompt appears only under the CN locale and only until it has been shown
        // once. Its callback opens the main screen whatever the user chose.
        if (DisplayUtil.isLocale("CN") && !UserExperenceManager.hasShownExperience()) {
            UserExperenceManager userExperenceManager = new UserExperenceManager(this);
            userExperenceManager.show();
            userExperenceManager.setListener(new UserExperenceManager.ExperienceCallback() {
                @Override
                public void onResult(boolean enable) {
                    startMainActivity();
                }

            });
        } else {
            startMainActivity();
        }
    }

    private void startMainActivity() {
        // Reuses the launching intent, so its extras travel on to MainActivity. The task flags
        // clear the back stack so Back does not return to login.
        Intent intent = getIntent();
        intent.setClass(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void requestInvitations() {
        if (!loadingDialog.isShowing()) {
            return;
        }
        invitationRequest = InvitationManager.getInstance().fetchGuestInvitations(
                new InvitationCallback<Void>() {

                    @Override
                    public void onSuccess(Void result) {
                        if (!loadingDialog.isShowing()) {
                            return;
                        }
                        dismissLoading();
                        if (InvitationManager.getInstance().getGuestInvitations().size() > 0) {
                            CoreResponseData.GuestInvitation invitation = (CoreResponseData.GuestInvitation) InvitationManager
                                    .getInstance().getGuestInvitations().get(0);
                            showInvitationDialog(invitation);
                        } else {
                            showBindCheckDialog(false);
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                        if (!loadingDialog.isShowing()) {
                            return;
                        }
                        dismissLoading();
                        showBindCheckDialog(false);
                    }

                });
    }

    @SuppressLint("InflateParams")
    private void showInvitationDialog(CoreResponseData.GuestInvitation invitation) {
        if (isActivityDestroyed()) {
            return;
        }

        ProcessInvitationView processInvitationView = (ProcessInvitationView) LayoutInflater.from(this).inflate(
                R.layout.invitation_process_view, null);

        processInvitationView.putLong("key_invitation_id", invitation.invitationId);
        processInvitationView.putLong("key_sponsor_id", invitation.sponsorId);
        processInvitationView.putString("key_sponsor_name", invitation.sponsorName);

        processInvitationView.putString("key_router_private_id", invitation.routerPrivateId);
        processInvitationView.putString("key_router_name", invitation.routerName);
        processInvitationView.putString("key_hardware_version", invitation.hardwareVersion);

        // Dialog code 106 is matched in onResult.
        new CenterDialog.Builder(this)
                .setView(processInvitationView)
                .setResultListener(this)
                .buildAndShowWithCode(106);
    }

    /**
     * Each call inflates a new view and replaces checkMiwifiView, so earlier instances are no
     * longer reachable from onActivityResult.
     */
    private void showBindCheckDialog(boolean fromStart) {
        if (isActivityDestroyed()) {
            return;
        }

        checkMiwifiView = (CheckMiwifiView) LayoutInflater.from(this).inflate(
                R.layout.bind_check_miwifi_view, null);
        checkMiwifiView.putBoolean("key_from_start", fromStart);

        new CenterDialog.Builder(this)
                .setView(checkMiwifiView)
                .setResultListener(this)
                .buildAndShowWithCode(107);
    }

    @Override
    public void onResult(int id, int resultCode, Intent data) {
        if (id == 106) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.hasExtra("result_router_id") && data.hasExtra("result_router_name")) {
                    onLoginSucceeded(data.getStringExtra("result_router_id"));
                } else {
                    showBindCheckDialog(false);
                }
            } else {
                showBindCheckDialog(false);
            }
        } else if (id == 107) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.hasExtra("result_country_code")
                        && data.hasExtra("result_router_ip")) {
                    countryCode = data.getStringExtra("result_country_code");

                    // The direct-bind fields are filled before the hook runs so an override can
                    // read them.
                    directBind = true;

                    directBindIp = data.getStringExtra("result_router_ip");
                    onBindRouterChanged(false);
                } else if (data.hasExtra("result_router_id") && data.hasExtra("result_router_name")) {
                    onLoginSucceeded(data.getStringExtra("result_router_id"));
                }
            }
        }
    }

    /**
     * Empty in this class; onResult calls it once a direct-bind country and IP have been stored.
     */
    protected void onBindRouterChanged(boolean autoBind) {

    }

    @Deprecated
    private void bindRouter(String bindIp, String bindPassword) {
        showLoading(getString(R.string.common_binding_waiting), false);
        new BindExecutor(bindIp, bindPassword, new BindExecutor.BindCallback() {
            @Override
            public void onSuccess(String prevRouterId, String prevRouterName) {
                RouterBridge.getInstance().setBindNothing(false);
                onLoginSucceeded(prevRouterId);
            }

            @Override
            public void onError(BindExecutor.Error error) {
                onAutoBindFailed();
            }
        }).checkRouterInitStatus();
    }

    private void onAutoBindFailed() {
        clearAutoBindExtras();
        dismissLoading();
        Toast.makeText(this, R.string.login_auto_bind_failed, Toast.LENGTH_SHORT).show();
    }
}
