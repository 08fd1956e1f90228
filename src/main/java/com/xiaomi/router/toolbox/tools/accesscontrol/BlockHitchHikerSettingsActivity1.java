/*
 * Shows and toggles the router's block mode. onCreate binds views, hides the spinning image and
 * calls loadStatus, which fetches a BlockSecurityStatus. A successful fetch either closes the
 * screen in white-list mode or stores the status and calls refreshView. refreshView inflates the
 * closed layout, or an enabled layout that spins protectingAnimationView and then fetches
 * protection status to fill durationText. The shared state is blockSecurityStatus,
 * blockProtectionStatus, durationText and the single rotationAnimator. Toggling, and results from
 * the child screens, feed back into the same load and refresh path.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.BlockProtectionStatus;
import com.xiaomi.router.common.api.model.device.BlockSecurityStatus;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.TimeCalculator;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.common.util.TypefaceUtils;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialog;
import com.xiaomi.router.file.mediafilepicker.UiUtil;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.setting.AdminPasswordSettingActivity;
import com.xiaomi.router.setting.WiFiSettingActivity;

import java.util.concurrent.TimeUnit;

public class BlockHitchHikerSettingsActivity1 extends BaseActivity {

    /**
     * Filled by the view injector in onCreate and null before that.
     */
    RelativeLayout topArea;
    TextView mechanismStatus;
    RelativeLayout circleArea;
    ImageView protectingAnimationView;
    TitleDescriptionStatusAndMore blockDeviceSecurityLevel;
    TitleDescriptionStatusAndMore wifiPasswordSecurityLevel;
    TitleDescriptionStatusAndMore managementPasswordSecurityLevel;

    /**
     * Null until the first successful status load, which is why most methods check it before
     * reading.
     */
    BlockSecurityStatus blockSecurityStatus;
    BlockProtectionStatus blockProtectionStatus;

    private ProgressDialog progressDialog = new ProgressDialog(this);

    /**
     * Points at the duration label inside whatever enabled layout is currently in circleArea, and
     * is reassigned on every bind.
     */
    private TextView durationText;

    /**
     * Holds at most one animator. cancelAnimation cancels it and drops the reference before a new
     * one is created.
     */
    private ObjectAnimator rotationAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.block_hitchhiker_settings_activity);
        // Must come before hideAnimationView, which dereferences an injected field.
        ButterKnife.inject(this);
        UiUtil.setTitle(this, R.string.client_block_title);
        hideAnimationView();
        loadStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the rotation, which in the slow phase repeats Integer.MAX_VALUE times and would
        // otherwise keep running.
        cancelAnimation();
    }

    private void cancelAnimation() {
        if (this.rotationAnimator != null) {
            this.rotationAnimator.cancel();
            this.rotationAnimator = null;
        }
    }

    /**
     * Orange unless a status is loaded and closed, so before the first load this returns orange.
     */
    public int getStatusColorRes() {
        return blockSecurityStatus != null && !blockSecurityStatus.open ?
                R.color.status_color_grey : R.color.status_color_orange;
    }

    void exit() {
        finish();
    }

    /**
     * With no status yet there is nothing to flip, so it reloads instead. On success it flips the
     * local flag because the reply is empty. When now open, loadSecurityStatus(true) re-fetches,
     * dismisses the progress dialog and redraws with the fast spin. When now closed, it dismisses
     * the dialog and draws the disabled view.
     */
    void toggleBlockMode() {
        if (blockSecurityStatus == null) {
            loadStatus();
            return;
        }

        showProgressDialog(blockSecurityStatus.open ?
                R.string.client_block_disabling : R.string.client_block_enabling);

        DeviceApi.setBlockSecurityOpen(!blockSecurityStatus.open, new ApiRequest.Listener<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef response) {
                blockSecurityStatus.open = !blockSecurityStatus.open;

                if (blockSecurityStatus.open){
                    loadSecurityStatus(true);
                } else {
                    dismissProgressDialog();
                    showDisabledView();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                dismissProgressDialog();
                UiUtil.showError(error);
            }
        });
    }

    /**
     * Shows a toast when blocking is off or the status is unknown, so callers can simply return on
     * false.
     */
    boolean ensureBlockEnabled() {
        if (!isBlockEnabled()) {
            UiUtil.showToast(R.string.client_block_disabled_do_nothing);
            return false;
        }
        return true;
    }

    private boolean isBlockEnabled() {
        return blockSecurityStatus != null && blockSecurityStatus.open;
    }

    private void hideAnimationView() {
        protectingAnimationView.setVisibility(View.GONE);
    }

    final void hideAnimationImage() {
        protectingAnimationView.setVisibility(View.GONE);
    }

    private void showProgressDialog(int messageRes) {
        progressDialog.showProgress(messageRes);
    }

    final void dismissProgressDialog() {
        progressDialog.hideProgress();
    }


    private void loadStatus() {
        showProgressDialog(R.string.common_loading);
        loadSecurityStatus(true);
    }

    /**
     * Dismisses the progress dialog on both outcomes. In white-list mode the toast is posted 100
     * ms later so that it runs after finish() has been called. Otherwise the response replaces
     * blockSecurityStatus before the redraw.
     */
    private void loadSecurityStatus(final boolean animation) {
        DeviceApi.getBlockSecurityStatus(new ApiRequest.Listener<BlockSecurityStatus>() {
            @Override
            public void onSuccess(BlockSecurityStatus response) {
                dismissProgressDialog();
                // In white list mode this screen has nothing to manage, so leave it.
                if (response.isWhiteListMode()) {
                    MyLog.log("Do nothing, router is working under white list mode.");
                    hideAnimationImage();
                    HandlerManager.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UiUtil.showToast(R.string.white_mode_on_hint);
                        }
                    }, 100);
                    finish();
                } else {
                    blockSecurityStatus = response;
                    refreshView(animation);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                dismissProgressDialog();
                UiUtil.showError(error);
            }
        });
    }

    /**
     * Clears circleArea first so the enabled and disabled layouts never stack.
     */
    private void refreshView(boolean animate) {
        circleArea.removeAllViews();
        if (blockSecurityStatus.open) {
            showEnabledView(animate);
            loadProtectionStatus();
        } else {
            showDisabledView();
        }
    }

    /**
     * A failure is only logged, so the duration label keeps whatever updateDurationText last
     * wrote.
     */
    private void loadProtectionStatus() {
        DeviceApi.getBlockProtectionStatus(new ApiRequest.Listener<BlockProtectionStatus>() {
            @Override
            public void onSuccess(BlockProtectionStatus response) {
                blockProtectionStatus = response;
                updateDurationText();
            }

            @Override
            public void onFailure(RouterError error) {
                MyLog.log("get block protection status failed!");
            }
        });
    }

    /**
     * The duration arrives in milliseconds and is converted to seconds before formatting. For
     * example, 90000000 ms becomes 90000 s. When protection is off or not loaded yet, it writes "0
     * <day> 0 <hour>" using the localized unit strings.
     */
    final void updateDurationText() {
        if (durationText != null) {
            if (blockProtectionStatus != null && blockProtectionStatus.protectionEnabled) {

                long max_time = TimeUnit.MILLISECONDS.toSeconds(blockProtectionStatus.duration);
                durationText.setText(TimeCalculator.formatDuration(max_time));
            }else {
                durationText.setText(String.format("%d %s %d %s", 0, getString(R.string.common_day),
                        0, getString(R.string.common_hour)));
            }
        }else {
            MyLog.log("duration text is null!");
        }
    }

    /**
     * Cancels the animator before clearing circleArea, so a pending fast-spin listener sees the
     * cancel and does not re-inflate the enabled layout.
     */
    final void showDisabledView() {
        topArea.setBackgroundColor(getResources().getColor(R.color.status_color_grey));
        applyStatusBarColor();
        cancelAnimation();

        protectingAnimationView.setVisibility(View.GONE);
        circleArea.removeAllViews();

        updateStatusTexts();

        View.inflate(this, R.layout.block_hitchhiker_closed_area, circleArea);
    }

    /**
     * When animating, the spin takes 300 ms per turn and repeats 10 times, so 11 turns take about
     * 3.3 s. When the first animator ends, the layout is re-inflated with a 5000 ms endless spin.
     * Without animation it goes straight to the endless spin, and the end listener does nothing
     * because animationRequired is false.
     */
    private void showEnabledView(final boolean animationRequired) {

        topArea.setBackgroundColor(getResources().getColor(R.color.status_color_orange));

        applyStatusBarColor();

        final boolean hasBlockedDevices = blockSecurityStatus != null && blockSecurityStatus.count > 0;
        final int layoutRes = hasBlockedDevices ?
                R.layout.block_hitchhiker_enabled_area_with_block_devices : R.layout.block_hitchhiker_enabled_area_with_no_block_devices;

        // A short fast spin first when animating, then a slow endless spin.
        View view = inflateWithAnimation(layoutRes, animationRequired ? 300 : 5000, animationRequired ? 10 : Integer.MAX_VALUE, new Animator.AnimatorListener() {
            // Android animators call onAnimationEnd after onAnimationCancel. This flag stops a
            // cancelled fast spin from starting the slow one.
            private boolean cancelled;
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Re-checks open because block mode may have been switched off during the fast
                // spin.
                if (!cancelled && blockSecurityStatus != null && blockSecurityStatus.open && animationRequired) {
                    View view = inflateWithAnimation(layoutRes, 5000, Integer.MAX_VALUE, null);
                    bindProtectionViews(hasBlockedDevices, view);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        bindProtectionViews(hasBlockedDevices, view);
    }

    /**
     * Only the with-devices layout has a count label. Both layouts supply duration_text.
     */
    private void bindProtectionViews(boolean hasBlockedDevices, View view) {
        if (hasBlockedDevices) {
            TextView count = (TextView) view.findViewById(R.id.blocked_device_count);
            count.setTypeface(TypefaceUtils.getTypeface(this));
            count.setText(String.valueOf(blockSecurityStatus.count));
            durationText = (TextView) view.findViewById(R.id.duration_text);
        } else {
            durationText = (TextView) view.findViewById(R.id.duration_text);
        }

        updateDurationText();
    }

    /**
     * View.inflate with a non-null root returns that root, so inflatedView is circleArea itself,
     * and later findViewById calls search its new children. A repeatTimes of 0 or less leaves the
     * default of one single turn. The spin goes from 0 to 360 degrees at a linear rate.
     */
    final View inflateWithAnimation(int layoutRes, int duration, int repeatTimes, Animator.AnimatorListener animatorListener) {
        protectingAnimationView.setVisibility(View.VISIBLE);
        circleArea.removeAllViews();
        updateStatusTexts();

        cancelAnimation();

        View inflatedView = View.inflate(this, layoutRes, circleArea);

        rotationAnimator = ObjectAnimator.ofFloat(protectingAnimationView, "rotation", 0f, 360f);
        rotationAnimator.setDuration(duration);
        if (repeatTimes > 0) {
            rotationAnimator.setRepeatCount(repeatTimes);
        }
        rotationAnimator.setInterpolator(new LinearInterpolator());

        if (animatorListener != null) rotationAnimator.addListener(animatorListener);
        rotationAnimator.start();
        return inflatedView;
    }

    /**
     * The switch text always updates. The three level rows update only when a status is loaded.
     */
    private void updateStatusTexts() {
        mechanismStatus.setText(isBlockEnabled() ? R.string.common_on : R.string.common_off);
        if (blockSecurityStatus != null) {
            blockDeviceSecurityLevel.setStatus(getString(getLevelStringRes(blockSecurityStatus.level)));
            wifiPasswordSecurityLevel.setStatus(getString(getLevelStringRes(blockSecurityStatus.wifiLevel)));
            managementPasswordSecurityLevel.setStatus(getString(getLevelStringRes(blockSecurityStatus.adminLevel)));
        }
    }

    /**
     * Levels 0 and 1 read as normal and 2 as high. Anything else, including negative values such
     * as -1, reads as extreme.
     */
    private int getLevelStringRes(int level) {
        switch (level) {
            case 0:
            case 1:
                return R.string.block_security_level_normal;
            case 2:
                return R.string.block_security_level_high;
            default:
                return R.string.block_security_level_extreme;
        }
    }

    /**
     * Passes the current level to the picker, whose result comes back with request code 1008.
     */
    void openSecurityLevel() {
        if (blockSecurityStatus == null || !ensureBlockEnabled()) return;

        Intent intent = new Intent(this, BlockSecurityLevelActivity.class);
        intent.putExtra("level", blockSecurityStatus.level);

        startActivityForResult(intent, 1008);
    }

    /**
     * The result for request code 1014 has no branch in onActivityResult.
     */
    void openBlockedClientList() {
        if (!ensureBlockEnabled()) return;
        Intent intent = new Intent(this, BlockedClientListActivity1.class);
        startActivityForResult(intent, 1014);
    }

    /**
     * Unlike the block-device row, the Wi-Fi and admin password screens open even when blocking is
     * off.
     */
    void openWifiSettings() {
        Intent intent = new Intent(this, WiFiSettingActivity.class);
        startActivityForResult(intent, 1010);
    }

    void openAdminPasswordSettings() {
        Intent intent = new Intent(this, AdminPasswordSettingActivity.class);
        startActivityForResult(intent, 1012);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.log("{} onActivityResult requestCode {}, resultCode {}, data {}", this, requestCode, resultCode, data);

        // Falls back to the current level when the targetLevel extra is absent, and refreshes only
        // that one row.
        if (requestCode == 1008) {
            if (resultCode == RESULT_OK && data != null && blockSecurityStatus != null) {
                blockSecurityStatus.level = data.getIntExtra("targetLevel", blockSecurityStatus.level);
                blockDeviceSecurityLevel.setStatus(getString(getLevelStringRes(blockSecurityStatus.level)));
            }

        } else if (requestCode == 1010 || requestCode == 1012) {
            // Wi-Fi or admin changes can alter the password levels, so it re-fetches. It passes
            // false to skip the fast spin, and shows no progress dialog.
            loadSecurityStatus(false);
        }

    }
}
