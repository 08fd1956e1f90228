package com.xiaomi.router.invitation;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

/**
 * Body of the invite dialog of InvitationSettingActivity: the account (id or phone number) to
 * invite. confirm looks the account up through the screen and closes the dialog; an empty field
 * keeps it open.
 */
public class AccountInviteInputView extends LinearLayout {
    EditText accountEdit;
    InvitationSettingActivity activity;
    MLAlertDialog dialog;

    public AccountInviteInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        accountEdit = (EditText) findViewById(R.id.account_invite_input);
    }

    public void setup(InvitationSettingActivity activity, MLAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void confirm(DialogInterface dialogInterface) {
        String account = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            accountEdit.setError(getContext().getString(R.string.account_is_not_exist));
            return;
        }
        dialogInterface.dismiss();
        activity.checkAccount(account);
    }
}
