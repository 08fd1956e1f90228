/*
 * Shows one row of the update list, either for a router or for the phone app, and drives that row
 * through an upgrade. bindItem fills the row from the item's version info and registers the view
 * with EventBus. onUpdate submits an upgrade job, and the job's progress events come back to two
 * main-thread handlers. These handlers update the progress bar and status text and write the new
 * status back onto the item. onClick opens the changelog at the address chosen in bindItem, and
 * the view unregisters from EventBus when it is detached from the window.
 */
package com.xiaomi.router.toolbox.tools.updateassistant;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.application.ChannelNames;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.RouterModels;
import com.xiaomi.router.common.application.StoragePaths;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.job.JobManager;
import com.xiaomi.router.common.util.dialog.InstallFailedDialog;
import com.xiaomi.router.toolbox.jobs.AppUpgradeJob;
import com.xiaomi.router.toolbox.jobs.RouterUpgradeJob;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpgradeItemView extends LinearLayout {
    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;
    @BindView(R.id.upgrade_icon)
    ImageView mIcon;
    @BindView(R.id.router_name)
    TextView mName;
    @BindView(R.id.upgrade_status)
    TextView mStatus;
    @BindView(R.id.has_update)
    TextView mHasUpdateIndicator;
    @BindView(R.id.upgrade_btn)
    TextView mUpdateBtn;
    /**
     * The item being shown. Its info holds either router version info or app version info, and its
     * status is updated here as events arrive. Every handler reads it, so bindItem must run before
     * any click or event.
     */
    private UpdateAssistantActivity.UpgradeItem task;
    Context context;
    /**
     * Changelog address chosen in bindItem and passed to the changelog screen on click.
     */
    private String changelogUrl;

    public final static int DEFAULT_DELAY_MS = 2 * 1000;

    public final static int STATE_IDLE = 0;

    public UpgradeItemView(Context context) {
        super(context);
        this.context = context;
    }

    public UpgradeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fields are bound only after the child views are inflated, so they are null before this
        // point.
        ButterKnife.bind(this, this);
    }

    public void bindItem(UpdateAssistantActivity.UpgradeItem task) {
        this.task = task;
        // A row can be bound again to another item, so the progress bar and the button's enabled
        // state are reset first.
        this.mProgressbar.setVisibility(View.GONE);
        this.mUpdateBtn.setEnabled(true);

        // The check is needed because a row bound again is already registered, and EventBus throws
        // when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (task.isRouter()) {
            SystemResponseData.RouterVersionInfo routerInfo = (SystemResponseData.RouterVersionInfo) this.task.info;
            this.mName.setText(routerInfo.deviceName);
            // Each later setText replaces the one before it. With a location the name becomes
            // name_location, with the offline suffix added when the router is offline, and being
            // offline also disables the button.
            if (!RouterBridge.getInstance().isRouterOnline(routerInfo.deviceId)) {
                this.mName.setText(routerInfo.deviceName + getContext().getString(R.string.common_offline_with_brackets));
                this.mUpdateBtn.setEnabled(false);
            }
            if (null != routerInfo.location) {
                this.mName.setText(routerInfo.deviceName + "_" + routerInfo.location);
                if (!RouterBridge.getInstance().isRouterOnline(routerInfo.deviceId)) {
                    this.mName.setText(routerInfo.deviceName + "_" + routerInfo.location + getContext().getString(R.string.common_offline_with_brackets));
                    this.mUpdateBtn.setEnabled(false);
                }
            }
            this.mIcon.setImageResource(RouterModels.getCommonRealismIcon(routerInfo.hardwareVersion));
            this.mStatus.setText(String.format("%s %s | %s", getContext().getString(R.string.tool_update_current_version),
                    routerInfo.romVersion, ChannelNames.getReleaseChannelName(getContext(), routerInfo.channel)));

            // When an update is pending, the button and the indicator are shown unless the upgrade
            // is already running, in which case both stay hidden.
            if (this.task.hasUpdate()) {
                if (this.task.status != UpdateAssistantActivity.UpdateTaskStatus.UPDATING) {
                    this.mUpdateBtn.setVisibility(View.VISIBLE);
                    this.mHasUpdateIndicator.setVisibility(View.VISIBLE);
                } else {
                    this.mUpdateBtn.setVisibility(View.GONE);
                    this.mHasUpdateIndicator.setVisibility(View.GONE);
                }

                // Uses the changelog of the last entry in upgradeSteps, so that list must not be
                // empty whenever hasUpdate is true.
                this.changelogUrl =
                        routerInfo.upgradeSteps.get(routerInfo.upgradeSteps.size() - 1).changelogUrl;
            } else {
                this.mHasUpdateIndicator.setVisibility(View.GONE);
                this.mUpdateBtn.setVisibility(View.GONE);

                this.changelogUrl = routerInfo.changelogUrl;
            }
        } else {
            SystemResponseData.AppVersionInfo appInfo = (SystemResponseData.AppVersionInfo) this.task.info;
            this.mName.setText(R.string.tool_update_app);
            try {
                // The installed app version comes from the package manager. If the lookup fails,
                // the status text keeps its previous value.
                PackageInfo info = getContext().getPackageManager().getPackageInfo(
                        getContext().getPackageName(), 0);

                this.mStatus.setText(String.format("%s %s | %s", getContext().getString(R.string.tool_update_current_version), info.versionName,
                        ChannelNames.getUpdateChannelName(getContext(), DebugFlags.getUpdateChannel(context))));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // For the app, whether upgradeInfo is present is the only thing that decides if an
            // update is offered.
            if (null != appInfo.upgradeInfo) {
                this.mHasUpdateIndicator.setVisibility(View.VISIBLE);
                this.mUpdateBtn.setVisibility(View.VISIBLE);
                this.mUpdateBtn.setEnabled(true);

                this.changelogUrl = appInfo.upgradeInfo.changelogUrl;
            } else {
                this.mHasUpdateIndicator.setVisibility(View.GONE);
                this.mUpdateBtn.setVisibility(View.GONE);

                this.changelogUrl = appInfo.changelogUrl;
            }

            this.mIcon.setImageResource(R.drawable.update_list_icon_phone);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Unregistering stops a detached row from receiving job events. bindItem registers it
        // again if the row is reused.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.upgrade_item)
    public void onClick() {
        Intent intent = new Intent(context, ChangelogActivity.class);
        intent.putExtra("changelog", this.changelogUrl);
        // Router rows also pass the device id and online state, so the changelog screen knows
        // which router it is showing.
        if (task.isRouter()) {
            SystemResponseData.RouterVersionInfo routerInfo = (SystemResponseData.RouterVersionInfo) this.task.info;
            intent.putExtra("router_id", routerInfo.deviceId);
            intent.putExtra("device_online", RouterBridge.getInstance().isRouterOnline(routerInfo.deviceId));
        }
        context.startActivity(intent);
    }

    @OnClick(R.id.upgrade_btn)
    public void onUpdate() {
        // The row switches to progress mode at once, before the job reports anything.
        this.mProgressbar.setVisibility(View.VISIBLE);
        this.mStatus.setVisibility(View.VISIBLE);
        this.mHasUpdateIndicator.setVisibility(View.GONE);
        this.mUpdateBtn.setVisibility(View.GONE);

        // The job type is chosen by the class of the info object, whereas bindItem uses
        // task.isRouter().
        if (this.task.info instanceof SystemResponseData.RouterVersionInfo) {
            JobManager.getInstance().submit(
                    new RouterUpgradeJob((SystemResponseData.RouterVersionInfo) this.task.info, false));
        } else {
            SystemResponseData.AppVersionInfo appInfo = (SystemResponseData.AppVersionInfo) this.task.info;
            JobManager.getInstance().submit(new AppUpgradeJob(appInfo));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AppUpgradeJob.AppUpgradeEvent event) {
        // App events carry no id, so every app row reacts to them, while router rows ignore them.
        if (this.task.info instanceof SystemResponseData.AppVersionInfo) {
            this.mUpdateBtn.setVisibility(View.GONE);
            switch (event.status) {
                case DOWNLOADING:
                    this.mProgressbar.setVisibility(View.VISIBLE);
                    this.mStatus.setText(getContext().getString(R.string.tool_update_app_downloading, String.valueOf(event.progress)));
                    this.mProgressbar.setProgress(event.progress);

                    this.task.status = UpdateAssistantActivity.UpdateTaskStatus.UPDATING;
                    break;
                case SUCCESS:
                    // On success the downloaded APK in the update directory is handed to the
                    // system installer through AndPermission. Both outcome callbacks are empty.
                    AndPermission.with(context).install().file(new File(StoragePaths.getUpdateDir(), AppUpgradeJob.apkFileName)).
                            rationale(new InstallFailedDialog()).
                            onGranted(new Action<File>() {
                                @Override
                                public void onAction(File file) {
                                }
                            }).
                            onDenied(new Action<File>() {
                                @Override
                                public void onAction(File file) {
                                }
                            }).
                            start();

                    this.task.status = UpdateAssistantActivity.UpdateTaskStatus.SUCCESS;
                    break;
                case FAIL:
                    this.mStatus.setText(R.string.tool_update_fail);
                    this.mProgressbar.setVisibility(View.GONE);
                    // On failure the button comes back so the user can try again.
                    this.mUpdateBtn.setVisibility(View.VISIBLE);
                    this.task.status = UpdateAssistantActivity.UpdateTaskStatus.FAIL;
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final RouterUpgradeJob.RouterUpgradeEvent event) {
        // Router events are matched by device id, so each router row reacts only to its own
        // upgrade.
        if (!(this.task.info instanceof SystemResponseData.RouterVersionInfo)
                || !((SystemResponseData.RouterVersionInfo) this.task.info).deviceId.equals(event.deviceId)) {
            return;
        }

        this.mUpdateBtn.setVisibility(View.GONE);
        this.mProgressbar.setVisibility(View.VISIBLE);
        this.mHasUpdateIndicator.setVisibility(View.GONE);
        switch (event.status) {
            case DOWNLOADING:
                // At 0 percent the text without sizes is shown. Otherwise the downloaded size is
                // size × rawPercent / 100; for example, a 20,000,000-byte image at rawPercent 25
                // shows 5,000,000 of 20,000,000 bytes, each formatted by DisplayUtil.
                if (event.percent == 0) {
                    this.mStatus.setText(R.string.tool_update_downloading1);
                } else {
                    String sizeString = context.getString(R.string.tool_update_downloading,
                            DisplayUtil.formatSize(event.upgradeInfo.size * event.rawPercent / 100L),
                            DisplayUtil.formatSize(event.upgradeInfo.size));
                    this.mStatus.setText(sizeString);
                }
                this.mProgressbar.setProgress(event.percent);
                task.status = UpdateAssistantActivity.UpdateTaskStatus.UPDATING;
                break;
            case FLASHING:
                // The text follows the percent value: below 52 shows validating, 52 and 53 show
                // unzip, and 54 and above show flashing. The task status is left unchanged in this
                // case.
                if (event.percent < 52) {
                    mStatus.setText(context.getString(R.string.tool_update_rom_validating));
                } else if (event.percent < 54) {
                    mStatus.setText(context.getString(R.string.tool_update_rom_unzip));
                } else {
                    mStatus.setText(context.getString(R.string.tool_update_rom_flashing));
                }
                this.mProgressbar.setProgress(event.percent);
                break;
            case FINAL_WAITING:
                // The bar is fixed at 98 during the final wait, matching the text shown.
                mProgressbar.setProgress(98);
                mStatus.setText(context.getString(R.string.tool_update_rom_waiting_98));
                break;
            // All five failure kinds share one outcome: failure text, a hidden progress bar and
            // status FAIL. Unlike in the app handler, the update button stays hidden.
            case OFFLINE:
            case FLASH_FAIL:
            case DOWNLOAD_FAIL:
            case VAILIDATION_FAIL:
            case TIMUOUT:
                this.mStatus.setText(R.string.tool_update_fail);
                this.mProgressbar.setVisibility(View.GONE);
                task.status = UpdateAssistantActivity.UpdateTaskStatus.FAIL;
                break;
            case SUCCESS:
                // Success hides the progress bar and records SUCCESS. The update button and the
                // indicator stay hidden.
                this.mStatus.setText(R.string.tool_update_success);
                this.mProgressbar.setVisibility(View.GONE);
                task.status = UpdateAssistantActivity.UpdateTaskStatus.SUCCESS;
                break;
        }
    }
}
