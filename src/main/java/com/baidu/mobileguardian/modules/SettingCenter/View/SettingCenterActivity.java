/*
 * Builds the settings screen and shows only the sections that match the caller named by the
 * "fromActivity" intent extra. It also fills two preference summaries with counts. onCreate wires
 * the back button, click handlers and the antivirus-trust summary through InitView, then registers
 * a risk listener so that summary is refreshed when the antivirus client reports a risk. onResume
 * recomputes the process-acceleration summary each time the screen returns. Lifecycle callbacks
 * and clicks report stat events, and the back-button and back-key flags choose the branch that
 * reports on pause and destroy.
 */
package com.baidu.mobileguardian.modules.SettingCenter.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mobileguardian.R;
import com.baidu.mobileguardian.common.view.BdBaseActivity;
import com.baidu.mobileguardian.common.view.BdPreferenceItem;
import com.baidu.mobileguardian.common.view.BdTitleBar;
import com.baidu.mobileguardian.engine.processmanager.ProcessManager;
import com.baidu.mobileguardian.modules.SettingCenter.model.SettingCenterSource;
import com.baidu.mobileguardian.modules.antivirus.presenter.AntivirusClient;
import com.baidu.mobileguardian.modules.antivirus.presenter.RiskChangeListener;
import com.baidu.mobileguardian.modules.stat.StatReporter;

public class SettingCenterActivity extends BdBaseActivity implements View.OnClickListener {

    /**
     * Preference items that RegAllClickListeners routes to this activity's onClick; an ID missing
     * from the layout is skipped.
     */
    private int[] prefItemCtrlIds = {
            R.id.pref_process_acc_white_list,//"进程加速白名单"
            R.id.pref_av_white_list//"病毒免查白名单",
    };
    /**
     * Registered with AntivirusClient in onCreate; when a risk is found it refreshes the
     * antivirus-trust summary on the UI thread.
     */
    private RiskChangeListener mRiskChangeListener = new TrustAppRiskListener(this);

    /**
     * Set at the very start of onCreate, before super.onCreate, so the first-focus report also
     * covers layout inflation and view setup.
     */
    private long mTimeOnCreate = 0l;
    private boolean mBackBtnClicked = false;
    private boolean mBackPressed = false;

    /**
     * Limits the first-focus timing report to one per activity instance, since the window can gain
     * focus many times.
     */
    boolean 	bStartReported = false;

    /**
     * Attaches the back listener only when the layout contains the title bar.
     */
    public void InitAllBtnClickHandler() {
        BdTitleBar titleBar = (BdTitleBar) findViewById(R.id.setting_center_title_bar);
        if (titleBar != null) {
            titleBar.setBackBtnClickListener(new BackButtonListener(this));
        }
    }

    /**
     * The summary counts ProcessManager's protected list: a size of 0 gives the empty-list text,
     * and a size of 3 fills the count-format string with 3.
     */
    private void setPrefProcessAccSummary(BdPreferenceItem pref) {
        ProcessManager processManager = ProcessManager.getInstance(this);
        int size = processManager.getProtectedList().size();
        if (size == 0) {
            pref.setSummary(getString(R.string.setting_cleanacc_protected_null));
        } else {
            pref.setSummary(getString(R.string.setting_cleanacc_protected_num,
                    size));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mTimeOnCreate = System.currentTimeMillis();
        StatReporter.reportEvent(4002, 1,
                "", "");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_center);
        // Falls back to defaultSource when there is no intent or no extra, and that source shows
        // every section.
        int fromActivity = SettingCenterSource.defaultSource;
        Intent intent = getIntent();
        if (intent != null) {
            fromActivity = intent.getIntExtra("fromActivity", SettingCenterSource.defaultSource);
        }
        // Must come after setContentView, because InitView looks up views by ID.
        InitView(fromActivity);
        AntivirusClient.getInstance(this).addListener(mRiskChangeListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (!bStartReported && hasFocus) {
            // report the time taken from creation until the window first gets focus
            StatReporter.reportEvent(4002, 1, "",
                    Long.toString(System.currentTimeMillis() - mTimeOnCreate));
            bStartReported = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports 4004 only when neither the back-button flag nor the back-key flag is set.
        if (!mBackBtnClicked && !mBackPressed){
            StatReporter.reportEvent(4004, 1, "", "");
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and the flag lets onPause and onDestroy pick
        // the back-key branch.
        super.onBackPressed();
        mBackPressed = true;
        StatReporter.reportEvent(4002, 1,
                "", "");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The branch order gives the back button precedence over the back key if both flags are
        // set.
        if(mBackBtnClicked) {
            StatReporter.reportEvent(4002, 1,
                    "", "");
        } else if (mBackPressed) {
            StatReporter.reportEvent(4002, 1,
                    "", "");
        } else {
            StatReporter.reportEvent(4002, 1,
                    "", "");
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        StatReporter.reportEvent(4002, 1, "", "");
        // Recomputed on every resume, not only at creation, so the count follows changes to the
        // protected list.
        BdPreferenceItem pref = (BdPreferenceItem) findViewById(R.id.pref_process_acc_white_list);
        if (pref != null) {
            setPrefProcessAccSummary(pref);
        }
    }

    /**
     * Sets a preference item's summary by ID and does nothing if the layout lacks that item.
     */
    private void setBtnSummary(int id, String summary) {
        BdPreferenceItem item = (BdPreferenceItem) findViewById(id);
        if (item != null) {
            item.setSummary(summary);
        }
    }

    /**
     * Toggles a preference item's red point by ID and does nothing if the item is absent.
     */
    private void showBtnRedpoint(int id, boolean redPoint) {
        BdPreferenceItem item = (BdPreferenceItem) findViewById(id);
        if (item != null) {
            item.setRedPointVisible(redPoint);
        }
    }

    /**
     * Sets only the antivirus-trust summary here; the process-acceleration summary is left to
     * onResume.
     */
    private void InitViewsInitialStates() {
        BdPreferenceItem pref = (BdPreferenceItem) findViewById(R.id.pref_av_white_list);
        if (pref != null) {
            setAVTrustAppSummary(pref);
        }
    }
    /**
     * safeScanSource (1) reveals the safe-scan section, and accCleanSource (2) reveals the
     * acceleration-clean section. defaultSource (0) reveals both of those plus the common section.
     * Any other value makes none of them visible in this method.
     */
    void InitView(int fromActivity){
        InitAllBtnClickHandler();
        InitViewsInitialStates();
        RegAllClickListeners();
        if(fromActivity == SettingCenterSource.safeScanSource) {
            LinearLayout safe_setting_item = (LinearLayout) findViewById(R.id.setting_safe_scan);
            if (safe_setting_item != null) {
                safe_setting_item.setVisibility(View.VISIBLE);
            }
        }
        if(fromActivity == SettingCenterSource.accCleanSource) {
            LinearLayout clean_setting_item = (LinearLayout) findViewById(R.id.setting_acc_clean);
            if (clean_setting_item != null) {
                clean_setting_item.setVisibility(View.VISIBLE);
            }
        }
        if(fromActivity == SettingCenterSource.defaultSource) {
            LinearLayout clean_setting_item = (LinearLayout) findViewById(R.id.setting_acc_clean);
            if (clean_setting_item != null) {
                clean_setting_item.setVisibility(View.VISIBLE);
            }
            LinearLayout safe_setting_item = (LinearLayout) findViewById(R.id.setting_safe_scan);
            if (safe_setting_item != null) {
                safe_setting_item.setVisibility(View.VISIBLE);
            }
            LinearLayout common_setting_item = (LinearLayout) findViewById(R.id.setting_common);
            if (common_setting_item != null) {
                common_setting_item.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * The clicked preference item runs its own click behaviour first, and then an event is
     * reported for whichever of the two registered items it was.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof BdPreferenceItem) {
            BdPreferenceItem pref = (BdPreferenceItem) v;
            pref.onClick(v);
        }
        if (v.getId() == R.id.pref_av_white_list) {
            StatReporter.reportEvent(4002, 1,
                    "", "");
        } else if (v.getId() == R.id.pref_process_acc_white_list) {
            StatReporter.reportEvent(4002, 1,
                    "", "");
        }
    }
    public void RegAllClickListeners() {
        for (int id : prefItemCtrlIds) {
            BdPreferenceItem pref = (BdPreferenceItem) findViewById(id);
            if (pref != null) {
                pref.setOnClickListener(this);
            }
        }
    }

    /**
     * Package-private and final so TrustAppSummaryUpdater can call it. The count comes from
     * AntivirusClient.countRisks with fixed arguments. A count of 0 gives the empty text; a count
     * of 2 fills the never-scan format string with 2.
     */
    final void setAVTrustAppSummary(BdPreferenceItem pref) {
        AntivirusClient client = AntivirusClient.getInstance(this);
        int trustAppCount = client.countRisks(248, 5);
        if (trustAppCount == 0) {
            pref.setSummary(getString(R.string.antivirus_empty_trust_app));
        } else {
            pref.setSummary(getString(R.string.antivirus_never_to_scan_app, trustAppCount));
        }
    }

}
