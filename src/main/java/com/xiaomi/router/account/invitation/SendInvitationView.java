/*
 * Dialog content for sending an invitation to either an existing account or a phone contact. On
 * attach it resets to the send panel, reads the invitee from its arguments, fills in the avatar
 * and name, and optionally builds a tip whose middle part is tappable and hands off to another
 * app. onSend shows a progress dialog and calls inviteAdminByUser or inviteAdminByPhone on
 * InvitationManager. On success it switches to the sent panel, whose button, like the tappable
 * tip, ends the dialog with RESULT_OK.
 */
package com.xiaomi.router.account.invitation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.stat.StatLogUploader;
import com.xiaomi.router.common.util.AppUtils;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;
import com.xiaomi.router.common.widget.dialog.DialogLayout;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;

public class SendInvitationView extends DialogLayout {
	/**
	 * Chooses between the user fields and the phone fields. It is set on attach and read again by
	 * onSend.
	 */
	private boolean accountExist;
	private long userId;
	private String nickName;
	private String userAvatar;
	private String phone;
	private String contactName;

	public SendInvitationView(Context context) {
		super(context);
	}

	public SendInvitationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@BindView(R.id.invitation_send_view)
	LinearLayout mSendView;

	@BindView(R.id.invitation_send_account_avatar)
	FakedCircularImageView mAvatar;

	@BindView(R.id.invitation_send_account_name)
	TextView mName;

	@BindView(R.id.invitation_send_account_associate)
	TextView mAssociate;

	@BindView(R.id.invitation_send_sms)
	LinearLayout mSms;

	@BindView(R.id.invitation_send_sms_checkbox)
	CheckBox mSmsCheckBox;

	@BindView(R.id.invitation_sent_view)
	RelativeLayout mSentView;

	@BindView(R.id.invitation_sent_tip)
	TextView mSentTip;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ButterKnife.bind(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (isInEditMode()) {
			return;
		}

		// Reset on every attach, so a reopened dialog starts on the send panel rather than the
		// sent one.
		mSendView.setVisibility(View.VISIBLE);
		mSentView.setVisibility(View.GONE);

		// A missing flag counts as an existing account, and userId then falls back to -1.
		accountExist = getBoolean(InvitationKeys.KEY_ACCOUNT_EXIST, true);
		if (accountExist) {
			userId = getLong(InvitationKeys.KEY_USER_ID, -1);
			nickName = getString(InvitationKeys.KEY_NICK_NAME);
			userAvatar = getString(InvitationKeys.KEY_USER_AVATAR);
			if (!TextUtils.isEmpty(userAvatar)) {
				// The default avatar covers loading, an empty URI and a failed load.
				DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.common_default_avatar)
						.showImageForEmptyUri(R.drawable.common_default_avatar)
						.showImageOnFail(R.drawable.common_default_avatar)
						.build();
				ImageLoader.getInstance().displayImage(userAvatar, mAvatar.getContent(), imageOptions);
			} else {
				mAvatar.setImageResource(R.drawable.common_default_avatar);
			}
			// The display name falls back to the id, e.g. "-1" if both are missing. This replaced
			// value is also what onSend sends as the nickname.
			if (TextUtils.isEmpty(nickName)) {
				nickName = String.valueOf(userId);
			}
			mName.setText(nickName);
			mAssociate.setText(getResources().getString(R.string.invitation_associate_account, String.valueOf(userId)));
			mAssociate.setVisibility(View.VISIBLE);
		} else {
			phone = getString(InvitationKeys.KEY_PHONE);
			contactName = getString(InvitationKeys.KEY_CONTACT_NAME);
			mAvatar.setImageResource(R.drawable.common_default_avatar);
			mName.setText(contactName);
			mAssociate.setVisibility(View.GONE);
		}

		// The tip is shown, and the span is built, only when hasMiotDevice reports true.
		boolean showSentTip = DeviceApi.hasMiotDevice();
		mSentTip.setVisibility(showSentTip ? View.VISIBLE : View.GONE);
		if (showSentTip) {
			String tipPre = getResources().getString(R.string.invitation_send_successful_tip_prefix);
			String tipCen = getResources().getString(R.string.invitation_send_successful_tip_center);
			String tipSuc = getResources().getString(R.string.invitation_send_successful_tip_suffix);
			final String sentTip = tipPre.concat(tipCen).concat(tipSuc);
			SpannableString ss = new SpannableString(sentTip);

			// The offsets cover just the middle string. For example, a 4-character prefix and a
			// 6-character center give the span [4, 10).
			int start = tipPre.length();
			int end = tipPre.length() + tipCen.length();

			// The middle part of the tip opens the share page in the Smart Home app
			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (!AppUtils.isPackageInstalled(SendInvitationView.this.getContext(), "com.xiaomi.smarthome")){
						Toast.makeText(SendInvitationView.this.getContext(), R.string.invitation_smart_home_not_installed, Toast.LENGTH_SHORT).show();
						return;
					}

					// The package name and 60161 are passed to getAppVersionCode, and any result
					// below 1 is treated as unsupported.
					int versionCode = DisplayUtil.getAppVersionCode(SendInvitationView.this.getContext(), "com.xiaomi.smarthome", 60161);
					if (versionCode < 1){

						Toast.makeText(SendInvitationView.this.getContext(), R.string.invitation_smart_home_not_support, Toast.LENGTH_SHORT).show();
						return;
					}

					String url = String.format("http://devices.example/main/device_share_info?user_id=%s",
							RouterBridge.getInstance().getAuthInfo().getUserId());
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						// The copy is limited to the target package, so the view intent is not
						// offered to other apps such as a browser. The dialog finishes only after
						// startActivity returns.
						Intent intentToSent = new Intent(intent);
						intentToSent.setPackage("com.xiaomi.smarthome");
						SendInvitationView.this.getContext().startActivity(intentToSent);
						finishWithSuccess();
					} catch (ActivityNotFoundException noActivity) {
						Toast.makeText(SendInvitationView.this.getContext(), R.string.invitation_smart_home_not_support,
								Toast.LENGTH_SHORT).show();
					}
				}
			};
			ss.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			int spanColor = getResources().getColor(R.color.common_textcolor_5);
			ss.setSpan(new ForegroundColorSpan(spanColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// A transparent highlight hides the tap flash, and LinkMovementMethod is what delivers
			// touches to the ClickableSpan.
			mSentTip.setHighlightColor(Color.TRANSPARENT);
			mSentTip.setText(ss);
			mSentTip.setMovementMethod(LinkMovementMethod.getInstance());
		}

		// With this row hidden, sendSms in onSend is false unless the row is shown again.
		mSms.setVisibility(View.GONE);
	}

	@OnClick(R.id.invitation_send_button)
	public void onSend() {
		StatLogUploader.log(getContext(), false, "ui_tool_share_user_2");

		// A fresh dialog is made for each send. It is non-cancelable, so back does not dismiss it
		// before the callback arrives.
		final CombinedProgressDialog progressDialog = new CombinedProgressDialog(getContext());
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		boolean sendSms = mSms.getVisibility() == View.VISIBLE && mSmsCheckBox.isChecked();
		InvitationCallback<Void> callback = new InvitationCallback<Void>() {
			@Override
			public void onSuccess(Void result) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				mSendView.setVisibility(View.GONE);
				mSentView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onError(RouterError error) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Codes 3900 and 3901 get their own messages (limit exceeded, already admin), and
				// any other code shows a generic failure. In every case the send panel stays for a
				// retry.
				if (error.getCode() == 3900) {
					Toast.makeText(getContext(), R.string.invitation_exceed_limit, Toast.LENGTH_SHORT).show();
				} else if (error.getCode() == 3901) {
					Toast.makeText(getContext(), R.string.invitation_already_admin, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getContext(), R.string.invitation_send_failed, Toast.LENGTH_SHORT).show();
				}
			}
		};
		progressDialog.setMessage(getResources().getString(R.string.invitation_send_waiting));
		progressDialog.show();
		// Which call runs depends only on accountExist from attach, and sendSms is passed to
		// either one.
		if (accountExist) {
			InvitationManager.getInstance().inviteAdminByUser(userId, nickName, userAvatar, sendSms, callback);
		} else {
			InvitationManager.getInstance().inviteAdminByPhone(phone, contactName, sendSms, callback);
		}
	}

	@OnClick(R.id.invitation_sent_button)
	public void onSent() {
		finishWithSuccess();
	}

	/**
	 * Sets RESULT_OK with no data Intent before closing, unlike ProcessInvitationView, which
	 * returns extras.
	 */
	private void finishWithSuccess() {
		setResult(Activity.RESULT_OK);
		dismissDialog();
	}
}
