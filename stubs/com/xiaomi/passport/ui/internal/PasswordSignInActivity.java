// Stands in for the account SDK's sign-in screen for an account id and password (the screen that
// MiAccountManager.addAccount's KEY_INTENT opens), of which the app holds no copy: two fields and a
// button. The sign-in runs through the SDK's pieces the app has: AccountLoginTask with an
// ID_PSW_AUTH_PROVIDER whose PassportRepo asks the account server; on success the account is on the
// device and the screen ends with RESULT_OK, else it shows the error and adds no account.
package com.xiaomi.passport.ui.internal;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.exception.InvalidCredentialException;
import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.passport.ui.utils.AccountLoginTask;
import com.xiaomi.router.R;

public class PasswordSignInActivity extends Activity {
    public static final String EXTRA_SID = "sid";

    EditText account;
    EditText password;
    TextView error;
    Button signIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.login_account_password_title);
        account = new EditText(this);
        account.setHint("ID");
        password = new EditText(this);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        error = new TextView(this);
        signIn = new Button(this);
        signIn.setText(R.string.common_login);
        signIn.setOnClickListener(v -> signIn());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(account);
        layout.addView(password);
        layout.addView(error);
        layout.addView(signIn);
        setContentView(layout);
    }

    private void signIn() {
        final String user = account.getText().toString();
        final String pass = password.getText().toString();
        AuthProvider provider = new AuthProvider("ID_PSW_AUTH_PROVIDER") {
            @Override
            public Source<AccountInfo> signIn(Context context, LoginParams params) {
                return new PassportRepoImpl().loginWithCredential(new CredentialParams(user, pass, params.sid));
            }
        };
        signIn.setEnabled(false);
        error.setText(null);
        new AccountLoginTask(this).loginWithProvider(provider, new LoginParams(getIntent().getStringExtra(EXTRA_SID)),
                new AccountLoginTask.SuccessCallback() {
                    @Override
                    public void onSuccess(@NonNull AccountInfo accountInfo) {
                        setResult(RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, accountInfo.userId)
                                .putExtra(AccountManager.KEY_ACCOUNT_TYPE, MiAccountManager.XIAOMI_ACCOUNT_TYPE));
                        finish();
                    }
                }, new AccountLoginTask.ErrorCallback() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        signIn.setEnabled(true);
                        error.setText(e instanceof InvalidCredentialException ? getString(R.string.login_passport_input_fail)
                                : getString(R.string.common_network_unavailable));
                    }
                });
    }
}
