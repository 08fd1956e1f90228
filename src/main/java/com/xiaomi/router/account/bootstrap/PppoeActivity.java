/*
 * Collects the PPPoE account and password during bootstrap. The fields are prefilled from the
 * selected settings backup record when it has an account. A shared text watcher enables the next
 * button only when both fields are non-empty. Next hands the credentials to a WanSetupController
 * and moves to WifiActivity once setup succeeds, while the find button opens FindPppoeActivity
 * instead. The controller is created at the end of onCreate and is cancelled and released in
 * onDestroy.
 */
package com.xiaomi.router.account.bootstrap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class PppoeActivity extends BootstrapBaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.bootstrap_pppoe_account_editor)
    EditText mAccountEditor;

    @BindView(R.id.bootstrap_pppoe_password_editor)
    EditText mPasswordEditor;

    @BindView(R.id.bootstrap_pppoe_password_toggle)
    ToggleButton mPasswordToggle;

    @BindView(R.id.bootstrap_pppoe_next_button)
    TextView mPppoeButton;

    private WanSetupController connector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bootstrap_pppoe_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.bootstrap_title_connect_to_internet)).showReturnButton();
        // A selected record with a conf but no PPPoE account only shows a short toast; with no
        // record or no conf, nothing is prefilled and no toast appears.
        CoreResponseData.SettingBackupRecord backupDetail = SettingBackupManager.getInstance().getSelectedRecord();
        if (backupDetail != null && backupDetail.conf != null) {
            if (!TextUtils.isEmpty(backupDetail.conf.pppoeAccount)) {
                mAccountEditor.setText(backupDetail.conf.pppoeAccount);
                // The password is copied without its own emptiness check; only the account decides
                // whether prefilling happens.
                mPasswordEditor.setText(backupDetail.conf.pppoePassword);
                mAccountEditor.setSelection(backupDetail.conf.pppoeAccount.length());
            } else {
                Toast.makeText(this, R.string.bootstrap_backup_no_pppoe_account, Toast.LENGTH_SHORT).show();
            }
        }

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        };

        // The watcher is attached after prefilling, so those setText calls do not fire it; the
        // explicit updateButtonState call below sets the starting state.
        mAccountEditor.addTextChangedListener(watcher);
        // The same watcher is passed along with the password editor and its toggle, since the
        // button state depends on both fields.
        ViewUtils.bindPasswordToggle(mPasswordEditor, mPasswordToggle, watcher);
        updateButtonState();

        connector = new WanSetupController(this);
    }

    @Override
    protected void onDestroy() {
        // The controller is cancelled and its reference dropped before the superclass teardown
        // runs.
        if (connector != null) {
            connector.cancel();
            connector = null;
        }

        super.onDestroy();
    }

    private void updateButtonState() {
        String account = mAccountEditor.getText().toString();
        String pwd = mPasswordEditor.getText().toString();

        // Either field being empty disables the button: an account of "abc" with an empty password
        // keeps it disabled until a password character is typed.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            mPppoeButton.setEnabled(false);
        } else {
            mPppoeButton.setEnabled(true);
        }
    }

    @OnClick(R.id.bootstrap_pppoe_next_button)
    public void onPpppoeNext() {
        hideKeyboard();
        // Sends WAN mode "pppoe" to the saved router address. Only the success callback is handled
        // here.
        connector.startSetup(BootstrapConstants.routerIp, BootstrapConstants.wanType,
                "pppoe", mAccountEditor.getText().toString(), mPasswordEditor.getText().toString(), new WanSetupController.WanSetupCallback() {
            @Override
            public void onSuccess() {
                goToWifiSetup();
            }
        });
    }

    @OnClick(R.id.bootstrap_pppoe_find)
    public void onPppoeFind() {
        hideKeyboard();
        startActivityForResult(new Intent(this, FindPppoeActivity.class), 309);
    }

    private void goToWifiSetup() {
        Intent intent = new Intent(PppoeActivity.this, WifiActivity.class);
        intent.putExtra("key_from_wan", true);
        startActivityForResult(intent, 310);
    }

    /**
     * A window token identifies the whole window, so the account editor's token closes the
     * keyboard even when the password field has focus.
     */
    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(mAccountEditor.getWindowToken(), 0);
    }
}
