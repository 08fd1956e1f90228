/*
 * Checks for router firmware and app upgrades, lists them, and lets the user queue upgrade jobs.
 * onCreate binds the views and calls checkUpgrade. That method shows a progress dialog and
 * requests upgrade data, and a successful reply goes to showUpgradeInfo. showUpgradeInfo rebuilds
 * the UpgradeItem list, keeps the UPDATING status of items that match the previous list, may start
 * an app upgrade on its own, and toggles the update and check buttons. onUpdate queues a job for
 * each item that has an update and is still NONE. The item list is static, so statuses outlive a
 * single activity instance within the process.
 */
package com.xiaomi.router.toolbox.tools.updateassistant;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.StatisticUtils;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.job.JobManager;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.module.badge.BadgeManager;
import com.xiaomi.router.toolbox.ToolCache;
import com.xiaomi.router.toolbox.jobs.AppUpgradeJob;
import com.xiaomi.router.toolbox.jobs.RouterUpgradeJob;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class UpdateAssistantActivity extends BaseActivity {

    /**
     * When this intent extra is true, showUpgradeInfo starts the app upgrade itself once an update
     * exists and Wi-Fi is connected.
     */
    public static final String APP_FORCE_UPDATE = "app_force_update";

    private boolean forceUpdate;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.upgrade_icon)
    ImageView mUpgradeIcon;
    @BindView(R.id.upgrade_hint)
    TextView mUpgradeHint;
    @BindView(R.id.upgrade_listview)
    ListView mUpgradeListview;
    @BindView(R.id.update_btn)
    TextView mUpdateBtn;
    @BindView(R.id.check_btn)
    TextView mCheckBtn;

    /**
     * Static, so it is shared across instances and survives recreation of the activity. It is null
     * until the first successful response and is replaced wholesale on each response.
     */
    private static ArrayList<UpgradeItem> upgradeItems;

    public static enum UpdateTaskStatus {
        NONE, UPDATING, SUCCESS, FAIL
    }

    public static class UpgradeItem {

        /**
         * Stays 0 for a router item and becomes 1 for anything else, including null info.
         */
        private int kind = 0;

        public Object info;
        public UpdateTaskStatus status = UpdateTaskStatus.NONE;

        public UpgradeItem(Object info) {
            this.info = info;

            if (info instanceof SystemResponseData.RouterVersionInfo) {
                kind = 0;
            } else {
                kind = 1;
            }
        }

        public boolean isRouter() {
            return kind == 0;
        }

        public boolean isApp() {
            return kind == 1;
        }

        public boolean hasUpdate() {
            if (isRouter()) {
                SystemResponseData.RouterVersionInfo routerVersionInfo = (SystemResponseData.RouterVersionInfo) info;
                // A router counts as upgradable only with needUpgrade set and at least one upgrade
                // step.
                boolean hasUpdate = routerVersionInfo.needUpgrade && routerVersionInfo.upgradeSteps != null && routerVersionInfo.upgradeSteps.size() > 0;
                boolean isOnline = RouterBridge.getInstance().isRouterOnline(routerVersionInfo.deviceId);

                // The stored time defaults to 0 when missing, which is far more than 300000 ms in
                // the past, so a router with no record never counts as recently upgraded.
                long upgradeRouterTime = PreferenceManager.getDefaultSharedPreferences(XMRouterApplication.sContext)
                        .getLong("ROM_UPDATE_" + routerVersionInfo.deviceId, 0);
                // a ROM update started within the last five minutes
                boolean hasUpgradedRecently = upgradeRouterTime + 300000L > System.currentTimeMillis();
                // Example: a stored time of 1,000,000 ms and a current time of 1,200,000 ms give
                // 1,300,000 > 1,200,000, so the router is hidden as recently upgraded.
                return hasUpdate && isOnline && !hasUpgradedRecently;
            } else {
                SystemResponseData.AppVersionInfo appVersionInfo = (SystemResponseData.AppVersionInfo) info;
                return appVersionInfo.needUpgrade && appVersionInfo.upgradeInfo != null;
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof UpgradeItem) {
                UpgradeItem item = (UpgradeItem) obj;
                // Any two app items compare equal whatever their content, so the single app entry
                // always matches the previous app entry.
                if (isApp() && item.info instanceof SystemResponseData.AppVersionInfo) {
                    return true;
                } else if (isRouter() && item.info instanceof SystemResponseData.RouterVersionInfo) {
                    SystemResponseData.RouterVersionInfo my = (SystemResponseData.RouterVersionInfo) info;
                    SystemResponseData.RouterVersionInfo other = (SystemResponseData.RouterVersionInfo) item.info;
                    // Router items match when both device id and ROM version are the same, so a
                    // new ROM version for the same device counts as a different item.
                    return my.deviceId.equals(other.deviceId) && my.romVersion.equals(other.romVersion);
                } else {
                    return super.equals(obj);
                }
            }

            return super.equals(obj);
        }
    }

    /**
     * Adapts the item list to the ListView, and every row is an UpgradeItemView that binds one
     * item.
     */
    public class UpgradeAdapter extends BaseAdapter {

        Context context;
        ArrayList<UpgradeItem> items;

        public UpgradeAdapter(Context context, ArrayList<UpgradeItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so row ids cannot tell items apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UpgradeItemView itemView = null;
            if (convertView != null) {
                // Reused rows are cast back to UpgradeItemView, which holds because every row this
                // adapter creates is inflated from the same layout.
                itemView = (UpgradeItemView) convertView;
            } else {
                itemView = (UpgradeItemView) LayoutInflater.from(context).inflate(R.layout.update_assistant_item_view, parent, false);
            }
            itemView.bindItem(items.get(position));

            return itemView;
        }

        /**
         * Only swaps the list, so the caller must call notifyDataSetChanged for the ListView to
         * redraw.
         */
        public void setItems(ArrayList<UpgradeItem> items) {
            this.items = items;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_assistant_activity);

        ButterKnife.bind(this);

        // Stops before any title setup or upgrade check when the inherited invalidRouterFinish
        // flag is set.
        if (invalidRouterFinish) return;

        mTitleBar.setTitle(getString(R.string.tool_update_assistant));
        mTitleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.clearBackground();

        checkUpgrade();

        mUpgradeListview.setAdapter(new UpgradeAdapter(this, new ArrayList<UpgradeItem>()));

        Intent intent = getIntent();
        forceUpdate = intent.getBooleanExtra(APP_FORCE_UPDATE, false);
    }

    @OnClick(R.id.update_btn)
    void onUpdate() {
        StatisticUtils.recordEvent(this, false, "ui_tool_upgrade_2");

        if (upgradeItems != null && upgradeItems.size() > 0) {
            for (UpgradeItem item : upgradeItems) {
                // Items that already have a status other than NONE are skipped, so a second tap
                // does not queue the same upgrade twice.
                if (!item.hasUpdate() || item.status != UpdateTaskStatus.NONE) {
                    continue;
                }
                item.status = UpdateTaskStatus.UPDATING;
                if (item.isRouter()) {
                    JobManager.getInstance().addJob(new RouterUpgradeJob((SystemResponseData.RouterVersionInfo) item.info, false));

                } else {
                    SystemResponseData.AppVersionInfo updateInfo = (SystemResponseData.AppVersionInfo) item.info;

                    JobManager.getInstance().addJob(new AppUpgradeJob(updateInfo));
                }
            }
        }

        // The button is disabled even if no job was queued in the loop.
        mUpdateBtn.setEnabled(false);
    }

    @OnClick(R.id.check_btn)
    void onCheck() {
        checkUpgrade();
    }

    @Override
    public boolean shouldCheckRouter() {
        return false;
    }

    private void checkUpgrade() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            // The dialog cannot be cancelled, so only the request callbacks dismiss it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.upgrade_check));
            progressDialog.show();

            PackageManager pm = this.getPackageManager();
            PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);

            String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
            String stok = RouterBridge.getInstance().getAuthInfo().getToken();
            // Locale.toString gives the language and optional country joined by an underscore, for
            // example "en_US".
            String chooseLang = getResources().getConfiguration().locale.toString();

            RouterApi3.getUpgrade(routerId, DebugFlags.getValue(this), String.valueOf(info.versionCode), stok, chooseLang, new ApiRequest.Callback2<SystemResponseData.UpgradeResponse>() {
                @Override
                public void deliverResponse(SystemResponseData.UpgradeResponse response) {
                    // Replies arriving after the activity has been destroyed or has begun
                    // finishing are dropped, so no views are touched.
                    if (UpdateAssistantActivity.this.isActivityDestroyed() || UpdateAssistantActivity.this.isFinishing()) {
                        return;
                    }
                    showUpgradeInfo(response.data);
                    progressDialog.dismiss();
                    // The response data is also cached in ToolCache after the list is shown.
                    ToolCache.getInstance().setUpgradeInfo(response.data);
                }

                @Override
                public void deliverError(RouterError error) {
                    if (UpdateAssistantActivity.this.isActivityDestroyed() || UpdateAssistantActivity.this.isFinishing()) {
                        return;
                    }
                    // On error only the dialog is dismissed, and the list and buttons keep their
                    // previous state.
                    progressDialog.dismiss();
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Four no-update messages, indexed by the repeat count clamped to 0..3 below.
     */
    private static int[] noUpdateTips = {R.string.tool_update_no_update1, R.string.tool_update_no_update2, R.string.tool_update_no_update3, R.string.tool_update_no_update4};

    private static final String LAST_NO_UPDATE_CHECK_TIME_KEY = "LAST_NO_UPDATE_CHECK_TIME";
    private static final String NO_UPDATE_CLICK_COUNT_KEY = "NO_UPDATE_CLICK_COUNT";

    private void showUpgradeInfo(SystemResponseData.UpgradeInfo info) {
        ArrayList<UpgradeItem> items = new ArrayList<UpgradeItem>();

        UpgradeAdapter adapter = (UpgradeAdapter) mUpgradeListview.getAdapter();

        // Router items come first, and the app item is always appended last.
        for (SystemResponseData.RouterVersionInfo updateItem : info.deviceInfo) {
            UpgradeItem item = new UpgradeItem(updateItem);

            if (upgradeItems != null) {
                int index = upgradeItems.indexOf(item);
                // Only the UPDATING status is carried over, so every other previous status starts
                // again as NONE.
                if (index != -1 && upgradeItems.get(index).status == UpdateTaskStatus.UPDATING) {
                    item.status = UpdateTaskStatus.UPDATING;
                }
            }

            items.add(item);
        }
        UpgradeItem item = new UpgradeItem(info.appInfo);
        if (upgradeItems != null) {
            int index = upgradeItems.indexOf(item);
            if (index != -1 && upgradeItems.get(index).status == UpdateTaskStatus.UPDATING) {
                item.status = UpdateTaskStatus.UPDATING;
            }
        }

        // The app upgrade starts on its own only when forced by the intent, an update exists, it
        // is not already running, and the device is on Wi-Fi.
        if (forceUpdate && item.hasUpdate() && item.status != UpdateTaskStatus.UPDATING
                && NetworkUtils.isWifiNetworkConnected(this)) {
            item.status = UpdateTaskStatus.UPDATING;
            SystemResponseData.AppVersionInfo updateInfo = (SystemResponseData.AppVersionInfo) item.info;

            JobManager.getInstance().addJob(new AppUpgradeJob(updateInfo));
        }

        items.add(item);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        // The static list is replaced only after the new statuses are settled, so the carry-over
        // lookups above still see the previous list.
        upgradeItems = items;

        int upgradeCount = 0;
        int upgradingCount = 0;
        for (UpgradeItem upgradeItem : upgradeItems) {
            if (upgradeItem.hasUpdate()) {
                upgradeCount++;
            }
            if (upgradeItem.status == UpdateTaskStatus.UPDATING) {
                upgradingCount++;
            }
        }

        if (upgradeCount > 0) {
            mCheckBtn.setVisibility(View.GONE);
            mUpdateBtn.setVisibility(View.VISIBLE);
            // Example: with 2 upgradable items and 1 already updating, the button stays enabled,
            // and with both updating it is disabled.
            mUpdateBtn.setEnabled(!(upgradeCount == upgradingCount));
        } else {
            mCheckBtn.setVisibility(View.VISIBLE);
            mUpdateBtn.setVisibility(View.GONE);

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // With no stored time the default is now, so the first no-update result counts as a
            // repeat within 90 s and shows message index 1.
            long lastNoUpdateCheckTime = sharedPreferences.getLong(LAST_NO_UPDATE_CHECK_TIME_KEY, System.currentTimeMillis());
            long milis90Second = TimeUnit.SECONDS.toMillis(90);
            int count = sharedPreferences.getInt(NO_UPDATE_CLICK_COUNT_KEY, 0);
            // Checks within 90 s of the last one raise the index through 1, 2, 3 and then stay at
            // 3, and a longer gap resets it to 0.
            if (System.currentTimeMillis() - lastNoUpdateCheckTime < milis90Second) {
                count++;
            } else {
                sharedPreferences.edit().remove(NO_UPDATE_CLICK_COUNT_KEY).commit();
                count = 0;
            }
            // The clamp keeps the index inside the four-entry message array.
            if (count > 3) {
                count = 3;
            }
            Toast.makeText(this, noUpdateTips[count], Toast.LENGTH_SHORT).show();
            sharedPreferences.edit().putLong(LAST_NO_UPDATE_CHECK_TIME_KEY, System.currentTimeMillis())
                    .putInt(NO_UPDATE_CLICK_COUNT_KEY, count).commit();
        }

        // A conflict switches the icon to the attention image and shows the conflict hint, and
        // nothing here hides them again on a later check.
        if (info.conflict) {
            mUpgradeIcon.setImageResource(R.drawable.update_tips_icon_attention);
            mUpgradeHint.setVisibility(View.VISIBLE);
            mUpgradeHint.setText(R.string.tool_update_conflict);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Clearing both keys means the next visit starts the no-update message sequence again from
        // its beginning.
        sharedPreferences.edit().remove(LAST_NO_UPDATE_CHECK_TIME_KEY).remove(NO_UPDATE_CLICK_COUNT_KEY).commit();

        BadgeManager.getInstance().hideBadge("TOOLS_UPGRADE");
    }
}
