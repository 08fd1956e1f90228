/*
 * Displays the router's device-blocking status and lets the user switch the mechanism on or off
 * and open its sub-settings. When router info is valid, onCreate calls loadData, and
 * loadSecurityStatus fetches a BlockSecurityStatus into a shared field. refreshViews then updates
 * the rows, and refreshCircleArea picks the enabled or disabled circle; the enabled one starts a
 * rotation and fetches BlockProtectionStatus for the protected-duration text. The switch sends the
 * opposite state through DeviceApi.setArnSwitch and flips the local flag on success. Row clicks
 * open other activities, and onActivityResult either patches the cached status or reloads it.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.BlockProtectionStatus;
import com.xiaomi.router.common.api.model.device.BlockSecurityStatus;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.TimeFormatter;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.TypefaceUtils;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialogHelper;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.setting.AdminPasswordSettingActivity;
import com.xiaomi.router.setting.AdminPasswordWithoutOldSettingActivity;
import com.xiaomi.router.setting.WiFiSettingActivity;
import com.xiaomi.router.toolbox.tools.accesscontrol.BlockModeActivity;
import com.xiaomi.router.toolbox.tools.accesscontrol.BlockSecurityLevelActivity;
import com.xiaomi.router.toolbox.tools.accesscontrol.BlockedRecordActivity;

import java.util.concurrent.TimeUnit;

/**
 * 防蹭网设置页面。
 */
public class BlockSettingActivityV2 extends BaseActivity {

	@BindView(R.id.top_area)
	RelativeLayout topArea;

	@BindView(R.id.title)
	TextView titleView;

	@BindView(R.id.more_btn)
	ImageView moreButton;

	@BindView(R.id.block_wifi_switcher)
	TextView mechanismStatus;

	@BindView(R.id.circle_area)
	RelativeLayout circleArea;

	@BindView(R.id.protecting_animation_view)
	ImageView protectingAnimationView;

	@BindView(R.id.block_device_white_list)
	TitleDescriptionStatusAndMore blockDeviceWhiteList;

	@BindView(R.id.block_device_security_level)
	TitleDescriptionStatusAndMore blockDeviceSecurityLevel;

	@BindView(R.id.block_device_black_list)
	TitleDescriptionStatusAndMore blockDeviceBlackList;

	@BindView(R.id.block_device_record)
	TitleDescriptionStatusAndMore blockDeviceRecord;

	@BindView(R.id.wifi_password_security_level)
	TitleDescriptionStatusAndMore wifiPasswordSecurityLevel;

	@BindView(R.id.router_management_password_security_level)
	TitleDescriptionStatusAndMore managementPasswordSecurityLevel;

	/**
	 * Null until the first successful fetch; read by the click handlers, getStatusBarColor and the
	 * refresh methods, and edited in place when the switch or a result changes open, level or
	 * mode.
	 */
	private BlockSecurityStatus blockSecurityStatus;
	/**
	 * Written only by loadProtectionStatus and read only by updateDurationText.
	 */
	private BlockProtectionStatus blockProtectionStatus;

	private ProgressDialogHelper loadingDialog;
	/**
	 * Set by bindDurationView to the duration TextView inside the enabled-state content that was
	 * inflated last.
	 */
	private TextView protectedDurationView;

	/**
	 * Rotation timing: the fast intro spins 300 ms per turn repeated 10 times, and the steady spin
	 * takes 5000 ms per turn repeated Integer.MAX_VALUE times.
	 */
	private static final int LONG_DURATION_MS = 5000;
	private static final int SHORT_DURATION_MS = 300;
	private static final int INFINITE_REPEAT = Integer.MAX_VALUE;
	private static final int SHORT_REPEAT_COUNT = 10;

	/**
	 * Every start goes through cancelAnimator first, so at most one animator is held here at a
	 * time.
	 */
	private com.nineoldandroids.animation.ObjectAnimator animator;

	public BlockSettingActivityV2() {
		super();
		loadingDialog = new ProgressDialogHelper(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.client_block_setting_activity_v2);

		// Must follow setContentView so the ids resolve; after it the @BindView fields are set.
		ButterKnife.bind(this);

		titleView.setText(R.string.block_hitch_hiker_title);
		// The mode button is hidden when the router lacks the whitelist capability.
		if (!RouterBridge.getInstance().getRouterInfo().hasCapability("whitelist")) {
			moreButton.setVisibility(View.GONE);
		}

		protectingAnimationView.setVisibility(View.GONE);

		// Without valid router info no request is sent, so blockSecurityStatus stays null and a
		// click on the switch becomes the path to a first load.
		if (RouterBridge.getInstance().getRouterInfo().isValid()) {
			loadData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the rotation, whose steady spin repeats Integer.MAX_VALUE times.
		cancelAnimator();
	}

	private void cancelAnimator() {
		if (null != animator) {
			// Listeners are removed before cancel because cancelling an animator also fires
			// onAnimationEnd, which would start the slow spin again.
			animator.removeAllListeners();
			animator.cancel();
			animator = null;
		}
	}

	@Override
	public int getStatusBarColor() {
		// Colour 3 is used only when the status is known and closed; a null status gets colour 7,
		// the same as the enabled look.
		if (blockSecurityStatus != null && !blockSecurityStatus.open) {
			return getResources().getColor(R.color.app_style_background_color_3);
		} else {
			return getResources().getColor(R.color.app_style_background_color_7);
		}
	}

	@OnClick(R.id.return_btn)
	void onReturn() {
		finish();
	}

	@OnClick(R.id.more_btn)
	void onMore() {
		if (blockSecurityStatus == null) {
			return;
		}

		if (!checkBlockEnabled()) {
			return;
		}

		// Reached only with a loaded status and the mechanism open; a mode that is neither black
		// list nor white list is logged and nothing opens.
		if (!blockSecurityStatus.isBlackListMode() && !blockSecurityStatus.isWhiteListMode()) {
			RouterLog.error3(
					"block enabled, but mode is not black mode or white mode!");

		} else {
			Intent intent = new Intent(this, BlockModeActivity.class);
			intent.putExtra("original_mode", blockSecurityStatus.mode);
			// Request 1016 is handled in onActivityResult, which copies new_mode back into the
			// cached status.
			startActivityForResult(intent, 1016);
		}
	}

	@OnClick(R.id.block_wifi_switcher)
	void onSwitchBtnClick() {
		// With no status yet, the click retries the initial load instead of toggling.
		if (blockSecurityStatus == null) {
			loadData();
			return;
		}

		// Example: with open true, the dialog shows the disable message and setArnSwitch(false) is
		// sent.
		showLoading(blockSecurityStatus.open ? R.string.block_disable_block_hitch_hiker_mode : R.string.block_enable_block_hitch_hiker_mode);
		DeviceApi.setArnSwitch(!blockSecurityStatus.open, new ApiRequest.Callback2<EmptyDef>() {
			@Override
			public void onSuccess(EmptyDef res) {
				// The flag flips only after the router accepts the change, so a failed request
				// leaves the cached state and the views as they were.
				blockSecurityStatus.open = !blockSecurityStatus.open;
				if (blockSecurityStatus.open) {
					// Enabling reloads the full status with the fast spin; the loading dialog
					// stays up until that fetch's callback hides it.
					loadSecurityStatus(true);
				} else {
					hideLoading();
					refreshViews();
					showDisabledState();
				}

				// Posted for both directions so that subscribers to SecurityStatusHolder see the
				// change.
				org.greenrobot.eventbus.EventBus.getDefault().post(new ApiModels.SecurityStatusHolder());
			}

			@Override
			public void onFailure(RouterError error) {
				hideLoading();
				UiHelper.showErrorToast(error);
			}
		});
	}

	/**
	 * Shows a toast as a side effect when it returns false, so callers need no message of their
	 * own.
	 */
	boolean checkBlockEnabled() {
		if (!isBlockEnabled()) {
			UiHelper.showToastRes(R.string.block_plz_enable_hitch_hiker_mechanism);
			return false;
		}

		return true;
	}

	private boolean isBlockEnabled() {
		return blockSecurityStatus != null && blockSecurityStatus.open;
	}

	private void showLoading(int messageResId) {
		loadingDialog.showMessage(messageResId);
	}

	private void hideLoading() {
		loadingDialog.dismiss();
	}

	private void refreshViews() {
		// Example: open with white-list mode shows only the white-list row; closed, black-list
		// mode or a null status shows the security-level and black-list rows and hides the
		// white-list row.
		final boolean enabled = blockSecurityStatus != null && blockSecurityStatus.open;
		final boolean isWhiteListMode = blockSecurityStatus != null && blockSecurityStatus.isWhiteListMode();
		// 白名单模式下只显示白名单入口，否则显示安全级别与黑名单入口
		blockDeviceWhiteList.setVisibility((enabled && isWhiteListMode) ? View.VISIBLE : View.GONE);
		blockDeviceSecurityLevel.setVisibility((enabled && isWhiteListMode) ? View.GONE : View.VISIBLE);
		blockDeviceBlackList.setVisibility((enabled && isWhiteListMode) ? View.GONE : View.VISIBLE);
		// The record row depends only on the router capability, not on the status.
		if (RouterBridge.getInstance().getRouterInfo().hasCapability("blocked_record")) {
			blockDeviceRecord.setVisibility(View.VISIBLE);
		} else {
			blockDeviceRecord.setVisibility(View.GONE);
		}

		// Visibility is settled even without a status, but the texts need its level values.
		if (blockSecurityStatus == null) {
			return;
		}

		blockDeviceSecurityLevel.setStatus(getString(getRiskLevelName(blockSecurityStatus.level)));
		blockDeviceSecurityLevel.setDescription(getString(getRiskLevelDescription(blockSecurityStatus.level)));

		wifiPasswordSecurityLevel.setStatus(getString(getRiskLevelName(blockSecurityStatus.wifiLevel)));
		managementPasswordSecurityLevel.setStatus(getString(getRiskLevelName(blockSecurityStatus.adminLevel)));
	}

	private void loadData() {
		// The dialog shown here is hidden by either callback of loadSecurityStatus.
		showLoading(R.string.common_load_data);

		loadSecurityStatus(true);
	}

	/**
	 * animate true selects the fast intro spin; onActivityResult passes false so the circle goes
	 * straight into the slow spin.
	 */
	private void loadSecurityStatus(final boolean animate) {
		DeviceApi.getBlockSecurityStatus(new ApiRequest.Callback2<BlockSecurityStatus>() {
			@Override
			public void onSuccess(BlockSecurityStatus res) {
				hideLoading();
				blockSecurityStatus = res;

				refreshViews();
				refreshCircleArea(animate);
			}

			@Override
			public void onFailure(RouterError error) {
				hideLoading();
				UiHelper.showErrorToast(error);
			}
		});
	}

	private void refreshCircleArea(boolean animate) {
		circleArea.removeAllViews();

		// Protection status is fetched only while open, after showEnabledState has bound the
		// duration view, so its reply has a view to write to.
		if (blockSecurityStatus.open) {
			showEnabledState(animate);
			loadProtectionStatus();
		} else {
			showDisabledState();
		}
	}

	private void loadProtectionStatus() {
		DeviceApi.getBlockProtectionStatus(new ApiRequest.Callback2<BlockProtectionStatus>() {
			@Override
			public void onSuccess(BlockProtectionStatus res) {
				blockProtectionStatus = res;
				updateDurationText();
			}

			@Override
			public void onFailure(RouterError error) {
				RouterLog.error3("get block protection status failed!");
			}
		});
	}

	private void updateDurationText() {
		if (protectedDurationView != null) {
			// A missing or disabled protection status shows zero hours and zero minutes.
			if (blockProtectionStatus == null || !blockProtectionStatus.protectionEnabled) {
				protectedDurationView.setText(String.format("%d %s %d %s",
				                                            0, getString(R.string.common_hours),
				                                            0, getString(R.string.common_minutes)));
			} else {
				// duration is read as milliseconds; for example 5400000 becomes 5400 seconds
				// before formatting.
				long seconds = TimeUnit.MILLISECONDS.toSeconds(blockProtectionStatus.duration);
				protectedDurationView.setText(TimeFormatter.formatDuration(seconds));
			}

		} else {
			RouterLog.error3("duration text is null!");
		}
	}

	private void showDisabledState() {
		topArea.setBackgroundColor(getResources().getColor(R.color.app_style_background_color_3));
		applyStatusBarColor();

		cancelAnimator();
		protectingAnimationView.setVisibility(View.GONE);

		// The disabled content replaces whatever circle content was there, and the animation view
		// is hidden.
		circleArea.removeAllViews();
		updateStatusTexts();
		View.inflate(this, R.layout.client_block_wifi_access_circle_content_block_disabled, circleArea);
	}

	private void showEnabledState(final boolean animate) {
		topArea.setBackgroundResource(R.drawable.common_top_black_bg);
		applyStatusBarColor();

		// A count above zero picks the layout with the blocked-times figure; zero, or a null
		// status, picks the protecting-only layout.
		final boolean blocking = blockSecurityStatus != null && blockSecurityStatus.count > 0;
		final int layoutId = blocking ? R.layout.client_block_wifi_access_circle_content_block_enabled
		                              : R.layout.client_block_wifi_access_circle_content_block_enabled_protecting;
		final boolean blockingCopy = blocking;
		// 需要动画时先短时间快速旋转，随后切换为慢速无限旋转
		bindDurationView(blocking, startProtectingAnimation(layoutId,
		                         animate ? SHORT_DURATION_MS : LONG_DURATION_MS,
		                         animate ? SHORT_REPEAT_COUNT : INFINITE_REPEAT,
		                         new com.nineoldandroids.animation.Animator.AnimatorListener() {
			                         @Override
			                         public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
				                         // If the mechanism was closed while the fast spin ran, no
				                         // slow spin follows.
				                         if (blockSecurityStatus == null || !blockSecurityStatus.open) {
					                         return;
				                         }

				                         // Only the fast intro chains into the slow spin; the slow
				                         // spin never gets a listener, so its end starts nothing.
				                         if (animate) {
					                         View newView;
					                         newView = startProtectingAnimation(layoutId,
					                                                      LONG_DURATION_MS,
					                                                      INFINITE_REPEAT,
					                                                      null);
					                         // The second start re-inflates the content, so the
					                         // count and duration views must be bound again on the
					                         // new children.
					                         bindDurationView(blockingCopy, newView);
				                         }
			                         }

			                         @Override
			                         public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
			                         }

			                         @Override
			                         public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
			                         }

			                         @Override
			                         public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
			                         }
		                         }));
	}

	private void bindDurationView(boolean blocking, View view) {
		if (blocking) {
			// Only the blocking layout has block_times_value; the blocked count is drawn in the
			// DIN condensed typeface.
			TextView blockedTimesView = (TextView) view.findViewById(R.id.block_times_value);
			blockedTimesView.setTypeface(TypefaceUtils.getDinCondensedMediumTypeface(this));
			blockedTimesView.setText(String.valueOf(blockSecurityStatus.count));

			protectedDurationView = (TextView) view.findViewById(R.id.protected_duration);
		} else {
			protectedDurationView = (TextView) view.findViewById(R.id.protected_duration);
		}

		// Writes the duration now, possibly from an earlier protection status;
		// loadProtectionStatus rewrites it when its reply arrives.
		updateDurationText();
	}

	/**
	 * Clears circleArea, refreshes the texts, stops any running animator, inflates layoutId into
	 * circleArea and turns protectingAnimationView from 0 to 360 degrees at a constant rate.
	 */
	private View startProtectingAnimation(int layoutId, int duration, int repeatCount, com.nineoldandroids.animation.Animator.AnimatorListener listener) {
		protectingAnimationView.setVisibility(View.VISIBLE);
		circleArea.removeAllViews();
		updateStatusTexts();
		cancelAnimator();

		// Inflating with a root returns the root, so circleArea itself is returned, and
		// bindDurationView searches it for the new ids.
		View childView = View.inflate(this, layoutId, circleArea);

		animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(protectingAnimationView, "rotation", 0f, 360f);
		animator.setDuration(duration);
		// A count of zero or less leaves the animator at its default of no repeat.
		if (repeatCount > 0) {
			animator.setRepeatCount(repeatCount);
		}

		animator.setInterpolator(new LinearInterpolator());
		if (listener != null) {
			animator.addListener(listener);
		}

		animator.start();

		return childView;
	}

	private void updateStatusTexts() {
		// The text names the action a click will take: disable when open, enable otherwise.
		mechanismStatus.setText(isBlockEnabled() ? R.string.block_device_disable_block_wifi_mechanism
		                                         : R.string.block_device_enable_block_wifi_mechanism);

		if (blockSecurityStatus == null) {
			return;
		}

		blockDeviceSecurityLevel.setStatus(getString(getRiskLevelName(blockSecurityStatus.level)));
		wifiPasswordSecurityLevel.setStatus(getString(getRiskLevelName(blockSecurityStatus.wifiLevel)));
		managementPasswordSecurityLevel.setStatus(getString(getRiskLevelName(blockSecurityStatus.adminLevel)));
	}

	@OnClick(R.id.block_device_security_level)
	void onBlockDeviceSecurityLevel() {
		if (blockSecurityStatus == null) {
			return;
		}

		if (checkBlockEnabled()) {
			Intent intent = new Intent(this, BlockSecurityLevelActivity.class);
			intent.putExtra("level", blockSecurityStatus.level);
			// Request 1008 returns targetLevel, which onActivityResult writes into the cached
			// status.
			startActivityForResult(intent, 1008);
		}
	}

	@OnClick(R.id.block_device_black_list)
	void onBlackList() {
		if (checkBlockEnabled()) {
			startActivityForResult(new Intent(this, BlockListActivityV2.class), 1014);
		}
	}

	@OnClick(R.id.block_device_white_list)
	void onWhiteList() {
		if (checkBlockEnabled()) {
			Intent intent = new Intent(this, BlockListActivityV2.class);
			// The false extra selects white-list handling on the shared list screen, while
			// onBlackList sends no extra.
			intent.putExtra("is_black_mode", false);
			startActivityForResult(intent, 1014);
		}
	}

	@OnClick(R.id.block_device_record)
	void onRecord() {
		startActivity(new Intent(this, BlockedRecordActivity.class));
	}

	@OnClick(R.id.wifi_password_security_level)
	void onWifiPasswordSecurityLevel() {
		startActivityForResult(new Intent(this, WiFiSettingActivity.class), 1010);
	}

	@OnClick(R.id.router_management_password_security_level)
	void onRouterManagementPasswordSecurityLevel() {
		// Routers with reset_pwd_without_old get the screen that does not ask for the old
		// password.
		if (RouterBridge.getInstance().getRouterInfo().hasCapability("reset_pwd_without_old")) {
			startActivity(new Intent(this, AdminPasswordWithoutOldSettingActivity.class));
		} else {
			startActivity(new Intent(this, AdminPasswordSettingActivity.class));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		RouterLog.info6("{} onActivityResult requestCode {}, resultCode {}, data {}", this, requestCode, resultCode, data);

		switch (requestCode) {
		case 1008:
			// The result is applied only when a status exists; a missing targetLevel keeps the
			// current level.
			if (resultCode == Activity.RESULT_OK && data != null && blockSecurityStatus != null) {
				blockSecurityStatus.level = data.getIntExtra("targetLevel", blockSecurityStatus.level);
				refreshViews();
			}
			break;

		case 1016:
			if (resultCode == Activity.RESULT_OK && data != null && blockSecurityStatus != null) {
				blockSecurityStatus.mode = data.getIntExtra("new_mode", blockSecurityStatus.mode);
				refreshViews();
			}
			break;

		// Reloads the status without the fast spin so the password-level rows reflect any change
		// made on the settings screen.
		case 1010:
		case 1012:
			loadSecurityStatus(false);
			break;

		default:
			break;
		}
	}

	/**
	 * Levels 0 and 1 share the low label; any level above 3, or below 0, falls to high.
	 */
	private int getRiskLevelName(int riskLevel) {
		switch (riskLevel) {
		case 0:
		case 1:
			return R.string.block_device_risk_level_low;

		case 2:
			return R.string.block_device_risk_level_medium;

		case 3:
			return R.string.block_device_risk_level_high;

		default:
			return R.string.block_device_risk_level_high;
		}
	}

	/**
	 * Unlike the name mapping, an unknown level falls back to the low description.
	 */
	private int getRiskLevelDescription(int riskLevel) {
		switch (riskLevel) {
		case 0:
		case 1:
			return R.string.block_device_security_level_low_description;

		case 2:
			return R.string.block_device_security_level_medium_description;

		case 3:
			return R.string.block_device_security_level_high_description;

		default:
			return R.string.block_device_security_level_low_description;
		}
	}
}
