/*
 * Start screen offering register, login and setup of a new router. Login first asks for account
 * permission, then picks a system account where it can and opens either the system-account or the
 * password login screen, forwarding direct-bind country data when all of it is present. A
 * RESULT_OK from either login screen finishes through finishWithSuccess, and a bootstrap result
 * simply closes this screen. The router check is turned off for this activity.
 */
package com.xiaomi.router.account.login;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

@Deprecated
public class LoginStartActivity extends LoginBaseActivity {

    private static final int REQUEST_CODE_1011 = 1011;
    /**
     * Request code for the system account chooser shown on API 26 and above.
     */
    private static final int REQUEST_CHOOSE_ACCOUNT = 1012;

    @Override
    protected int getLayoutResId() {
        return R.layout.login_start_activity;
    }

    @Override
    public boolean shouldCheckRouter() {
        return false;
    }

    @OnClick(R.id.login_start_register)
    public void onRegister() {
        openRegister();
    }

    @OnClick(R.id.login_start_login)
    public void onLogin() {
        // GET_ACCOUNTS is requested, but granted and denied both continue into
        // executeLoginRequest; a denial only means the account read in openSafeValidatePage may
        // throw SecurityException and fall back to the password screen.
        AndPermission.with(this).runtime().permission(Manifest.permission.GET_ACCOUNTS)
                .onGranted(new Action<List<String>>() { // 成功。
                    @Override
                    public void onAction(List<String> permissions) {
                        executeLoginRequest();
                    }
                })
                .onDenied(new Action<List<String>>() { // 失败。
                    @Override
                    public void onAction(List<String> permissions) {
                        executeLoginRequest();
                    }
                })
                .start();
    }

    @OnClick(R.id.login_start_bootstrap)
    public void onBootstrap() {
        AnalyticsUtils.recordEvent(this, "basic_set_new_router");
        // Passing true to queryRouterInitInfo starts the new-router path; its outcome comes back
        // through applyBootstrapResult.
        queryRouterInitInfo(true);
    }

    @Override
    protected void executeLoginRequest() {
        // From API 26, a name saved by an earlier chooser pick is used at once; otherwise the
        // system chooser is shown, limited to the one account type listed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String accountName = PreferenceUtil.getString3(this, "system_accountName", "");
            if (!TextUtils.isEmpty(accountName)) {
                startLoginActivity(accountName);
            } else {
                startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
                        new String[]{"com.xiaomi"}, false, null, null, null, null), REQUEST_CHOOSE_ACCOUNT);
            }
        } else {
            // Below API 26 the accounts are read straight from AccountManager instead of through a
            // chooser.
            openSafeValidatePage("");
        }
    }

    /**
     * The argument is replaced by the first account of the type when one exists. With no account,
     * or on SecurityException, the passed value is kept, which is "" from executeLoginRequest and
     * so leads to the password screen.
     */
    private void openSafeValidatePage(String account) {
        AccountManager am = AccountManager.get(this);
        if (am != null) {
            try {
                Account accounts[] = am.getAccountsByType("com.xiaomi");
                if (accounts.length > 0) {
                    account = accounts[0].name;
                }
            }catch (SecurityException e){
                e.printStackTrace();
            }
        }
        startLoginActivity(account);
    }

    /**
     * A non-empty name opens the system-account screen with that name; null or "" opens the
     * password screen, as when the chooser returns no name.
     */
    private void startLoginActivity(String accountName) {
        Intent intent = new Intent();
        int reqCode;
        if (!TextUtils.isEmpty(accountName)) {
            intent.setClass(this, LoginSystemAccountActivity.class);
            intent.putExtra(LoginConstants.ACCOUNT_NAME_KEY, accountName);
            reqCode = LoginConstants.REQUEST_CODE_SYSTEM_ACCOUNT;
        } else {
            intent.setClass(this, LoginAccountPasswordActivity.class);
            reqCode = LoginConstants.REQUEST_CODE_ACCOUNT_PASSWORD;
        }

        // put country parameters
        if (!TextUtils.isEmpty(countryCode) && directBind && !TextUtils.isEmpty(directBindIp)) {
            intent.putExtra(LoginConstants.COUNTRY_CODE_KEY, countryCode);
            intent.putExtra(LoginConstants.DIRECT_BIND_KEY, true);
            intent.putExtra(LoginConstants.DIRECT_BIND_IP_KEY, directBindIp);
        }

        startActivityForResult(intent, reqCode);
    }

    @Override
    protected void applyBootstrapResult(boolean error, String country, String router, String msg) {
        finish();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case LoginConstants.REQUEST_CODE_107: {
                if (resultCode == Activity.RESULT_OK) {
                    // Both extras are required; on RESULT_OK without them nothing happens, while
                    // any other result clears the router check view.
                    if (data != null && data.hasExtra(LoginConstants.RESULT_COUNTRY_CODE_KEY) && data.hasExtra("result_router_ip")) {
                        countryCode = data.getStringExtra(LoginConstants.RESULT_COUNTRY_CODE_KEY);
                        directBind = true;
                        directBindIp = data.getStringExtra("result_router_ip");

                        // Login is retried with the direct-bind fields now set, so
                        // startLoginActivity forwards them.
                        executeLoginRequest();
                    }
                } else {
                    clearMiwifiView();
                }
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case LoginConstants.REQUEST_CODE_SYSTEM_ACCOUNT:
            case LoginConstants.REQUEST_CODE_ACCOUNT_PASSWORD: {
                if (resultCode == Activity.RESULT_OK) {
                    finishWithSuccess();
                } else {
                    // Any result other than RESULT_OK resets the direct-bind state held by the
                    // base activity.
                    clearDirectBindState();
                }
            }
            break;
            case 302:
            case 501: {
                if (resultCode == Activity.RESULT_OK) {
                    // A continue flag in the result finishes this screen through
                    // applyBootstrapResult; otherwise an open check dialog goes back to searching.
                    if (data != null && data.getBooleanExtra("result_continue_login", false)) {
                        applyBootstrapResult(false, null, null, null);
                    } else if (miwifiCheckView != null && miwifiCheckView.isDialogShowing()) {
                        miwifiCheckView.showSearching();
                    }
                }
            }
            break;
            case REQUEST_CHOOSE_ACCOUNT: {
                if (resultCode == RESULT_OK) {
                    // "authAccount" is the extra AccountManager uses for the chosen account name;
                    // saving it lets later logins on API 26 and above skip the chooser.
                    String accountName = data.getStringExtra("authAccount");
                    if (accountName != null) {
                        PreferenceUtil.putString2(this, "system_accountName", accountName);
                    }
                    startLoginActivity(accountName);
                } else {
                    // Cancelling the chooser still goes on to login, through the password screen.
                    startLoginActivity("");
                }
            }
            break;
            default: {
                // Request codes not handled here go to the base activity.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
