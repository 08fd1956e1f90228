/*
 * Shows a guide for a router that is not reachable and lets the user pick one of three ways out.
 * They can return to a router list (result 201), check the router again (result 200 once it
 * answers), or unbind it and learn whether other routers remain (result 1 with a "hasNext" extra).
 * Status checks share the cancelled flag and the attemptCount counter, so only the newest check
 * can change the screen. Leaving the screen or pressing another button cancels a pending check.
 */
package com.xiaomi.router;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.BasicStatusInfo;
import com.xiaomi.router.api.RouterApi.RouterInfo;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

import java.util.List;

public class RouterOfflineGuideActivity extends BaseActivity {
	/**
	 * Set by cancelWaiting so that a status reply arriving after the user has moved on is ignored.
	 * Each new check clears it.
	 */
	boolean cancelled;
	/**
	 * Grows by one on each retry tap, and a reply is acted on only while its attempt index plus
	 * one still equals this value. Example: two quick taps send indices 0 and 1 and leave the
	 * counter at 2, so the reply for index 0 (0+1=1) is dropped.
	 */
	int attemptCount;

	public RouterOfflineGuideActivity() {
		this.cancelled = false;
		this.attemptCount = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_router_offline_guide);

		// Stays empty when there is no intent or no router name extra, so the message is still
		// formatted.
		String routerName = "";
		if ((getIntent() != null) && (getIntent().hasExtra("key_router_name"))) {
			routerName = getIntent().getStringExtra("key_router_name");
		}
		((TextView) findViewById(R.id.message)).setText(getString(R.string.router_offline_message, new Object[] { routerName }));

		findViewById(R.id.redirect_list).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RouterOfflineGuideActivity.this.cancelWaiting();
				// 201 tells the caller the user chose to go to the list instead of waiting.
				RouterOfflineGuideActivity.this.setResult(201);
				RouterOfflineGuideActivity.this.finish();
			}
		});
		findViewById(R.id.restart).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RouterOfflineGuideActivity.this.cancelWaiting();
				// The dialog names the router held by the router manager, not the name passed in
				// the intent.
				String oldName = XMRouterApplication.routerManager.getRouterInfo().routerName;
				new MLAlertDialog.Builder(RouterOfflineGuideActivity.this).setTitle(R.string.router_offline_dialog_title).setMessage(RouterOfflineGuideActivity.this.getResources().getString(R.string.router_offline_dialog_message, new Object[] { oldName })).setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Unbinding starts only after confirming; Cancel just closes the dialog,
						// and the wait was already cancelled above.
						RouterOfflineGuideActivity.this.waitForRouter();
					}
				}).setNegativeButton(R.string.common_cancel, null).create().show();
			}
		});
		findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RouterOfflineGuideActivity.this.retryCheck(RouterOfflineGuideActivity.this.attemptCount++);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling here stops a reply that comes after the pause from finishing the activity.
		cancelWaiting();
	}

	/**
	 * Puts the screen in its waiting state, then asks the router manager for basic status. A reply
	 * for the newest attempt ends the activity with 200.
	 */
	private void retryCheck(final int i) {
		updateStatusView(false);
		this.cancelled = false;
		XMRouterApplication.routerManager.getBasicStatus(new AsyncResponseHandler() {
			@Override
			public void onSuccess(Object response) {
				onStatusReceived((RouterApi.BasicStatusInfo) response);
			}

			public void onStatusReceived(RouterApi.BasicStatusInfo info) {
				// Only the most recent attempt may update the screen
				if ((!RouterOfflineGuideActivity.this.cancelled) && (RouterOfflineGuideActivity.this.attemptCount == i + 1)) {
					RouterOfflineGuideActivity.this.updateStatusView(true);
					RouterOfflineGuideActivity.this.setResult(200);
					RouterOfflineGuideActivity.this.finish();
				}
			}

			@Override
			public void onFailure(RouterError error) {
				// A failed check only restores the normal view, so the user can try again while
				// the activity stays open.
				if ((!RouterOfflineGuideActivity.this.cancelled) && (RouterOfflineGuideActivity.this.attemptCount == i + 1)) {
					RouterOfflineGuideActivity.this.updateStatusView(true);
				}
			}
		});
	}

	final void cancelWaiting() {
		this.cancelled = true;
		updateStatusView(true);
	}

	/**
	 * The false branch shows the spinner, starting it if it is an animation, and disables the
	 * check button so no second check starts while one is shown as running.
	 */
	private void updateStatusView(boolean normal) {
		ImageView status = (ImageView) findViewById(R.id.status_image);
		TextView checkButton = (TextView) findViewById(R.id.retry);
		if (normal) {
			status.setImageResource(R.drawable.connection_ok);
			checkButton.setText(R.string.router_offline_check_router_status);
			checkButton.setEnabled(true);
		} else {
			status.setImageResource(R.drawable.loading_spinner);
			if ((status.getDrawable() instanceof AnimationDrawable)) {
				((AnimationDrawable) status.getDrawable()).start();
			}
			checkButton.setText(R.string.common_wait_); 
			checkButton.setEnabled(false);
		}
	}

	/**
	 * Shows a progress dialog the user cannot dismiss, then chains two calls: unbind the router,
	 * then fetch the router list.
	 */
	final void waitForRouter() {
		final XQProgressDialog dialog = new XQProgressDialog(this);
		dialog.setMessage(getString(R.string.router_offline_unbinding));
		dialog.setCancelable(false);
		dialog.show();

		XMRouterApplication.routerManager.unbindRouter(new AsyncResponseHandler() {
			@Override
			public void onSuccess(Object response) {
				fetchRouters((Void) response);
			}
			public void fetchRouters(Void vdid) {
				XMRouterApplication.routerManager.getRouterInfoList(new AsyncResponseHandler() {
					@Override
					public void onSuccess(Object response) {
						finishWithResult((List) response);
					}
					// "hasNext" is true when fetching the list succeeds and the list is not
					// empty. It is false when the list is empty or the fetch fails. The activity
					// finishes with result 1 either way.
					public void finishWithResult(List<RouterApi.RouterInfo> routerInfoList) {
						// Guarded so a dialog that is already gone is not dismissed again.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						Intent result = new Intent();
						result.putExtra("hasNext", (routerInfoList != null) && (!routerInfoList.isEmpty()));
						RouterOfflineGuideActivity.this.setResult(1, result);
						RouterOfflineGuideActivity.this.finish();
					}

					@Override
					public void onFailure(RouterError error) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						Intent result = new Intent();
						result.putExtra("hasNext", false);
						RouterOfflineGuideActivity.this.setResult(1, result);
						RouterOfflineGuideActivity.this.finish();
					}
				});
			}

			@Override
			public void onFailure(RouterError error) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// When unbinding fails, only a toast is shown and the activity stays open for
				// another choice.
				Toast.makeText(RouterOfflineGuideActivity.this, R.string.router_unbind_failure, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
