package com.xiaomi.router.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

/**
 * Body of the PPPoE dialog of WanPppoeSettingActivity: the account and password fields. submit
 * hands a complete pair to the screen and closes the dialog; an empty field keeps it open.
 */
public class PppoeEditView extends LinearLayout {
    EditText accountEdit;
    EditText passwordEdit;
    WanPppoeSettingActivity activity;
    MLAlertDialog dialog;

    public PppoeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        accountEdit = (EditText) findViewById(R.id.pppoe_edit_account);
        passwordEdit = (EditText) findViewById(R.id.pppoe_edit_password);
    }

    /** Seeds the fields with the saved account and password. */
    public void setup(WanPppoeSettingActivity activity, MLAlertDialog dialog, CharSequence account,
                      CharSequence password) {
        this.activity = activity;
        this.dialog = dialog;
        accountEdit.setText(account);
        passwordEdit.setText(password);
    }

    public void submit() {
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            Toast.makeText(getContext(), R.string.wan_pppoe_not_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.dismiss();
        activity.applyPppoeSettings(account, password);
    }
}
