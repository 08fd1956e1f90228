/*
 * Dialog content that lets the user accept or refuse an invitation. When attached, it reads the
 * invitation id, sponsor, router private id, router name and hardware version from its arguments
 * and fills the views. The two buttons call respond, which shows a blocking progress dialog and
 * asks InvitationManager to act on the invitation. Refusing ends the dialog directly. Accepting
 * first fetches the router list to find the router whose private id matches, then returns the
 * sponsor id and, if found, the router id and name as an OK result.
 */
package com.xiaomi.router.account.invitation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterModels;
import com.xiaomi.router.common.widget.dialog.DialogLayout;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;

public class ProcessInvitationView extends DialogLayout {
	/**
	 * Created in onFinishInflate outside edit mode and reused for every request. It is
	 * non-cancelable, so the user waits for the callback.
	 */
	private CombinedProgressDialog progressDialog;

	private long invitationId;
	private long sponsorId;
	private String routerPrivateId;
	private String routerName;

	public ProcessInvitationView(Context context) {
		super(context);
	}

	public ProcessInvitationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@BindView(R.id.invitation_process_image)
	ImageView mImage;

	@BindView(R.id.invitation_process_name)
	TextView mName;

	@BindView(R.id.invitation_process_sponsor)
	TextView mSponsor;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ButterKnife.bind(this);

		if (isInEditMode()) {
			return;
		}

		progressDialog = new CombinedProgressDialog(getContext());
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (isInEditMode()) {
			return;
		}

		// Missing ids default to -1, and the arguments are read again on each attach.
		invitationId = getLong(InvitationKeys.KEY_INVITATION_ID, -1);
		sponsorId = getLong(InvitationKeys.KEY_SPONSOR_ID, -1);
		routerPrivateId = getString(InvitationKeys.KEY_ROUTER_PRIVATE_ID);
		routerName = getString(InvitationKeys.KEY_ROUTER_NAME);

		String sponsorName = getString(InvitationKeys.KEY_SPONSOR_NAME);
		// Without a sponsor name the numeric id is shown instead, e.g. "-1" when the id is also
		// missing.
		if (!TextUtils.isEmpty(sponsorName)) {
			mSponsor.setText(sponsorName);
		} else {
			mSponsor.setText(String.valueOf(sponsorId));
		}

		String hardwareVersion = getString(InvitationKeys.KEY_HARDWARE_VERSION);
		mImage.setImageResource(RouterModels.getBindFoundIcon(hardwareVersion));
		mName.setText(routerName);
	}

	@OnClick(R.id.invitation_accept_button)
	public void onAccept() {
		respond(true);
	}

	@OnClick(R.id.invitation_refuse_button)
	public void onRefuse() {
		respond(false);
	}

	private void respond(final boolean accept) {
		InvitationCallback<Void> callback = new InvitationCallback<Void>() {
			@Override
			public void onSuccess(Void result) {
				// On refuse the progress dialog closes here. On accept it stays up across the
				// router-list request, and resolveRouterAndFinish closes it.
				if (!accept) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					finishWithResult(null);
				} else {
					// 接受邀请时尝试解析需要加入的路由器ID
					resolveRouterAndFinish();
				}
			}

			@Override
			public void onError(RouterError error) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// No finish happens on failure, so the view stays open and either button can be
				// pressed again.
				Toast.makeText(getContext(), R.string.invitation_process_failed, Toast.LENGTH_SHORT).show();
			}
		};
		progressDialog.setMessage(getResources().getString(R.string.invitation_process_waiting));
		progressDialog.show();
		if (accept) {
			InvitationManager.getInstance().revokeGuestInvitation(invitationId, callback);
		} else {
			InvitationManager.getInstance().deleteGuestInvitation(invitationId, callback);
		}
	}

	private void resolveRouterAndFinish() {
		RouterApi.getRouterList(new ApiRequest.Callback2<CoreResponseData.RouterListResult>() {
			@Override
			public void onSuccess(CoreResponseData.RouterListResult result) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				String routerId = null;
				// The first router whose private id matches, ignoring case, wins; a null or empty
				// list leaves routerId null.
				if (result.routerList != null && result.routerList.size() > 0) {
					for (CoreResponseData.RouterInfo info : result.routerList) {
						if (info.routerPrivateId.equalsIgnoreCase(routerPrivateId)) {
							routerId = info.routerId;
							break;
						}
					}
				}
				finishWithResult(routerId);
			}

			@Override
			public void onError(RouterError error) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// A failed lookup still finishes with RESULT_OK, just without router details.
				finishWithResult(null);
			}
		});
	}

	private void finishWithResult(String routerId) {
		Intent intent = new Intent();
		intent.putExtra(InvitationKeys.RESULT_SPONSOR_ID, sponsorId);
		// The router id and name are added together and only for a non-empty id, so callers can
		// test RESULT_ROUTER_ID alone.
		if (!TextUtils.isEmpty(routerId)) {
			intent.putExtra(InvitationKeys.RESULT_ROUTER_ID, routerId);
			intent.putExtra(InvitationKeys.RESULT_ROUTER_NAME, routerName);
		}
		sendResult(Activity.RESULT_OK, intent);
		dismissDialog();
	}
}
