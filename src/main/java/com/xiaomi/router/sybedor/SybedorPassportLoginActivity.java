/*
 * onCreate wires the back and login buttons to onClick and keeps the two input fields, and onClick
 * sends login taps to login. login checks the fields, shows a progress dialog the user cannot
 * cancel, and calls bindSybedorAccount on the application's routerManager. The callback closes the
 * dialog either way. On success it hands the account fields back through setResult and finishes.
 * On failure it shows a toast and leaves the screen open for another try.
 */
package com.xiaomi.router.sybedor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi.SybedorAccountInfo;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

/**
 * Signs the router in to a cloud-disk account with its name and password. On success it returns
 * result code 20 with the account's extras (account_uid, account_type, account_name,
 * account_mobile, account_total_space, account_used_space), as the settings screen reads them.
 */
public class SybedorPassportLoginActivity extends Activity implements View.OnClickListener {
    /** The result code the callers take as a successful sign-in. */
    public static final int RESULT_LOGINED = 20;

    private EditText usernameView;
    private EditText passwordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.sybedor_passport_login);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.sybedor_login_title);
        findViewById(R.id.back_btn).setOnClickListener(this);
        usernameView = (EditText) findViewById(R.id.sybedor_login_username);
        passwordView = (EditText) findViewById(R.id.sybedor_login_password);
        findViewById(R.id.sybedor_login_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.sybedor_login_button) {
            login();
        }
    }

    private void login() {
        // Only the username is trimmed, so " bob " is sent as "bob", while the password keeps any
        // leading or trailing spaces.
        String username = usernameView.getText().toString().trim();
        String password = passwordView.getText().toString();
        // This check runs before any request, so a username of only spaces trims to "" and stops
        // here with a toast.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.sybedor_login_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        final XQProgressDialog dialog = new XQProgressDialog(this);
        // Not cancelable, so the back key cannot close the dialog while the request is still
        // pending.
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.sybedor_login_progress));
        dialog.show();
        XMRouterApplication.routerManager.bindSybedorAccount(username, password,
                new AsyncResponseHandler<SybedorAccountInfo>() {
                    @Override
                    public void onSuccess(SybedorAccountInfo info) {
                        // The isShowing guard calls dismiss only while the dialog is still up.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Intent data = new Intent();
                        data.putExtra("account_uid", info.uid);
                        data.putExtra("account_type", info.accountType);
                        // An empty or null username falls back to the name field.
                        data.putExtra("account_name",
                                TextUtils.isEmpty(info.username) ? info.name : info.username);
                        data.putExtra("account_mobile", info.mobile);
                        // A null totalSpace falls back to quotaTotal, and below a null usedSpace
                        // falls back to quotaUsed.
                        data.putExtra("account_total_space",
                                info.totalSpace != null ? info.totalSpace : info.quotaTotal);
                        data.putExtra("account_used_space",
                                info.usedSpace != null ? info.usedSpace : info.quotaUsed);
                        // setResult comes before finish so the caller receives code 20 together
                        // with these extras.
                        setResult(RESULT_LOGINED, data);
                        finish();
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The outer activity is named here because, inside the anonymous handler,
                        // this refers to the handler.
                        Toast.makeText(SybedorPassportLoginActivity.this,
                                R.string.sybedor_login_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
