/*
 * Confirms sending a router-sharing invitation either to an existing account or to a phone
 * contact, chosen by the key_account_exist extra. onCreate fills the screen from the extras for
 * that kind of invitation. onSend reads the SMS checkbox, shows a non-cancelable progress dialog
 * and calls sendInvitationToUser or sendInvitationToContact on routerManager. Success returns
 * RESULT_OK and finishes, while failure dismisses the dialog and shows a toast chosen by error
 * code, leaving the screen open.
 */
package com.xiaomi.router.invitation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;
import com.xiaomi.router.common.imagecache.image.HttpImage;

public class SendInvitationActivity extends BaseActivity {

	@InjectView(R.id.invitation_user_avatar)
	ImageView mAvatar;
	@InjectView(R.id.invitation_user_name)
	TextView mName;
	@InjectView(R.id.invitation_associate)
	TextView mAssociate;
	@InjectView(R.id.invitation_sender_sms)
	CheckBox mSms;

	private boolean accountExists;
	private long userId;
	private String nickName;
	private String avatarUrl;
	private String phone;
	private String contactName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_invitation);
		ButterKnife.inject(this);

		// The default of true means a missing extra takes the account path, and userId then
		// becomes -1 unless key_user_id is given.
		accountExists = getIntent().getBooleanExtra("key_account_exist", true);
		if (accountExists) {
			userId = getIntent().getLongExtra("key_user_id", -1);
			nickName = getIntent().getStringExtra("key_nick_name");
			avatarUrl = getIntent().getStringExtra("key_user_avatar");

			// The avatar is loaded asynchronously through the shared image cache only when a URL
			// is present. Otherwise the layout's own image stays.
			if (!TextUtils.isEmpty(avatarUrl)) {
				ImageWorker worker = new ImageWorker(this);
				worker.setImageCache(ImageCacheManager.getImageCache(this, "common_image_cache"));
				worker.loadImage(new HttpImage(avatarUrl), mAvatar);
			}

			// Replacing an empty nickname with the id means onSend never sends an empty name. For
			// example, userId 1001 with no nickname shows and sends "1001".
			if (TextUtils.isEmpty(nickName)) {
				nickName = String.valueOf(userId);
			}

			mName.setText(nickName);
			mAssociate.setText(getString(R.string.invited_user_mi_id, userId));
			mAssociate.setVisibility(View.VISIBLE);
		} else {
			phone = getIntent().getStringExtra("key_phone");
			contactName = getIntent().getStringExtra("key_contact_name");
			mName.setText(contactName);
			// GONE, unlike INVISIBLE, also frees the line's space, since a contact has no account
			// id to show.
			mAssociate.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.invitation_send)
	public void onSend() {
		// A new dialog is made for each tap, and the handler below captures it.
		final XQProgressDialog dialog = new XQProgressDialog(this);
		dialog.setIndeterminateMode(true);
		dialog.setCancelable(false);
		// The checkbox is read once, before the request, so later changes do not affect this send.
		boolean sms = mSms.isChecked();

		AsyncResponseHandler<Void> handler = new AsyncResponseHandler<Void>() {

			@Override
			public void onSuccess(Void obj) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(RouterError error) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// Code 3900 selects the associated_user message, 3901 selects invite_self_error,
				// and any other code gets the generic failure text.
				if (error.getCode() == 3900) {
					Toast.makeText(SendInvitationActivity.this, R.string.associated_user, Toast.LENGTH_SHORT).show();
				} else if (error.getCode() == 3901) {
					Toast.makeText(SendInvitationActivity.this, R.string.invite_self_error, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SendInvitationActivity.this, R.string.send_invitation_failed, Toast.LENGTH_SHORT).show();
				}
			}
		};
		dialog.setProgressMessage(getString(R.string.sending_invitation));
		dialog.show();
		// onCreate fills only the fields for the chosen branch. The other branch's fields keep
		// their defaults of null or 0.
		if (accountExists) {
			XMRouterApplication.routerManager.sendInvitationToUser(userId, nickName, avatarUrl, sms, handler);
		} else {
			XMRouterApplication.routerManager.sendInvitationToContact(phone, contactName, sms, handler);
		}
	}
}
