/*
 * Lists router ROM versions and the app version, decides which of them need an upgrade, and runs
 * those upgrades through an UpgradeManager. Data arrives in one of three ways: a serialized
 * VersionInfo in the intent, a "403" source that builds a single forced ROM entry, or the router
 * manager's checkVersion. Each way ends in showVersionInfo, which rebuilds the displayed list, the
 * upgradeItems subset and a fresh UpgradeManager whose actions are keyed by position. onUpgradeNow
 * depends on showVersionInfo having run, because it uses upgradeItems and upgradeManager. When the
 * manager finishes, a forced upgrade closes the screen; otherwise the finish time is stored and
 * the check runs again.
 */
package com.xiaomi.router.upgrade;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nineoldandroids.animation.ObjectAnimator;
import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.VersionInfo;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class VersionInfoActivity extends BaseActivity {



    @InjectView(R.id.title_bar_return_btn)
    ImageView mReturnBtn;
    @InjectView(R.id.title_bar_title)
    TextView mTitle;


    @InjectView(R.id.version_list)
    ListView mListView;

    @InjectView(R.id.version_check_result)
    TextView mCheckResult;
    @InjectView(R.id.version_check_update_btn)
    View mCheckUpgradeBtn;

    @InjectView(R.id.version_upgrade_now_btn)
    View mUpgradeBtn;

    @InjectView(R.id.version_info_bottom_bar)
    View mBottomBar;

    @InjectView(R.id.version_check_result_icon_normal)
    ImageView mIconNormal;

    @InjectView(R.id.version_check_result_icon_conflict)
    ImageView mIconConflict;

    @InjectView(R.id.version_check_result_icon_upgrading)
    ImageView mIconUpgrading;

    @InjectView(R.id.version_check_result_icon_upgrading_highlight)
    ImageView mIconUpgradingHighlight;

    @InjectView(R.id.title_bar_check_update_hint)
    TextView mUpgradeCheckUpdateHint1;

    @InjectView(R.id.title_bar_upgrade_now)
    ImageView mUpgradeUpdateNow;

    @InjectView(R.id.version_upgrade_btn_text)
    TextView mUpgradeBtnHint;

    @InjectView(R.id.title_bar_warning_hint)
    TextView mConflictHint;

    @InjectView(R.id.version_check_failed)
    LinearLayout mCheckFailed;

    @InjectView(R.id.version_check_normal)
    LinearLayout mCheckNormal;


    /**
     * Created anew on each startUpgradeAnimation and null before the first one, which is why
     * stopUpgradeAnimation tests it.
     */
    ObjectAnimator rotateAnimator;


    VersionInfo versionInfo;

    /**
     * Holds only the entries that will actually be upgraded. The entry at index i has its action
     * registered under the key String.valueOf(i).
     */
    ArrayList<VersionInfo.UpgradeInfo> upgradeItems;

    UpgradeManager upgradeManager;

    /**
     * True only when at least one ROM needed an upgrade and every such ROM was skipped as offline.
     */
    boolean allUpgradesBlocked;

    /**
     * Set only on the "403" path. It lets offline devices be upgraded, bypasses the time window
     * and makes onFinish close the activity.
     */
    boolean forceUpgrade;

    private boolean appUpgradeNeeded;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_info);
        // Injection must come after setContentView, because every widget field used below is
        // filled here.
        ButterKnife.inject(this);

        mTitle.setText(R.string.setting_upgrade);
        loadFromIntent(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
    }

    /**
     * Takes one of three paths: the forced "403" entry, a passed VersionInfo (optionally
     * auto-upgraded), or a fresh check with the router when nothing was passed.
     */
    private void loadFromIntent(Intent intent) {

        String source = intent.getStringExtra("source");
        // The null test comes first, so an intent without a "source" extra takes the normal path.
        boolean force_upgrade_403 = source != null && source.equals("403");

        if (force_upgrade_403) {
            versionInfo = new VersionInfo();
            versionInfo.romVersionInfos = new ArrayList<VersionInfo.RomVersionInfo>();
            VersionInfo.RomVersionInfo romVersionInfo = new VersionInfo.RomVersionInfo();
            romVersionInfo.needUpgrade = true;
            romVersionInfo.upgradeType = VersionInfo.UpgradeType.ROM;
            romVersionInfo.name = XMRouterApplication.routerManager.getRouterInfo().routerName;
            if (XMRouterApplication.routerManager.getRouterModel() == RouterApi.RouterModel.R1D) {
                romVersionInfo.hardware = "R1D";
            } else {
                romVersionInfo.hardware = "R1CM";
            }
            romVersionInfo.updateInfo = new ArrayList<VersionInfo.UpgradeInfo>();
            VersionInfo.UpgradeInfo upgradeInfo = new VersionInfo.UpgradeInfo();
            upgradeInfo.hardware = romVersionInfo.hardware;
            upgradeInfo.name = XMRouterApplication.routerManager.getRouterInfo().routerName;
            upgradeInfo.deviceId = XMRouterApplication.routerManager.getRouterInfo().routerPrivateId;
            upgradeInfo.upgradeType = VersionInfo.UpgradeType.ROM;
            romVersionInfo.updateInfo.add(upgradeInfo);
            // This must be set before showVersionInfo, which reads forceUpgrade for both the time
            // window and the online test.
            forceUpgrade = true;
            versionInfo.romVersionInfos.add(romVersionInfo);

            showVersionInfo(versionInfo);
            // The forced path skips user confirmation and starts upgrading at once.
            onUpgradeNow();

        } else {
            versionInfo = (VersionInfo) getIntent().getSerializableExtra("upgrade_info");

            if (versionInfo != null) {
                showVersionInfo(versionInfo);

                boolean autoUpgrade = getIntent().getBooleanExtra("auto_upgrade", false);
                if (autoUpgrade) {
                    onUpgradeNow();
                }
            } else {
                // No data was passed in, so the router is asked. showVersionInfo runs later, from
                // the success callback.
                onCheckUpdate();
            }
        }
    }

    private void showVersionInfo(VersionInfo info) {

        GlobalData.upgrading = false;

        mCheckNormal.setVisibility(View.VISIBLE);
        mCheckFailed.setVisibility(View.GONE);

        // Each call builds a new manager, so actions queued on a previous one are not carried over
        // to the list shown next.
        upgradeManager = new UpgradeManager(this, new UpgradeManager.IUpgradeCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int index, int total) {
                // The index is zero-based, so index 0 of 3 is shown to the user as 1 of 3.
                mCheckResult.setText(getString(R.string.upgrade_status, index + 1, total));
            }

            @Override
            public void onFinish() {
                if (forceUpgrade) {
                    VersionInfoActivity.this.finish();
                } else {

                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VersionInfoActivity.this);
                    SharedPreferences.Editor editor = sp.edit();
                    // The finish time is stored before onCheckUpdate below. The resulting
                    // showVersionInfo then falls inside the 300000 ms window and lists entries
                    // with needUpgrade cleared instead of offering the same upgrade again.
                    editor.putLong("last_update_time", System.currentTimeMillis());
                    editor.commit();

                    stopUpgradeAnimation();
                    mBottomBar.setVisibility(View.VISIBLE);
                    onCheckUpdate();
                }
            }
        });


        // items is everything shown on the list; upgradeItems, built alongside it, is the subset
        // handed to the manager.
        final ArrayList<VersionInfo.UpgradeInfo> items = new ArrayList<VersionInfo.UpgradeInfo>();

        upgradeItems = new ArrayList<VersionInfo.UpgradeInfo>();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The default of 0 makes the window test pass on a device that has never upgraded, because
        // now minus 0 is far above 300000.
        long lastUpgradeTime = prefs.getLong("last_update_time", 0);
        Map<String, String> deviceStatus = XMRouterApplication.routerManager.getRouterOnlineStatusMap();
        long now = System.currentTimeMillis();
        int upgradeCheckCount = 0;
        // Within five minutes of the last upgrade only the list is shown, unless the upgrade is forced
        if (now - lastUpgradeTime > 300000 || forceUpgrade) {
            allUpgradesBlocked = false;
            int upgradeBlockCount = 0;
            for (VersionInfo.RomVersionInfo romInfo : info.romVersionInfos) {

                items.add(romInfo);

                // A device counts as online only if the map has its deviceId and the value equals
                // "online", ignoring case. A missing entry counts as offline.
                boolean isDeviceOnline = (deviceStatus.containsKey(romInfo.deviceId))
                        && "online".equalsIgnoreCase(deviceStatus.get(romInfo.deviceId));
                if (romInfo.needUpgrade) {
                    upgradeCheckCount++;
                    if (!isDeviceOnline && forceUpgrade == false) {
                        upgradeBlockCount++;
                        // 需要升级但是不在线的，不去升级
                    } else {
                        upgradeItems.add(romInfo);
                        UpgradeManager.RomUpgradeAction action = new UpgradeManager.RomUpgradeAction(this, romInfo);
                        // Keys follow insertion order, so the first ROM added gets "0" and the
                        // next "1", matching list positions.
                        upgradeManager.addAction(String.valueOf(upgradeItems.size() - 1), action);
                    }
                }
            }
            // For example, two ROMs needing upgrade with both offline gives 2 == 2, so all are
            // blocked. When no ROM needs an upgrade, the count of 0 keeps the flag false.
            if (upgradeCheckCount == upgradeBlockCount && upgradeCheckCount != 0) {
                allUpgradesBlocked = true;
            }
        } else {
            for (VersionInfo.RomVersionInfo romInfo : info.romVersionInfos) {
                // This clears the flag on the VersionInfo objects themselves, so the passed info
                // is changed, not only what is displayed.
                romInfo.needUpgrade = false;
                items.add(romInfo);
            }
        }

        if (info.appVersionInfo != null) {
            info.appVersionInfo.name = getString(R.string.app_name);
            PackageInfo packageInfo;
            try {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                // The version shown for the app is replaced with the installed versionCode. If the
                // package lookup fails, the incoming value is kept.
                info.appVersionInfo.version = String.valueOf(packageInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
            }

            items.add(info.appVersionInfo);
            appUpgradeNeeded = false;
            if (info.appVersionInfo.needUpgrade) {
                appUpgradeNeeded = true;
                // The app is counted after the blocked test above, so it never affects
                // allUpgradesBlocked. onUpgradeNow checks appUpgradeNeeded separately.
                upgradeCheckCount++;
                upgradeItems.add(info.appVersionInfo);
                UpgradeManager.AppUpgradeAction action = new UpgradeManager.AppUpgradeAction(this, info.appVersionInfo);
                upgradeManager.addAction(String.valueOf(upgradeItems.size() - 1), action);
            }
        }

        // The count includes ROMs skipped as offline, so the upgrade button can appear even when
        // nothing will run. onUpgradeNow then shows the wait message instead.
        if (upgradeCheckCount > 0) {
            if (info.conflict) {
                // On a conflict the return button is hidden, and onBackPressed also refuses to
                // leave while versionInfo.conflict is set.
                mReturnBtn.setVisibility(View.INVISIBLE);
                mConflictHint.setVisibility(View.VISIBLE);
                mIconConflict.setVisibility(View.VISIBLE);
                mIconNormal.setVisibility(View.GONE);
            } else {
                mIconConflict.setVisibility(View.GONE);
                mConflictHint.setVisibility(View.GONE);
                mIconNormal.setVisibility(View.VISIBLE);
            }

            mCheckResult.setText(R.string.check_result_need_upgrade);
            mUpgradeBtn.setVisibility(View.VISIBLE);
            mCheckUpgradeBtn.setVisibility(View.GONE);
        } else {
            mReturnBtn.setVisibility(View.VISIBLE);
            mUpgradeBtn.setVisibility(View.GONE);
            mCheckUpgradeBtn.setVisibility(View.VISIBLE);
            mCheckResult.setText(R.string.check_result_newest);
            Toast.makeText(this, 2131232138, Toast.LENGTH_SHORT).show();
        }
        VersionInfoActivity$VersionListAdapter adapter = new VersionInfoActivity$VersionListAdapter(this, upgradeManager, items);
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    final void showCheckFailed() {
        mCheckNormal.setVisibility(View.GONE);
        mCheckFailed.setVisibility(View.VISIBLE);

        mCheckUpgradeBtn.setVisibility(View.VISIBLE);
        mUpgradeBtn.setVisibility(View.GONE);
    }

    @OnClick(R.id.version_check_update_btn)
    public void onCheckUpdate() {
        // The dialog cannot be cancelled and is dismissed in both the success and failure
        // callbacks.
        try {
            final XQProgressDialog dialog = new XQProgressDialog(this);
            dialog.setCancelable(false);
            dialog.setMessage(getString(R.string.common_processing));
            dialog.show();
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            Locale locale = getResources().getConfiguration().locale;
            XMRouterApplication.routerManager.checkVersion("DEV", String.valueOf(packageInfo.versionCode), XMRouterApplication.routerManager.getManagingRouterId(),
                    locale.toString(), new AsyncResponseHandler<VersionInfo>() {
                        @Override
                        public void onSuccess(VersionInfo versionInfo) {
                            handleVersionInfo(versionInfo);
                        }

                        public void handleVersionInfo(VersionInfo versionInfo) {
                            dialog.dismiss();
                            showVersionInfo(versionInfo);
                            // The field is replaced only after the new data is displayed.
                            // onBackPressed reads it for the conflict check.
                            VersionInfoActivity.this.versionInfo = versionInfo;
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            showCheckFailed();
                            dialog.dismiss();

                        }
                    });
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, R.string.check_update_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.version_upgrade_now_btn)
    public void onUpgradeNow() {
        // If every ROM was offline and the app needs nothing, only a message is shown and the
        // check button comes back. No upgrade starts.
        if (allUpgradesBlocked && appUpgradeNeeded == false) {
            Toast.makeText(this, R.string.upgrade_status_wait_all, Toast.LENGTH_LONG).show();
            mBottomBar.setVisibility(View.VISIBLE);
            mCheckUpgradeBtn.setVisibility(View.VISIBLE);
            mUpgradeBtn.setVisibility(View.GONE);

            mReturnBtn.setVisibility(View.VISIBLE);
            return;
        }
        if (upgradeItems.size() == 0) {
            return;
        }
        // The list is switched to upgradeItems so that row positions line up with the manager's
        // action keys.
        VersionInfoActivity$VersionListAdapter adapter = new VersionInfoActivity$VersionListAdapter(this, upgradeManager, upgradeItems);
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        upgradeManager.start();
        mBottomBar.setVisibility(View.GONE);
        mReturnBtn.setVisibility(View.GONE);
        startUpgradeAnimation();
        // This stays true until the next showVersionInfo clears it.
        GlobalData.upgrading = true;
    }

    private void startUpgradeAnimation() {
        mIconUpgrading.setVisibility(View.VISIBLE);
        mIconUpgradingHighlight.setVisibility(View.VISIBLE);
        mIconNormal.setVisibility(View.GONE);
        mIconConflict.setVisibility(View.GONE);
        // The highlight turns a full 360 degrees each second at constant speed. A repeat count of
        // -1 repeats it until stopUpgradeAnimation cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(mIconUpgradingHighlight, "rotation", 0, 360.0f);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.start();
    }

    void stopUpgradeAnimation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        mIconUpgrading.setVisibility(View.GONE);
        mIconUpgradingHighlight.setVisibility(View.GONE);
        mIconNormal.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.title_bar_return_btn)
    public void onClose() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // && binds tighter than ||, so back is blocked when the shown info has a conflict or an
        // upgrade is running. The manager is null if no info was ever shown.
        boolean blockBack = versionInfo != null && versionInfo.conflict
                || upgradeManager != null && upgradeManager.isRunning();
        if (!blockBack) {
            if (upgradeManager != null) {
                // Queued actions are cancelled before the activity is left.
                upgradeManager.cancelAll();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity triggers a fresh check, whatever the request or result code.
        onCheckUpdate();
    }
}
