/*
 * Shows one upgradable item, either a router ROM or the app, as a list row with name, icon,
 * version plus channel, an update badge and a changelog link. bindUpgradeInfo fills the row from
 * the info object. It then starts a Handler that asks the UpgradeManager action matched by index
 * for progress every two seconds and rewrites name and status while an upgrade runs.
 * setUpgradeManager and setIndex must be called before bindUpgradeInfo, since the action is looked
 * up only there. Attaching and detaching resume and cancel the polling, and a tap opens
 * ChangeLogActivity with the stored changelog URL.
 */
package com.xiaomi.router.upgrade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.activity.ChangeLogActivity;
import com.xiaomi.router.api.VersionInfo;
import com.xiaomi.router.application.XMRouterApplication;

import java.util.Map;

public class VersionItemView extends LinearLayout {

    @InjectView(R.id.version_item)
    LinearLayout mUpgradeItem;
    @InjectView(R.id.version_icon)
    ImageView mIcon;
    @InjectView(R.id.version_name)
    TextView mName;
    @InjectView(R.id.version_status)
    TextView mStatus;
    @InjectView(R.id.upgrade_indicator)
    TextView mUpgradeHasUpdateIndicator;
    @InjectView(R.id.changes_indicator)
    ImageView mChangesIndicator;

    VersionInfo.UpgradeInfo upgradeInfo;
    Context context;
    UpgradeManager upgradeManager;
    UpgradeManager.IUpgradeAction upgradeAction;
    Handler refreshHandler;
    /**
     * Set by bindUpgradeInfo for every app item, but for a ROM item only when both channel and
     * changelogUrl are present. Otherwise it keeps its earlier value, or null, and onClick sends
     * it as it is.
     */
    String changelogUrl;
    /**
     * -1 means no index was set, and in that case bindUpgradeInfo looks up no action.
     */
    int index = -1;

    public VersionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public VersionItemView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The injected fields stay null until this call, so bindUpgradeInfo and the setters must
        // not run before inflation finishes.
        ButterKnife.inject(this, this);
    }

    public void setUpgradeManager(UpgradeManager upgradeManager) {
        this.upgradeManager = upgradeManager;
    }

    public void bindUpgradeInfo(VersionInfo.UpgradeInfo upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
        mName.setText(upgradeInfo.name);
        if (upgradeInfo instanceof VersionInfo.RomVersionInfo) {
            VersionInfo.RomVersionInfo romInfo = (VersionInfo.RomVersionInfo) upgradeInfo;
            Map<String, String> subDeviceStatus = XMRouterApplication.routerManager.getRouterOnlineStatusMap();
            // Only a device that the status map lists with a value other than online gets the
            // offline suffix. A device missing from the map keeps its plain name.
            if (subDeviceStatus.containsKey(romInfo.deviceId) && !"online".equalsIgnoreCase(subDeviceStatus.get(romInfo.deviceId))) {
                mName.setText(romInfo.name + getContext().getString(R.string.details_offline));
            }

            if (upgradeInfo.hardware.equals("R1CM")) {
                mIcon.setImageResource(R.drawable.icon_device_3g);
            } else {
                mIcon.setImageResource(R.drawable.icon_device);
            }

            // With no channel or no changelog URL the changes indicator is hidden and mStatus is
            // not written, so the status text keeps whatever it showed before.
            if (upgradeInfo.channel == null || upgradeInfo.changelogUrl == null) {
                mChangesIndicator.setVisibility(GONE);
            } else {
                // The last updateInfo entry is taken as the target. With pending entries for
                // versions A then B, the status shows B with the channel name and B's changelog
                // URL is stored.
                if (romInfo.needUpgrade && romInfo.updateInfo != null && romInfo.updateInfo.size() > 0) {
                    String targetVersion = romInfo.updateInfo.get(romInfo.updateInfo.size() - 1).version;
                    mStatus.setText(String.format("%s(%s)",
                            targetVersion,
                            UpgradeUtils.getRomChannelName(getContext(), upgradeInfo.channel)));
                    changelogUrl = romInfo.updateInfo.get(romInfo.updateInfo.size() - 1).changelogUrl;
                } else {
                    mStatus.setText(String.format("%s(%s)",
                            upgradeInfo.version,
                            UpgradeUtils.getRomChannelName(getContext(), upgradeInfo.channel)));
                    changelogUrl = upgradeInfo.changelogUrl;
                }
            }

            // The badge and the name color use the same pending-update test as above, but they are
            // applied even when channel or changelog is missing.
            if (romInfo.needUpgrade && romInfo.updateInfo != null && romInfo.updateInfo.size() > 0) {
                mUpgradeHasUpdateIndicator.setVisibility(VISIBLE);
                mName.setTextColor(getResources().getColor(R.color.item_name_upgradable));
            } else {
                mUpgradeHasUpdateIndicator.setVisibility(GONE);
                mName.setTextColor(getResources().getColor(R.color.item_name_not_upgradable));
            }
        } else if (upgradeInfo instanceof VersionInfo.AppVersionInfo) {
            VersionInfo.AppVersionInfo appInfo = (VersionInfo.AppVersionInfo) upgradeInfo;
            if (appInfo.needUpgrade) {
                // The app channel name is always requested for DEV. When needUpgrade is true,
                // appInfo.upgradeInfo supplies the version and changelog, while the badge below
                // depends only on upgradeInfo being non-null.
                mStatus.setText(String.format("%s(%s)", formatVersion(appInfo.upgradeInfo.version), UpgradeUtils.getAppChannelName(getContext(), "DEV")));
                changelogUrl = appInfo.upgradeInfo.changelogUrl;
            } else {
                mStatus.setText(String.format("%s(%s)", formatVersion(appInfo.version), UpgradeUtils.getAppChannelName(getContext(), "DEV")));
                changelogUrl = appInfo.changelogUrl;
            }
            mIcon.setImageResource(R.drawable.icon_app);
            if (appInfo.upgradeInfo != null) {
                mUpgradeHasUpdateIndicator.setVisibility(VISIBLE);
                mName.setTextColor(getResources().getColor(R.color.item_name_upgradable));
            } else {
                mName.setTextColor(getResources().getColor(R.color.item_name_not_upgradable));
                mUpgradeHasUpdateIndicator.setVisibility(GONE);
            }
        }

        // The action key is the index as a string, so index 3 looks up "3". Without a manager or
        // an index, upgradeAction keeps its previous value.
        if (upgradeManager != null && index != -1)
            upgradeAction = upgradeManager.findAction(String.valueOf(index));

        // Queued ticks of the old handler are cancelled before it is replaced, so rebinding a
        // reused row does not leave the old polling loop running.
        if (refreshHandler != null) {
            refreshHandler.removeMessages(0);
        }
        // Polls the upgrade progress every two seconds
        refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: {
                        refreshProgress();
                        break;
                    }
                }
            }
        };
        // The first progress check happens 2000 ms after binding.
        refreshHandler.sendEmptyMessageDelayed(0, 2000l);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The hasMessages check stops a re-attach from queueing a second tick while one is still
        // pending.
        if (refreshHandler != null && !refreshHandler.hasMessages(0)) {
            refreshHandler.sendEmptyMessageDelayed(0, 2000l);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (refreshHandler != null) {
            // Cancels the pending tick so that refreshProgress stops rescheduling itself while the
            // row is off screen.
            refreshHandler.removeMessages(0);
        }
        super.onDetachedFromWindow();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * These override what bindUpgradeInfo set, and the next bind or progress tick can overwrite
     * them again.
     */
    public void setChangesIndicatorVisibility(int visibility) {
        mChangesIndicator.setVisibility(visibility);
    }

    public void setFontColor(int color) {
        mName.setTextColor(color);
    }

    @OnClick(R.id.version_item)
    public void onClick() {
        // The changelog extra may be null if no bind stored a URL.
        Intent intent = new Intent(context, ChangeLogActivity.class);
        intent.putExtra("changelog", changelogUrl);
        context.startActivity(intent);
    }

    /**
     * The poll reschedules itself only in the START, WAITING and NONE states. FAIL, FINISH, any
     * other state, or a null action ends the loop until the row is bound or attached again.
     */
    final void refreshProgress() {
        if (upgradeAction == null) {
            return;
        }
        UpgradeManager.UpgradeProgress upgradeProgress = upgradeAction.getProgress();
        switch (upgradeProgress.state) {
            case FAIL:
                // A failed upgrade turns the name red and restores the plain name, dropping any
                // percent text shown by START.
                mName.setTextColor(Color.parseColor("#ff5050"));
                mStatus.setText(upgradeProgress.message);
                mName.setText(upgradeInfo.name);
                break;
            case FINISH:
                mStatus.setText(upgradeProgress.message);
                mName.setText(upgradeInfo.name);
                break;
            case START:
                mUpgradeHasUpdateIndicator.setVisibility(GONE);
                String remainingMinute;
                // A remainingMinutes value of -1 selects the undefined text. Otherwise the count
                // fills the default string, so 42 percent shows as the name followed by "( 42%, "
                // and that text.
                if (upgradeProgress.remainingMinutes == -1) {
                    remainingMinute = getResources().getString(
                            R.string.mineportal_router_upgrade_ongoing_remaing_undefine);
                } else {
                    remainingMinute = getResources().getString(
                            R.string.mineportal_router_upgrade_ongoing_remaing_default,
                            upgradeProgress.remainingMinutes);
                }
                mName.setText(String.format("%s ( %d%%, %s)",
                        upgradeInfo.name,
                        upgradeProgress.percent,
                        remainingMinute
                ));
                mStatus.setText(upgradeProgress.message);
                refreshHandler.sendEmptyMessageDelayed(0, 2000l);
                break;
            case WAITING:
                mStatus.setText(R.string.mineportal_router_upgrade_ongoing_others);
                refreshHandler.sendEmptyMessageDelayed(0, 2000l);
                break;
            case NONE:
                refreshHandler.sendEmptyMessageDelayed(0, 2000l);
                break;
            default:
                break;
        }
    }

    // Turns a version code such as "10203" into "1.2.3"
    private String formatVersion(String srcVersion) {
        // Left-pads the input with zeros to six characters and reads three two-digit fields as
        // ints, which drops their leading zeros. For example, "120512" yields 12, 05 and 12,
        // giving 12.5.12. Only the first six characters are used, and non-digit input makes
        // Integer.valueOf throw.
        String version = srcVersion;
        while (version.length() < 6) {
            version = "0" + version;
        }
        int major = Integer.valueOf(version.substring(0, 2));
        int minor = Integer.valueOf(version.substring(2, 4));
        int patch = Integer.valueOf(version.substring(4, 6));
        return String.format("%s.%s.%s", major, minor, patch);
    }
}
