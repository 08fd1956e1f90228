/*
 * Screen that lists a router's administrators and pending invitations, and lets the user invite
 * someone by contact or by account, or revoke an entry. onCreate binds the views, attaches the
 * adapter and an observer that toggles the empty view, then asks the manager to refresh
 * administrator data. Invites go through queryUser, which shows the shared progress dialog while
 * looking up the user. openSendInvitation then applies the self, duplicate and count limits and
 * starts the sending screen for a result. Contact picks (request 201) and finished sends (request
 * 202) return through onActivityResult. Revokes ask for confirmation, call removeAdmin or
 * removeInvitation, and reload the list.
 */
package com.xiaomi.router.invitation;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.AsyncResponseInterceptor;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.AdminMember;
import com.xiaomi.router.api.RouterApi.AdministratorInfo;
import com.xiaomi.router.api.RouterApi.UserInfo;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

public class InvitationSettingActivity extends BaseActivity {
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.empty_tip)
    View mEmptyView;
    @InjectView(R.id.invitation_list)
    ListView mListView;

    /**
     * Must exist before the refresh callback runs, since that callback calls reloadData on it.
     */
    InvitationSettingActivity$InvitationListAdapter adapter;

    /**
     * One non-cancelable dialog is shared by user searches and revokes; every callback dismisses
     * it only if it is showing.
     */
    XQProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitation_setting_activity);
        // Injection must follow setContentView so the ids resolve; a missing required view throws
        // here.
        ButterKnife.inject(this);
        mTitle.setText(R.string.invitation_setting_title);

        adapter = new InvitationSettingActivity$InvitationListAdapter(this, this);
        mListView.setAdapter(adapter);
        // The observer fires only on later data changes; the direct call below sets visibility for
        // the snapshot already present at creation.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                updateListVisibility(adapter.getCount()>0);
            }
        });
        updateListVisibility(adapter.getCount()>0);

        loadAdminInfo();

        progressDialog = new XQProgressDialog(this);
        progressDialog.setSpinnerEnabled(true);
        progressDialog.setCancelable(false);
    }

    @OnClick(R.id.return_btn)
    public void onReturn() {
        finish();
    }

    @OnClick(R.id.invite)
    public void onInvite() {
        new MLAlertDialog.Builder(this).setItems(new String[]{getString(R.string.invitation_by_contact), getString(R.string.invitation_by_account)},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choice 0 opens the system contact picker with request code 201; choice 1
                        // opens the account input dialog.
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                startActivityForResult(intent, 201);
                                break;
                            case 1:
                                showInviteInputDialog();
                            default:
                                break;
                        }
                    }
                }
        ).show();
    }

    /**
     * A failed refresh is ignored, so the list keeps whatever snapshot the adapter already holds.
     */
    private void loadAdminInfo() {
        AsyncResponseHandler<Void> handler = new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
                // The result is Void; reloadData reads the refreshed info back from routerManager.
                adapter.reloadData();
            }

            @Override
            public void onFailure(RouterError error) {

            }
        };
        XMRouterApplication.routerManager.refreshAdministratorInfo(handler);
    }

    private void updateListVisibility(boolean hasItem) {
        mEmptyView.setVisibility(hasItem?View.GONE:View.VISIBLE);
        mListView.setVisibility(hasItem?View.VISIBLE:View.GONE);
    }

    final void showInviteInputDialog() {
        // The dialog is shown first and then passed to setup. OK forwards the dialog to
        // accountInput.confirm, and Cancel dismisses it.
        final AccountInviteInputView accountInput = (AccountInviteInputView) getLayoutInflater().inflate(R.layout.account_input_view, null);
        accountInput.setup(this, new MLAlertDialog.Builder(this).setTitle(R.string.account_invite_title).setView(accountInput).setCancelable(false).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                accountInput.confirm(dialog);
            }
        }).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MLAlertDialog) dialog).dismiss();
                    }
                }
        ).show());
    }

    /**
     * An account that resolves to userId -1 only gets a toast; a found user goes on as an existing
     * account with no phone or contact name.
     */
    public void checkAccount(final String account) {
        AsyncResponseHandler<RouterApi.UserInfo> handler = new AsyncResponseHandler<RouterApi.UserInfo>() {
            @Override
            public void onSuccess(RouterApi.UserInfo result) {
                if (result.userId == -1) {
                    Toast.makeText(InvitationSettingActivity.this, R.string.account_is_not_exist, Toast.LENGTH_SHORT).show();
                } else {
                    openSendInvitation(true, result.userId, result.nickName, result.avatarUrl, null, null);
                }
            }

            @Override
            public void onFailure(RouterError error) {

            }
        };
        queryUser(account, handler);
    }

    /**
     * Unlike an account search, an unknown user is still invited, by phone number and contact
     * name; a known user is invited as an existing account.
     */
    private void inviteByPhone(final String phone, final String name) {
        AsyncResponseHandler<RouterApi.UserInfo> handler = new AsyncResponseHandler<RouterApi.UserInfo>() {
            @Override
            public void onSuccess(RouterApi.UserInfo result) {
                if (result.userId == -1) {
                    openSendInvitation(false, -1, null, null, phone, name);
                } else {
                    openSendInvitation(true, result.userId, result.nickName, result.avatarUrl, null, null);
                }
            }

            @Override
            public void onFailure(RouterError error) {

            }
        };
        queryUser(phone, handler);
    }

    /**
     * Wraps the caller's handler so the progress dialog is closed before it runs. On failure the
     * toast shown here is the only feedback, because both callers leave onFailure empty.
     */
    private void queryUser(String account, final AsyncResponseHandler<RouterApi.UserInfo> handler) {
        progressDialog.setLoadingText(getString(R.string.searching));
        progressDialog.show();
        XMRouterApplication.routerManager.getUserInfo(account, new AsyncResponseInterceptor<RouterApi.UserInfo>(handler) {
            @Override
            public void onSuccess(RouterApi.UserInfo userInfo) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                super.onSuccess(userInfo);
            }

            @Override
            public void onFailure(RouterError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(InvitationSettingActivity.this, R.string.account_search_fail, Toast.LENGTH_SHORT).show();
                super.onFailure(error);
            }
        });
    }

    final void openSendInvitation(boolean isAccountExist, long userId, String nickName, String url, String phone, String contactName) {
        // The limits apply only when administrator info is loaded; with a null snapshot the
        // invitation screen opens without any checks.
        RouterApi.AdministratorInfo adminInfo = adapter.getAdministratorInfo();
        //check administrator state at first
        if (adminInfo != null) {
            // Self and existing-member checks run only for existing accounts; phone invites skip
            // them.
            if (isAccountExist) {
                if (userId == Long.parseLong(XMRouterApplication.routerManager.getUserId())) {
                    //invite self
                    Toast.makeText(this, R.string.invitation_not_support, Toast.LENGTH_SHORT).show();
                    return;
                }
                for (RouterApi.AdminMember member : adminInfo.members) {
                    if (userId == member.userId) {
                        Toast.makeText(this, R.string.invitation_not_support, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            // Pending invitations count toward the limit. Example: 3 members and 2 invitations
            // give 5, which is rejected, while 4 in total passes.
            if (adminInfo.members.size() + adminInfo.invitations.size() >= 5) {
                Toast.makeText(this, R.string.administrator_count_exceeded, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Phone invites carry userId -1 and a null nickname and avatar, while account invites
        // carry a null phone and contact name. Request 202 reloads the list on success.
        Intent intent = new Intent(this, SendInvitationActivity.class);
        intent.putExtra("key_account_exist", isAccountExist);
        intent.putExtra("key_user_id",userId);
        intent.putExtra("key_nick_name", nickName);
        intent.putExtra("key_user_avatar", url);
        intent.putExtra("key_phone",phone);
        intent.putExtra("key_contact_name",contactName);
        startActivityForResult(intent, 202);
    }

    /**
     * For invitations the id passed in is the invitation's id, not a user id; isMember selects
     * which removal call is made.
     */
    void confirmRevoke(final long userId, final boolean isMember) {
        new MLAlertDialog.Builder(this)
                .setMessage(R.string.revoke_message)
                .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        revokeAccess(userId, isMember);
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    /**
     * true removes a member by userId through removeAdmin; false removes a pending invitation by
     * its id. Success reloads the list, and failure shows a toast.
     */
    final void revokeAccess(long userId, boolean isRevoked) {
        AsyncResponseHandler<Void> handler = new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                adapter.reloadData();
            }

            @Override
            public void onFailure(RouterError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(InvitationSettingActivity.this,R.string.revoke_fail,Toast.LENGTH_SHORT).show();
            }
        };
        progressDialog.setLoadingText(getString(R.string.processing));
        progressDialog.show();
        if (isRevoked) {
            XMRouterApplication.routerManager.removeAdmin(userId, handler);
        } else {
            XMRouterApplication.routerManager.removeInvitation(userId, handler);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks or sends return another result code and change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 201:
                    Uri uri = data.getData();
                    String phoneNum = null;
                    String contactName = null;
                    //query contact which is invited
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    try {
                    if (cursor != null && cursor.moveToFirst()) {
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        // Only a flag equal to "1", ignoring case, counts as having a phone; null
                        // or any other value leaves phoneNum null.
                        if (Boolean.parseBoolean(hasPhone != null && hasPhone.equalsIgnoreCase("1") ? "true" : "false")) {
                            Cursor phones = getContentResolver().query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
                            // Both cursors are closed in finally blocks, even if a column read
                            // throws.
                            try {
                            if (phones != null && phones.moveToFirst()) {
                                phoneNum = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            }
                            } finally {
                                if (phones != null) {
                                    phones.close();
                                }
                            }
                        }
                    }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    if (!TextUtils.isEmpty(phoneNum)) {
                        // Example: "+86 123-4567" becomes "+861234567" after removing spaces and
                        // dashes, then "1234567" after the prefix is dropped.
                        phoneNum = phoneNum.replace(" ", "").replace("-", "");
                        if (phoneNum.startsWith("+86")) {
                            phoneNum = phoneNum.substring(3);
                        }
                        //judge contactName
                        if (TextUtils.isEmpty(contactName)) {
                            // A contact without a display name is labelled with its cleaned
                            // number.
                            contactName = phoneNum;
                        }
                        inviteByPhone(phoneNum, contactName);
                    } else {
                        // Shown when the contact has no phone or its number is empty.
                        Toast.makeText(this, R.string.number_not_find, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 202:
                    // The sending screen returned OK, so the list is reloaded from the manager's
                    // current snapshot.
                    adapter.reloadData();
                    break;
                default:
                    break;
            }
        }
    }
}
