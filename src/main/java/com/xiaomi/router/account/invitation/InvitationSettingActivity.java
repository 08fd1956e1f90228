/*
 * Shows and manages router administrators as one list: pending invitations followed by accepted
 * members. Each row has a delete action, and the title bar's add button looks up an account and
 * offers to send an invitation. InvitationManager holds the admin data: the activity asks it to
 * fetch, AdminListAdapter re-reads its cached AdministratorInfo on reload, and a DataSetObserver
 * switches between the list and the empty view. Lookups and deletions share one non-cancelable
 * progress dialog, which each callback dismisses before acting. Invitations are composed in a
 * SendInvitationView inside a CenterDialog, and its result (code 202) triggers another reload.
 */
package com.xiaomi.router.account.invitation;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.widget.InputViewInDialog;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;
import com.xiaomi.router.common.widget.dialog.CenterDialog;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.popupwindow.ListPopupHelper;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 管理员邀请授权页面。
 */
public class InvitationSettingActivity extends BaseActivity implements CenterDialog.ResultListener {
    /**
     * Serves both as the zero row count when no admin info is loaded and as the popup position
     * that opens the invite dialog.
     */
    private static final int DEFAULT_VALUE = 0;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.invitation_setting_empty_view)
    LinearLayout mEmptyView;
    @BindView(R.id.invitation_setting_list_view)
    ListView mListView;

    private AdminListAdapter mAdapter;
    private CombinedProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitation_setting_activity);

        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.invitation_title))
                .showReturnButton()
                .showMoreButton(R.drawable.title_bar_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add button is refused with a tip when isSupportMeshNetByCap is true;
                        // otherwise it opens the account input dialog.
                        if (RouterBridge.getInstance().getRouterInfo().isSupportMeshNetByCap()){
                            UiHelper.showToast(getString(R.string.invitation_tip));
                            return ;
                        }
                        showInviteDialog();
                    }
                });

        mAdapter = new AdminListAdapter(this);
        mListView.setAdapter(mAdapter);
        // The observer keeps the list and the empty view in step after every notifyDataSetChanged.
        // The direct call sets the first state from whatever admin info the manager already holds,
        // before the fetch completes.
        mAdapter.registerDataSetObserver(new EmptyStateObserver());
        setEmptyState(mAdapter.getCount() > 0);

        loadAdminInfo();

        mProgressDialog = new CombinedProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
    }

    /**
     * Asks the manager to refresh its admin info. On success the adapter reloads from the manager;
     * an error is ignored and the current rows stay.
     */
    private void loadAdminInfo() {
        InvitationManager.getInstance().fetchAdminInfo(new InvitationCallback<Void>() {
            @Override
            public void onSuccess(Void value) {
                mAdapter.reload();
            }

            @Override
            public void onError(RouterError error) {
            }
        });
    }

    @Deprecated
    private void showAddMenu() {
        ListPopupHelper.showListPopup(this, new String[] { }, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (pos == DEFAULT_VALUE) {
                    showInviteDialog();
                }
            }
        });
    }

    /**
     * true shows the list and hides the empty view, and false does the reverse, so exactly one of
     * the two is visible.
     */
    private void setEmptyState(boolean hasData) {
        mEmptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
        mListView.setVisibility(hasData ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a text input dialog. OK hands the dialog to inputView.confirmInput, and the text
     * reported through onInputConfirmed goes to inviteAccount.
     */
    private void showInviteDialog() {
        final InputViewInDialog inputView = (InputViewInDialog)getLayoutInflater().inflate(
                R.layout.common_input_view_in_dialog, null);
        inputView.setContent(getString(R.string.invitation_account_add_hint), null,
                new InputViewInDialog.InputListener() {
            @Override
            public void onInputConfirmed(String input) {
                inviteAccount(input);
            }
        });
        // show() returns the built dialog, so the input view receives the dialog it is already
        // displayed in.
        inputView.setAlertDialog(new MLAlertDialog.MLAlertBuilder(this)
                .setMessageRes(R.string.invitation_account_add_title)
                .setView(inputView)
                .setButtonBarEnabled(false)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        inputView.confirmInput(dialog);
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MLAlertDialog)dialog).setInverseBackground(true);
                    }
                }).show());

    }

    /**
     * Invites a typed account. A looked-up userId of -1 means no such account, and only a toast is
     * shown; any other id opens the send-invitation dialog for that existing user. Lookup errors
     * are already toasted by lookupUser, so onError does nothing here.
     */
    private void inviteAccount(final String input) {
        lookupUser(input, new InvitationCallback<CoreResponseData.UserInfo>() {
            @Override
            public void onSuccess(CoreResponseData.UserInfo value) {
                if (value.userId == -1) {
                    Toast.makeText(InvitationSettingActivity.this, R.string.invitation_account_not_found, Toast.LENGTH_SHORT).show();
                } else {
                    showSendInvitation(true, value.userId, value.nickName, value.userAvatar, null, null);
                }
            }

            @Override
            public void onError(RouterError error) {
            }
        });
    }

    /**
     * Variant for a phone number taken from contacts. When no account matches (userId -1), it
     * still offers an invitation, marked as a non-existing account and carrying the phone and
     * contact name instead of user data.
     */
    private void inviteByAccount(final String input, final String contactName) {
        lookupUser(input, new InvitationCallback<CoreResponseData.UserInfo>() {
            @Override
            public void onSuccess(CoreResponseData.UserInfo value) {
                if (value.userId == -1) {
                    showSendInvitation(false, -1, null, null, input, contactName);
                } else {
                    showSendInvitation(true, value.userId, value.nickName, value.userAvatar, null, null);
                }
            }

            @Override
            public void onError(RouterError error) {
            }
        });
    }

    /**
     * Wraps the manager's user lookup in the shared progress dialog. The dialog is shown before
     * the request and dismissed in both outcomes before the caller's callback runs, and failures
     * also get a toast. callback may be null.
     */
    private void lookupUser(String account, final InvitationCallback<CoreResponseData.UserInfo> callback) {
        mProgressDialog.setMessage(getString(R.string.invitation_lookup_waiting));
        mProgressDialog.show();

        InvitationManager.getInstance().fetchUserInfo(account, new InvitationCallback<CoreResponseData.UserInfo>() {
            @Override
            public void onSuccess(CoreResponseData.UserInfo value) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                if (callback != null) {
                    callback.onSuccess(value);
                }
            }

            @Override
            public void onError(RouterError error) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(InvitationSettingActivity.this, R.string.invitation_lookup_failed, Toast.LENGTH_SHORT).show();

                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    private void showSendInvitation(boolean accountExist, long userId, String userName, String userAvatar, String phone, String contactName) {
        CoreResponseData.AdministratorInfo adminInfo = mAdapter.getAdminInfo();
        // All checks run only when admin info is loaded; with null info the dialog opens
        // unchecked.
        if (adminInfo != null) {
            if (accountExist) {
                // An existing account that matches the signed-in user or any current member is
                // refused as already admin. Pending invitations are not compared here.
                if (userId == Long.parseLong(RouterBridge.getInstance().getAuthInfo().getUserId())) {
                    Toast.makeText(this, R.string.invitation_already_admin, Toast.LENGTH_SHORT).show();
                    return;
                }
                for (CoreResponseData.AdminMember m : adminInfo.adminMembers) {
                    if (userId == m.userId) {
                        Toast.makeText(this, R.string.invitation_already_admin, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            // Members and pending invitations share a cap of 5. For example, 3 members plus 2
            // invitations make 5, so another invitation is refused, even for a non-existing
            // account.
            if (adminInfo.adminMembers.size() + adminInfo.adminInvitations.size() >= 5) {
                Toast.makeText(this, R.string.invitation_exceed_limit, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The invitation target is passed to the view as keyed values. Phone and contact name are
        // null for existing accounts, nick name and avatar are null for new ones, and userId is -1
        // for new ones.
        final SendInvitationView view = (SendInvitationView) LayoutInflater.from(this).inflate(R.layout.invitation_send_view, null);
        view.putBoolean("key_account_exist", accountExist);
        view.putLong("key_user_id", userId);
        view.putString("key_nick_name", userName);
        view.putString("key_user_avatar", userAvatar);
        view.putString("key_phone", phone);
        view.putString("key_contact_name", contactName);
        // Code 202 comes back in onResult, which reloads the list.
        new CenterDialog.Builder(this)
                .setView(view)
                .setResultListener(this)
                .buildAndShowWithCode(202);
    }

    /**
     * isAdmin selects between removing an accepted member (id is its userId) and withdrawing a
     * pending invitation (id is its invitationId).
     */
    private void confirmDelete(final long id, final boolean isAdmin) {
        new MLAlertDialog.MLAlertBuilder(this)
                .setTitleRes(R.string.invitation_delete_tip)
                .setPositiveButton(R.string.common_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAdmin(id, isAdmin);
                    }
                })
                .setNegativeButton(R.string.common_cancel, null).show();
    }

    /**
     * Uses the same progress dialog pattern as lookupUser. Success reloads the adapter from the
     * manager's admin info; failure shows a toast and leaves the list unchanged.
     */
    private void deleteAdmin(long id, boolean isAdmin) {
        InvitationCallback<Void> callback = new InvitationCallback<Void>() {
            @Override
            public void onSuccess(Void value) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mAdapter.reload();
            }

            @Override
            public void onError(RouterError error) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(InvitationSettingActivity.this, R.string.invitation_delete_failed, Toast.LENGTH_SHORT).show();
            }
        };

        mProgressDialog.setMessage(getString(R.string.invitation_delete_waiting));
        mProgressDialog.show();

        if (isAdmin) {
            InvitationManager.getInstance().removeAdminMember(id, callback);
        } else {
            InvitationManager.getInstance().removeAdminInvitation(id, callback);
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Reloads for any result code from the invitation dialog, so a cancelled dialog also
        // refreshes the list.
        if (requestCode == 202) {
            mAdapter.reload();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles a contact picked for request code 201. The URI in data is queried for the
        // contact's id, display name and has-phone flag, and a phone row of that contact becomes
        // the number to invite.
        if (requestCode == 201 && resultCode == RESULT_OK) {
            String phone = null;
            String contactName = null;
            ContentResolver cr = getContentResolver();
            // Any exception while reading contacts is only logged. phone then stays null and the
            // not-found toast is shown.
            try {
                Cursor cursor = cr.query(data.getData(), null, null, null, null);
                try {
                // Only the first row of the picked contact is read.
                if (cursor != null && cursor.moveToFirst()) {
                    String userId = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.Contacts._ID));
                    contactName = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String hasPhone = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    //HAS_PHONE_NUMBER为1，表示当前联系人有电话
                    if (Boolean.parseBoolean(hasPhone != null && hasPhone.equalsIgnoreCase("1") ? "true" : "false")) {
                        // Phones are matched by contact id; when a contact has several numbers,
                        // only the first returned row is used.
                        Cursor phones = cr.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[] { userId },
                                null);
                        try {
                        if (phones != null && phones.moveToFirst()) {
                            phone = phones
                                    .getString(phones
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                        } finally {
                            // Both cursors are closed in finally blocks, so a failing column read
                            // does not leave them open before the outer catch logs it.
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
            } catch (Exception e) {
                RouterLog.e(e.toString());
            }
            /* 处理手机号码：去掉多余的空格和分隔线，“+86”的号码去掉标识 */
            if (!TextUtils.isEmpty(phone)) {
                // Example: '+86 123-4567-8901' becomes '+8612345678901' after the replacements,
                // then '12345678901' after the prefix cut. Only the '+86' prefix is stripped;
                // other country codes are kept.
                phone = phone.replace(" ", "");
                phone = phone.replace("-", "");
                if (phone.startsWith("+86")) {
                    phone = phone.substring(3);
                }
                // The contact name falls back to the number itself when the contact has no display
                // name.
                inviteByAccount(phone, TextUtils.isEmpty(contactName) ? phone : contactName);
            } else {
                Toast.makeText(this, R.string.invitation_phone_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Turns the manager's AdministratorInfo into one list, pending invitations first and then
     * accepted members. It keeps its own reference, so it shows that snapshot until reload
     * re-reads the manager.
     */
    private class AdminListAdapter extends BaseAdapter {
        private Context context;
        private CoreResponseData.AdministratorInfo adminInfo;
        private DisplayImageOptions displayOptions;

        public AdminListAdapter(Context context) {
            this.context = context;
            this.adminInfo = InvitationManager.getInstance().getAdminInfo();

            // The default avatar is shown while loading, for an empty URI and on failure; loaded
            // images are cached in memory and on disk.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.common_default_avatar)
                    .showImageForEmptyUri(R.drawable.common_default_avatar)
                    .showImageOnFail(R.drawable.common_default_avatar)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }

        public CoreResponseData.AdministratorInfo getAdminInfo() {
            return this.adminInfo;
        }

        public void reload() {
            this.adminInfo = InvitationManager.getInstance().getAdminInfo();
            // notifyDataSetChanged also reaches EmptyStateObserver, so a reload updates visibility
            // as well.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Example: 2 invitations and 3 members give 5 rows; no admin info gives 0.
            return this.adminInfo == null ? DEFAULT_VALUE :
                    (this.adminInfo.adminInvitations.size() + this.adminInfo.adminMembers.size());
        }

        @Override
        public Object getItem(int position) {
            // Position mapping with 2 invitations and 3 members: positions 0 and 1 return the two
            // invitations, 3 returns member 1 (3 − 2), and 5 or beyond returns null.
            if (this.adminInfo == null) {
                return null;
            } else if (position < this.adminInfo.adminInvitations.size()) {
                return this.adminInfo.adminInvitations.get(position);
            } else if (position - this.adminInfo.adminInvitations.size() < this.adminInfo.adminMembers.size()) {
                return this.adminInfo.adminMembers.get(position - this.adminInfo.adminInvitations.size());
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, not invitation or user ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled. A new row inflates the layout and stores a freshly bound
            // ViewHolder as its tag; a reused row takes its holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.invitation_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String icon = null;
            long timestamp = 0;
            String name = null;
            String statusDesc = null;

            Object item = getItem(position);
            if (item instanceof CoreResponseData.AdminInvitation) {
                CoreResponseData.AdminInvitation invitation = (CoreResponseData.AdminInvitation)item;
                icon = invitation.userAvatar;
                // An account invitation shows its nick name or, if that is empty, its userId. A
                // phone invitation (userId -1) shows the contact name.
                if (invitation.userId != -1) {
                    if (!TextUtils.isEmpty(invitation.nickName)) {
                        name = invitation.nickName;
                    } else {
                        name = String.valueOf(invitation.userId);
                    }
                } else {
                    name = invitation.contactName;
                }
                timestamp  = invitation.invitationTime;
                statusDesc = getString(R.string.invitation_status_pending);
            } else if (item instanceof CoreResponseData.AdminMember) {
                CoreResponseData.AdminMember member = (CoreResponseData.AdminMember)item;
                icon = member.userAvatar;
                name = member.nickName;
                // Members fall back to their userId when the nick name is empty.
                if (TextUtils.isEmpty(name)) {
                    name = String.valueOf(member.userId);
                }
                timestamp  = member.adminTime;
                statusDesc = getString(R.string.invitation_status_accept);
            }

            ImageLoader.getInstance().displayImage(icon, holder.icon.getContent(), displayOptions);
            holder.name.setText(name);
            // The timestamp is read as epoch milliseconds and shown as a date only, in the
            // device's default time zone.
            Date date = new Date(timestamp);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            holder.detail.setText(formatter.format(date));
            holder.status.setText(statusDesc);
            // A new listener is set on every bind, so recycled rows never keep another row's
            // handler. It resolves the item at click time, so it follows any reload since the row
            // was drawn.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object item = getItem(position);
                    long id = -1;
                    boolean isAdmin = false;
                    if (item instanceof CoreResponseData.AdminInvitation) {
                        id = ((CoreResponseData.AdminInvitation)item).invitationId;
                        isAdmin = false;
                    } else if (item instanceof CoreResponseData.AdminMember) {
                        id = ((CoreResponseData.AdminMember)item).userId;
                        isAdmin = true;
                    }
                    // id -1 means the position no longer maps to an invitation or member, so
                    // nothing is deleted.
                    if (id != -1) {
                        confirmDelete(id, isAdmin);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Row views are injected in the constructor, so a holder is usable as soon as it is built.
     */
    static class ViewHolder {
        @BindView(R.id.invitation_list_item_icon)
        FakedCircularImageView icon;
        @BindView(R.id.invitation_list_item_name)
        TextView name;
        @BindView(R.id.invitation_list_item_detail)
        TextView detail;
        @BindView(R.id.invitation_list_item_status)
        TextView status;
        @BindView(R.id.invitation_list_item_delete)
        TextView delete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Reruns the empty-state check on every data change, so the list and the empty view follow the
     * adapter's count.
     */
    private class EmptyStateObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            setEmptyState(mAdapter.getCount() > 0);
        }
    }
}
