/*
 * Runs the mobile-binding form: onCreate points the back, get-code and bind buttons at onClick,
 * which dispatches by view id. sendCode and bind both read the number through readMobile and the
 * router API through api(), and stop with a toast when either is unavailable. Binding shows a
 * progress dialog that cannot be cancelled and closes it in both callbacks. Only a successful bind
 * ends the screen with a result; a failure leaves the entered values in place to retry.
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
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

/**
 * Binds a mobile number to the router's cloud-disk account: a verification code is sent to the
 * number, and the number, the code and a password are registered with the router. On success it
 * returns result code 20 with the number as "account_mobile", as SybedorAccountActivity reads it.
 */
public class SybedorMobileBindActivity extends Activity implements View.OnClickListener {
    /** The result code the account screen takes as a successful binding. */
    public static final int RESULT_BOUND = 20;

    /**
     * Looked up once in onCreate and read only when a button is clicked.
     */
    private EditText mobileView;
    private EditText codeView;
    private EditText passwordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sybedor_mobile_bind);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.sybedor_bind_title);
        findViewById(R.id.back_btn).setOnClickListener(this);
        mobileView = (EditText) findViewById(R.id.sybedor_bind_mobile);
        codeView = (EditText) findViewById(R.id.sybedor_bind_code);
        passwordView = (EditText) findViewById(R.id.sybedor_bind_password);
        findViewById(R.id.sybedor_bind_get_code).setOnClickListener(this);
        findViewById(R.id.sybedor_bind_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.sybedor_bind_get_code) {
            sendCode();
        } else if (id == R.id.sybedor_bind_button) {
            bind();
        }
    }

    /** The account screen masks the number as three digits, xxxx and the last four. */
    private String readMobile() {
        String mobile = mobileView.getText().toString().trim();
        // The number is trimmed first; anything shorter than seven characters is refused with a
        // toast and null. "  1234567 " passes as "1234567", "123456" does not.
        if (mobile.length() < 7) {
            Toast.makeText(this, R.string.sybedor_bind_mobile_empty, Toast.LENGTH_SHORT).show();
            return null;
        }
        return mobile;
    }

    private RouterApi api() {
        // Null while the router manager is not yet set, so callers show a failure toast instead of
        // calling through null.
        return XMRouterApplication.routerManager == null ? null
                : XMRouterApplication.routerManager.getLocalApi();
    }

    private void sendCode() {
        String mobile = readMobile();
        RouterApi api = api();
        // The number is checked before the API, so an invalid number gets only its own toast.
        if (mobile == null) {
            return;
        }
        if (api == null) {
            Toast.makeText(this, R.string.sybedor_bind_code_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a toast reports the outcome; nothing is kept, so bind does not check that a code
        // was sent.
        api.sendSybedorVerifyCode(mobile, new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
                Toast.makeText(SybedorMobileBindActivity.this, R.string.sybedor_bind_code_sent,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(RouterError error) {
                Toast.makeText(SybedorMobileBindActivity.this, R.string.sybedor_bind_code_failed,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void bind() {
        final String mobile = readMobile();
        if (mobile == null) {
            return;
        }
        // The code is trimmed but the password is not, so spaces in the password are kept.
        String code = codeView.getText().toString().trim();
        String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.sybedor_bind_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        RouterApi api = api();
        if (api == null) {
            Toast.makeText(this, R.string.sybedor_bind_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        final XQProgressDialog dialog = new XQProgressDialog(this);
        // Not cancellable, so the user cannot submit again while the request runs.
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.sybedor_bind_progress));
        dialog.show();
        // The arguments go in the order password, mobile, code.
        api.registerSybedorByMobile(password, mobile, code, new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Dismissed only if still showing, in case the dialog was already closed.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Intent data = new Intent();
                data.putExtra("account_mobile", mobile);
                // The result is set before finish so the account screen receives the number.
                setResult(RESULT_BOUND, data);
                finish();
            }

            @Override
            public void onFailure(RouterError error) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The screen stays open with the entered values, so the user can correct them and
                // try again.
                Toast.makeText(SybedorMobileBindActivity.this, R.string.sybedor_bind_failed,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}
