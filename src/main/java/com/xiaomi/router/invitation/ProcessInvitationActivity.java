/*
 * Shows an incoming router-sharing invitation built from Intent extras, with the sponsor, a router
 * image and the router name, and lets the user accept or refuse it. Both buttons go through
 * handleInvitation, which shows a non-cancelable progress dialog and sends an accept or remove
 * request through routerManager. A successful refusal finishes at once. A successful acceptance
 * goes on to loadRouters, and every path there ends in finishWithResult. A failed accept or refuse
 * only shows a toast and leaves the screen open, so the user can try again.
 */
package com.xiaomi.router.invitation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.xiaomi.router.api.RouterApi.RouterInfo;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

import java.util.List;

public class ProcessInvitationActivity extends BaseActivity {

	@InjectView(R.id.invitation_logo_title)
	TextView mTitle;
	@InjectView(R.id.invitation_router_image)
	ImageView mImage;
	@InjectView(R.id.invitation_router_name)
	TextView mName;

	/**
	 * This is -1 when the extra is absent, and it is passed to the request unchanged.
	 */
	private long invitationId;
	private long sponsorId;
	String routerPrivateId;
	private String routerName;

	/**
	 * handleInvitation and loadRouters share this dialog. It is shown once per request and
	 * dismissed by whichever callback ends the flow.
	 */
	XQProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.process_invitation);
		ButterKnife.inject(this);

		invitationId = getIntent().getLongExtra("key_invitation_id", -1);
		sponsorId = getIntent().getLongExtra("key_sponsor_id", -1);
		routerPrivateId = getIntent().getStringExtra("key_router_private_id");
		routerName = getIntent().getStringExtra("key_router_name");

		String sponsorName = getIntent().getStringExtra("key_sponsor_name");

		// With no sponsor name, the numeric id is shown instead. For example, an empty name and id
		// 42 show "42", and a missing id shows "-1".
		if (!TextUtils.isEmpty(sponsorName)) {
			mTitle.setText(sponsorName);
		} else {
			mTitle.setText(String.valueOf(sponsorId));
		}

		String hardwareVersion = getIntent().getStringExtra("key_hardware_version");
		// Only "R1D", in any letter case, selects router_r1d. A null or any other value falls back
		// to r2d.
		if (hardwareVersion != null && hardwareVersion.equalsIgnoreCase("R1D")) {
			mImage.setImageResource(R.drawable.router_r1d);
		} else {
			mImage.setImageResource(R.drawable.r2d);
		}

		mName.setText(routerName);

		progressDialog = new XQProgressDialog(this);
		progressDialog.setIndeterminateMode(true);
		// The dialog is non-cancelable, so the user cannot dismiss it while a request is pending.
		// Only the callbacks close it.
		progressDialog.setCancelable(false);
	}

	@OnClick(R.id.invitation_btn_accept)
	public void onAccept() {
		handleInvitation(true);
	}

	@OnClick(R.id.invitation_btn_refuse)
	public void onRefuse() {
		handleInvitation(false);
	}

	private void handleInvitation(final boolean accepted) {
		AsyncResponseHandler<Void> handler = new AsyncResponseHandler<Void>() {

			@Override
			public void onSuccess(Void obj) {
				// accepted is captured from the enclosing call and decides whether the flow ends
				// here or goes on to the router lookup.
				if (!accepted) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					finishWithResult(null);
				} else {
					// The dialog is left showing on purpose so that it also covers the router list
					// request. loadRouters dismisses it.
					loadRouters();
				}
			}

			@Override
			public void onFailure(RouterError error) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Toast.makeText(ProcessInvitationActivity.this, R.string.failed_to_process_invitation, Toast.LENGTH_SHORT).show();
			}
		};

		// The dialog is shown before the request starts so it is already visible if a callback
		// arrives quickly.
		progressDialog.setProgressMessage(getString(R.string.processing_invitation));
		progressDialog.show();
		if (accepted) {
			XMRouterApplication.routerManager.acceptInvitation(invitationId, handler);
		} else {
			XMRouterApplication.routerManager.removeInvitation(invitationId, handler);
		}
	}

	// Looks up the id of the router this invitation was for, then finishes.
	final void loadRouters() {
		XMRouterApplication.routerManager.getRouterInfoList(new AsyncResponseHandler<List<RouterInfo>>() {

			@Override
			public void onSuccess(List<RouterInfo> obj) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// routerId stays null when no entry matches. For example, an empty list leads to
				// finishWithResult(null).
				String routerId = null;
				for (RouterInfo routerInfo : obj) {
					// The private id is compared ignoring case, and the first match wins.
					if (routerInfo.routerPrivateId.equalsIgnoreCase(routerPrivateId)) {
						routerId = routerInfo.routerId;
						break;
					}
				}
				finishWithResult(routerId);
			}

			@Override
			public void onFailure(RouterError error) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// A failed lookup still finishes with RESULT_OK, only without the router extras.
				finishWithResult(null);
			}
		});
	}

	private void finishWithResult(String routerId) {
		Intent intent = new Intent();
		intent.putExtra("result_sponsor_id", sponsorId);
		// A null or empty routerId leaves out both router extras, so the caller gets only
		// result_sponsor_id.
		if (!TextUtils.isEmpty(routerId)) {
			intent.putExtra("result_router_name", routerName);
			intent.putExtra("result_router_id", routerId);
		}
		// RESULT_OK is returned on every path, refusal included. The caller tells the cases apart
		// by which extras are present.
		setResult(RESULT_OK, intent);
		finish();
	}
}
