/*
 * Shows a single switch that mirrors the router's guest mode state. The state is read with
 * getGuestModeEnabled on start and written with setGuestWifi whenever the user flips the switch.
 * The switch stays disabled until that first read returns. pendingSkipCount lets setChecked calls
 * made by the code pass through onCheckedChanged without sending a request. A failed save flips
 * the switch back and shows a toast.
 */
package com.xiaomi.router.plugin.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.controls.SwitchButton;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;
import com.xiaomi.router.ui.UiUtil;

public class PluginFangkeActivity extends BaseActivity implements
CompoundButton.OnCheckedChangeListener {
	Context context;

	SwitchButton switchButton;

	ImageWorker imageWorker;

	// Number of upcoming check changes caused by syncing with the router, not by the user.
	int pendingSkipCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_fangke);
		context = this;

		imageWorker = new ImageWorker(this);
		imageWorker.setImageCache(ImageCacheManager.getImageCache(this, "common_image_cache"));

		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		UiUtil.setTitleText(this, R.string.plugin_guest_mode);

		switchButton =(SwitchButton)findViewById(R.id.type_switch);
		switchButton.setOnCheckedChangeListener(this);
		// loadSwitchState's callback re-enables the switch on both success and failure, so the
		// user can't save before the router state is known.
		switchButton.setEnabled(false);

		loadSwitchState();
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
    	// The progress dialog is built on every call but shown only when a request is actually
    	// sent.
    	final XQProgressDialog dialog = new XQProgressDialog(this);
    	dialog.setMessage(getString(R.string.xqplugin_fangke_save));
    	dialog.setCancelable(false);
		// Example: the router reports on while the switch is off. The load raises the count to 1
		// and checks the switch, and this branch consumes it, bringing it back to 0 without a
		// request.
		if (pendingSkipCount > 0) {
			--pendingSkipCount;
		} else {
	    	dialog.show();
			XMRouterApplication.routerApi.setGuestWifi(switchButton.isChecked(), null, new AsyncResponseHandler() {
				
				@Override
				public void onSuccess(Object result) {
					onSwitchSaved((Void) result);
				}

				public void onSwitchSaved(Void result) {
					dialog.dismiss();
					Toast.makeText(PluginFangkeActivity.this,
							getString(R.string.xqplugin_fangke_save_succ), Toast.LENGTH_SHORT)
							.show();
				}

				@Override
				public void onFailure(RouterError error) {
					dialog.dismiss();
					// The count is raised before setChecked so the reverting callback is absorbed.
					// For example, the user turns the switch on and the save fails: the count goes
					// from 0 to 1, setChecked(false) re-enters, sees 1, drops to 0 and sends
					// nothing.
					++pendingSkipCount;
					switchButton.setChecked(!switchButton.isChecked());
					Toast.makeText(PluginFangkeActivity.this,
							getString(R.string.xqplugin_fangke_save_fail), Toast.LENGTH_SHORT)
							.show();
				}
			});
		}
	}

	void loadSwitchState() {
		XMRouterApplication.routerApi.getGuestModeEnabled(new AsyncResponseHandler() {

			@Override
			public void onSuccess(Object result) {
				applySwitchState((Boolean) result);
			}

			public void applySwitchState(Boolean isOn) {
				// The count is raised only when the state will actually change, so it matches the
				// one change this setChecked makes.
				if (switchButton.isChecked() != isOn) {
					++pendingSkipCount;
					switchButton.setChecked(isOn);
				}
				switchButton.setEnabled(true);
			}

			@Override
			public void onFailure(RouterError error) {
				switchButton.setEnabled(true);
			}
		});
	}
}
