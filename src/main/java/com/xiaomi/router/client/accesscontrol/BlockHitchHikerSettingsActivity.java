/*
 * Lets the user turn the router's block mechanism and no-disturb mode on or off, and open the
 * blocked-client list. onCreate binds the views, wires both switches to requests sent through
 * DeviceWifiAccessController, shows a one-time guide, then loads the MAC filter info and, unless
 * the router is in white-list mode, the push settings that set both switches. Each request opens a
 * progress dialog that its callbacks close, and a failure rolls the switch back and shows the
 * error.
 */
package com.xiaomi.router.client.accesscontrol;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi.WifiMacFilterInfo;
import com.xiaomi.router.api.RouterApi.WifiPushSettings;
import com.xiaomi.router.common.controls.SwitchButton;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.network.DeviceWifiAccessController;
import com.xiaomi.router.ui.UiUtil;

public class BlockHitchHikerSettingsActivity extends BaseActivity {
	@InjectView(R.id.block_mechanism_switcher)
	SwitchButton mBlockMechanismSwitcher;
	@InjectView(R.id.block_disturbmode_switch)
	SwitchButton mNoDisturbSwitcher;
	@InjectView(R.id.ui_for_white_list_mode)
	View mUiForWhiteListMode;
	@InjectView(R.id.nodisturb_mode)
	View mNoDisturbModeInfo;
	@InjectView(R.id.block_device)
	View mBlockDeviceInfo;
	@InjectView(R.id.disable_block_mech_info)
	View mDisableBlockMechInfo;
	Dialog guideDialog;
	/**
	 * True only while the guide dialog is open; showProgressDialog(int) checks it and skips the
	 * progress dialog, though the request itself still runs.
	 */
	boolean dialogShowing;
	private XQProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifiaccess_settings);
		// Binding must come after setContentView and before the listeners below, which use the
		// injected switches.
		ButterKnife.inject(this);

		// 已拉黑设备
		findViewById(R.id.block_device).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openBlockedClientList();
			}
		});

		UiUtil.setTitleText(this, R.string.block_mechanism);
		findViewById(R.id.title_left_icon).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mBlockMechanismSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
				showProgressDialog(checked ? 2131232493 : 2131232494);
				setBlockMechanism(checked);
			}
		});

		mNoDisturbSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
				showProgressDialog(checked ? R.string.nodisturb_setting_opening_text : R.string.nodisturb_setting_closing_text);
				applyNoDisturbMode(checked);
			}
		});

		// the guide is shown only once
		if (!DeviceWifiAccessController.isFeatureGuided()) {
			DeviceWifiAccessController.markFeatureGuided();
			showGuideDialog();
		}

		// Order matters here: showGuideDialog has already set dialogShowing, so on a first visit
		// the loading dialog is skipped. The load is asynchronous, so showBlockMechanismViews runs
		// first and the block layout stays up until a white-list answer swaps it.
		loadWifiAccessSettings();
		showBlockMechanismViews();
	}

	final void openBlockedClientList() {
		// The list opens only while the block switch is on; otherwise a toast is shown.
		if (mBlockMechanismSwitcher.isChecked()) {
			this.startActivityForResult(new Intent(BlockHitchHikerSettingsActivity.this, BlockedClientListActivity.class), 9999);
		} else {
			UiUtil.showToast(2131232514);
		}
	}

	private void showBlockMechanismViews() {
		mUiForWhiteListMode.setVisibility(View.GONE);
		mNoDisturbModeInfo.setVisibility(View.VISIBLE);
		mBlockDeviceInfo.setVisibility(View.VISIBLE);
		mDisableBlockMechInfo.setVisibility(View.VISIBLE);
	}

	final void showWhiteListModeViews() {
		mUiForWhiteListMode.setVisibility(View.VISIBLE);
		mNoDisturbModeInfo.setVisibility(View.GONE);
		mBlockDeviceInfo.setVisibility(View.GONE);
		mDisableBlockMechInfo.setVisibility(View.GONE);
	}

	private void loadWifiAccessSettings() {
		showProgressDialog(R.string.ping_accesscontrol_waiting_load);
		DeviceWifiAccessController.getMacFilterInfo(new AsyncResponseHandler<WifiMacFilterInfo>() {
			@Override
			public void onSuccess(WifiMacFilterInfo info) {
				handleMacFilterInfo(info);
			}

			public void handleMacFilterInfo(final WifiMacFilterInfo info) {
				// An enabled filter with a non-zero model is treated as white-list mode: both
				// switches are cleared and the push settings are not fetched. Every programmatic
				// switch update in this class uses setCheckedNoCallback, not setChecked, because a
				// change through the listeners in onCreate sends a new request.
				if (info.enable && info.model != 0) {
					MyLog.e("Do nothing, router is working under white list mode.");
					showWhiteListModeViews();
					dismissProgressDialog();
					mBlockMechanismSwitcher.setCheckedNoCallback(false);
					mNoDisturbSwitcher.setCheckedNoCallback(false);
					return;
				}
				DeviceWifiAccessController.fetchPushSettings(new AsyncResponseHandler<WifiPushSettings>() {
					@Override
					public void onSuccess(WifiPushSettings response) {
						handlePushSettings(response);
					}

					public void handlePushSettings(WifiPushSettings response) {
						// Both switch states are derived from the push settings together with the
						// MAC filter info captured from the outer callback.
						mBlockMechanismSwitcher.setCheckedNoCallback(DeviceWifiAccessController.isAuthAndEnabled(response, info));
						mNoDisturbSwitcher.setCheckedNoCallback(DeviceWifiAccessController.isQuietBlockEnabled(response, info));
						dismissProgressDialog();
					}

					@Override
					public void onFailure(RouterError error) {
						mBlockMechanismSwitcher.setCheckedNoCallback(false);
						mNoDisturbSwitcher.setCheckedNoCallback(false);
						dismissProgressDialog();
						UiUtil.showError(error);
					}
				});
			}

			@Override
			public void onFailure(RouterError error) {
				dismissProgressDialog();
				UiUtil.showError(error);
			}
		});
	}

	final void dismissProgressDialog() {
		UiUtil.dismissQuietly(progressDialog);
		progressDialog = null;
	}

	private void showProgressDialog(int textResId) {
		if (!dialogShowing) {
			showProgressDialog(getString(textResId));
		}
	}

	private void showProgressDialog(String text) {
		// Any earlier progress dialog is closed first, so progressDialog tracks at most one dialog
		// at a time.
		dismissProgressDialog();
		progressDialog = XQProgressDialog.showDialog(this, "", text);
	}

	private void applyNoDisturbMode(boolean on) {
		// Turning on first checks the push settings: if auth is false, the switch goes back off
		// and no quiet-mode request is sent. Turning off skips that check and goes straight to
		// updateNoDisturbMode(false).
		if (on) {
			DeviceWifiAccessController.fetchPushSettings(new AsyncResponseHandler<WifiPushSettings>() {
				@Override
				public void onSuccess(WifiPushSettings response) {
					handleAuthSettings(response);
				}

				public void handleAuthSettings(WifiPushSettings response) {
					if (!response.auth) {
						dismissProgressDialog();
						UiUtil.showToast(2131232514);
						mNoDisturbSwitcher.setCheckedNoCallback(false);
					} else {
						updateNoDisturbMode(true);
					}
				}

				@Override
				public void onFailure(RouterError error) {
					dismissProgressDialog();
					mNoDisturbSwitcher.setCheckedNoCallback(false);
					UiUtil.showError(error);
				}
			});
		} else {
			updateNoDisturbMode(false);
		}
	}

	final void updateNoDisturbMode(final boolean enable) {
		DeviceWifiAccessController.setQuietMode(enable, new AsyncResponseHandler<Void>() {
			@Override
			public void onSuccess(Void response) {
				handleNoDisturbResult(response);
			}

			@Override
			public void onFailure(RouterError error) {
				dismissProgressDialog();
				// On failure the switch returns to the opposite of the requested state, so a
				// failed enable leaves it unchecked.
				mNoDisturbSwitcher.setCheckedNoCallback(!enable);
				UiUtil.showError(error);
			}

			public void handleNoDisturbResult(Void response) {
				mNoDisturbSwitcher.setCheckedNoCallback(enable);
				dismissProgressDialog();
			}
		});
	}

	final void setBlockMechanism(final boolean whiteListMode) {
		DeviceWifiAccessController.setWifiAccessEnabled(whiteListMode, new AsyncResponseHandler<Integer>() {
			@Override
			public void onSuccess(Integer response) {
				handleResult(response);
			}

			public void handleResult(Integer response) {
				// Success only closes the dialog: the switch already shows what the user picked,
				// and the Integer response is not read.
				dismissProgressDialog();
			}

			@Override
			public void onFailure(RouterError error) {
				dismissProgressDialog();
				mBlockMechanismSwitcher.setCheckedNoCallback(!whiteListMode);
				UiUtil.showError(error);
			}
		});
	}

	private void showGuideDialog() {
		// Set before the dialog exists, so progress dialogs requested in the rest of onCreate are
		// skipped; the btn_iknow button clears it again.
		dialogShowing = true;
		guideDialog = new Dialog(this, R.style.Theme_FullHeightDialog);
		guideDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		guideDialog.setContentView(R.layout.wifiaccess_guide);
		guideDialog.findViewById(R.id.btn_iknow).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UiUtil.dismissQuietly(guideDialog);
				guideDialog = null;
				dialogShowing = false;
			}
		});
		guideDialog.show();
	}
}
