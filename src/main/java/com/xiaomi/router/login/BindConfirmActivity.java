/*
 * Shows a password field with a show/hide toggle and, on confirm, has the router check the
 * password through the local API under the user name "admin". The name from "key_name" becomes the
 * title, and a default title is used when it is missing or empty. The confirm button stays
 * disabled while the check runs. A rejected password or a failed request enables it again and
 * shows a toast, while acceptance sets RESULT_OK and finishes.
 */
package com.xiaomi.router.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import app.binding.BindConfirmActivityBinding;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.application.XMRouterApplication;

/**
 * Last step of binding a router found on this network: the user gives the router's admin password,
 * which the router checks. The result is RESULT_OK once the router has taken it. The router's
 * address and name come in "key_ip" and "key_name" when the guide found them.
 */
public class BindConfirmActivity extends BaseActivity {
    BindConfirmActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BindConfirmActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String name = getIntent().getStringExtra("key_name");
        setTitle(TextUtils.isEmpty(name) ? getString(R.string.bind_confirm_title) : name);

        binding.bindConfirmToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When checked, the password shows as plain text; when unchecked, it is masked.
                binding.bindConfirmEditor.setTransformationMethod(isChecked
                        ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            }
        });
        binding.bindConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    void confirm() {
        String password = binding.bindConfirmEditor.getText().toString();
        // An empty password is flagged on the field itself and no request is sent.
        if (TextUtils.isEmpty(password)) {
            binding.bindConfirmEditor.setError(getString(R.string.common_illegal_input_tip_password));
            return;
        }
        // Disabling the button stops a second tap from sending another check while one is pending.
        binding.bindConfirmButton.setEnabled(false);
        XMRouterApplication.routerManager.getLocalApi().verifyCredentials("admin", password, "2",
                new AsyncResponseHandler<Boolean>() {
                    @Override
                    public void onSuccess(Boolean accepted) {
                        // A null or false answer counts as a rejection and lets the user try
                        // again.
                        if (!Boolean.TRUE.equals(accepted)) {
                            binding.bindConfirmButton.setEnabled(true);
                            Toast.makeText(BindConfirmActivity.this, R.string.common_illegal_input_tip_password,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        // A failed request shows the same password message as a rejection and
                        // enables the button again.
                        binding.bindConfirmButton.setEnabled(true);
                        Toast.makeText(BindConfirmActivity.this, R.string.common_illegal_input_tip_password,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
