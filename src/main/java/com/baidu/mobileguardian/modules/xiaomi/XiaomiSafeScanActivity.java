/*
 * Runs a virus scan screen: onCreate builds views, starts the spinner and asks AVPresenter to
 * scan, and the presenter calls back through the AVScanView methods to update progress, risk
 * counts and the visible page. setShowPage switches between scanning, safe and danger pages and
 * repopulates ad cards through refreshAdList. reportScanningData and reportOutResultPage each send
 * only their first exit reason, and mDestroyMode records how the screen was left for onDestroy.
 * The keep-screen-on flag is set while scanning and cleared when a result appears or the user
 * leaves.
 */
package com.baidu.mobileguardian.modules.xiaomi;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobileguardian.R;
import com.baidu.mobileguardian.common.AppNotifications;
import com.baidu.mobileguardian.common.notification.NotificationHelper;
import com.baidu.mobileguardian.common.utils.GuardianLog;
import com.baidu.mobileguardian.common.utils.TopActivityUtils;
import com.baidu.mobileguardian.common.view.BdBaseActivity;
import com.baidu.mobileguardian.modules.antivirus.helper.policy.ScanPolicy;
import com.baidu.mobileguardian.modules.antivirus.helper.util.ScanStats;
import com.baidu.mobileguardian.modules.antivirus.presenter.AVPresenter;
import com.baidu.mobileguardian.modules.antivirus.view.AVScanView;
import com.baidu.mobileguardian.modules.garbageCollector.format.ColorChangeAnimators;
import com.baidu.mobileguardian.modules.garbageCollector.format.GarbageCachePrefs;
import com.baidu.mobileguardian.modules.recommend.presenter.AdCardPresenter;
import com.baidu.mobileguardian.modules.recommend.view.AdCardView;

import java.util.List;

public class XiaomiSafeScanActivity extends BdBaseActivity implements AVScanView {
    private static final String TAG = "XiaomiSafeScanActivity";
    LinearLayout mScanMainPage;
    ImageView mProgBar;
    private TextView mScanProgText;
    private Animation mRetPageInAnimation;
    private ImageView mSetBtn;
    private LinearLayout mScanRetSafePage;
    private LinearLayout mScanRetDangerPage;
    LinearLayout mScanningPage;
    AVPresenter mAVPresenter;
    private ListView mScanRetListView;
    private RiskListAdapter mAdapter;
    /**
     * True from onCreate until the first onResume, which then skips stats and ad refresh because
     * the scan has only just started.
     */
    private boolean mIsFirstIn = false;
    private LinearLayout mScanRetListLayout, mScanRetDangerAdLayout;
    private TextView mSafeAdListTitle, mDangerAdListTitle;
    /**
     * Whether the last counted refreshAdList placed at least one card; onResume reuses it when
     * reporting the result.
     */
    private boolean mIsHasAData = false;
    private ScrollView mAdlistScrollView;
    private TextView mDangerCount;
    private TextView mScanRetSafeViceText;
    private LinearLayout mScanSafeHeadSection;
    private LinearLayout mScanSafeHeadSectionNoAd;
    private TextView mScanRetSafeViceTextNoAd;
    private TextView mDangerResultCount;
    /**
     * Exit reason sent by onDestroy; it stays "4" unless the back key ("2"), the back button ("1")
     * or the no-ad icon ("3") overwrites it.
     */
    String mDestroyMode = "4";
    /**
     * Set by the first reportScanningData call, so scan detail is sent at most once per activity
     * instance.
     */
    private boolean mIsReportedOutScanning = false;
    /**
     * Set by page code 1 and cleared only when reportScanningData gets "1"; back actions use it to
     * pick which exit report to send.
     */
    boolean mIsScanning = false;
    /**
     * Same once-only guard for reportOutResultPage.
     */
    private boolean mIsReportedOutResultPage = false;
    /**
     * Set in onNewIntent when the activity is reopened from the notification; onResume consumes
     * it.
     */
    private boolean mNotificationClick = false;
    /**
     * Set when the danger result arrives while the activity is not on top and a notification is
     * posted.
     */
    private boolean mNotificationShow = false;
    /**
     * Wall-clock time at onCreate, the base for the scan-time and scan-detail durations.
     */
    private long mStartTime;

    /**
     * Reloads risk rows into the adapter before notifying, so the list view redraws from fresh
     * data; it touches views, hence refreshRetList runs it through runOnUiThread.
     */
    final void notifyChange() {
        mAdapter.loadRisks();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate, so the reported durations include layout inflation and
        // setup.
        mStartTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiaomi_avscan_activity);
        mIsFirstIn = true;
        mAVPresenter = new AVPresenter(getApplicationContext(), this);
        // initView must come before initAnim and initData, which use mProgBar and mScanRetListView
        // found there; the scan starts last so presenter callbacks find every view ready.
        initView();
        initAnim();
        initData();
        NotificationHelper.cancelNotification(this, 2);
        String str = getIntent().getStringExtra("antivirus_start_form");
        if (str == null) {
            ScanStats.reportScanStart("");
        } else {
            ScanStats.reportScanStart("");
        }

        mAVPresenter.startScan();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reports elapsed time since onCreate each time focus is gained, so returning to the
        // screen reports again with a larger value.
        if (hasFocus) {
            long nowTime = System.currentTimeMillis();
            long reportTime = nowTime - mStartTime;
            ScanStats.reportScanTime(reportTime);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted and tapped reports a failure and resets the tap flag; posted but not tapped
        // reports a cancel and removes notification 2; never posted reports nothing.
        if (mNotificationClick && mNotificationShow) {
            mNotificationClick = false;
            ScanStats.reportUpdateFail();
        } else if (!mNotificationClick && mNotificationShow) {
            ScanStats.reportUpdateCancel();
            NotificationHelper.cancelNotification(XiaomiSafeScanActivity.this, 2);
        }

        // The first resume follows onCreate, so the result stat and ad refresh are left to the
        // scan callbacks.
        if (mIsFirstIn) {
            mIsFirstIn = false;
            return;
        }

        if (mIsScanning) {
            ScanStats.reportScanFinish();
        } else {
            ScanStats.reportScanResult(mIsHasAData);
        }

        // Ads are rebuilt on every later resume because onStop empties both ad containers.
        refreshAdList();
    }

    @Override
    protected void onDestroy() {
        mAVPresenter.removeRiskListener();
        ScanStats.reportScanEvent(mDestroyMode);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GuardianLog.logVerbose(TAG, "onNewIntent");
        boolean notificationStart = intent.getBooleanExtra("notification_start", false);
        if (notificationStart) {
            GuardianLog.logVerbose(TAG, "onResume by notification");
            mNotificationClick = true;
        }
    }

    /**
     * True when at least 300000 ms (5 minutes) have passed since the last recorded clean, e.g. a
     * clean 4 minutes ago gives false.
     */
    boolean isAccCleanPassFiveMinutes() {
        long lastClean = GarbageCachePrefs.getLastScanCleanTime(this);
        return (System.currentTimeMillis() - lastClean) >= 300000;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Card views are detached while hidden; refreshAdList adds them back on the next resume.
        mScanRetListLayout.removeAllViews();
        mScanRetDangerAdLayout.removeAllViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing counts as leaving with reason "4"; the once-only guards keep it from replacing
        // an earlier back-key report.
        reportScanningData("4");
        if (!mIsScanning) {
            reportOutResultPage("4");
        }
    }

    /**
     * Puts the ad cards into whichever result page is visible and returns true when at least one
     * card passed the filter. Cards with view code 2 are skipped until five minutes after the last
     * clean. If neither result page is visible, cards are still counted and reported but added to
     * no container.
     */
    public boolean refreshAdList() {
        mScanRetListLayout.removeAllViews();
        mScanRetDangerAdLayout.removeAllViews();
        mDangerAdListTitle.setVisibility(View.INVISIBLE);
        mSafeAdListTitle.setVisibility(View.INVISIBLE);
        boolean noCard = true;
        AdCardPresenter mAdCardPresenter = new AdCardPresenter();
        // Called for source "101" before getAdCardViews, on a new presenter for every refresh.
        mAdCardPresenter.getAdCardAppIds(this, "101");
        List<AdCardView> l = mAdCardPresenter.getAdCardViews(this);
        if (l != null && l.size() > 0) {
            boolean isValid = isAccCleanPassFiveMinutes();
            for (AdCardView v : l) {
                if (v.getAdCardViewCode() == 2 && !isValid) {
                    continue;
                }
                // A card may still sit in a container from an earlier refresh, and addView rejects
                // a child that already has a parent.
                removeViewParent(v);
                if (mScanRetSafePage.getVisibility() == View.VISIBLE) {
                    mScanRetListLayout.addView(v);
                    mSafeAdListTitle.setVisibility(View.VISIBLE);
                } else if (mScanRetDangerPage.getVisibility() == View.VISIBLE) {
                    mScanRetDangerAdLayout.addView(v);
                    mDangerAdListTitle.setVisibility(View.VISIBLE);
                }

                ScanStats.reportScanPair(v.getAdCardViewCode(), v.getAdCardAppId());

                v.setActionListener(new AdCardActionListener(this, v));
                noCard = false;
            }
        }

        // Only the safe page swaps headers: with no cards, the scroll list and ad header hide and
        // the no-ad header shows instead.
        if (mScanRetSafePage.getVisibility() == View.VISIBLE) {
            mAdlistScrollView.setVisibility(noCard ? View.GONE : View.VISIBLE);
            mScanSafeHeadSection.setVisibility(noCard ? View.GONE : View.VISIBLE);
            mScanSafeHeadSectionNoAd.setVisibility(noCard ? View.VISIBLE : View.GONE);
        }

        return !noCard;
    }

    /**
     * Detaches v from its current parent, if it has one, treating that parent as a ViewGroup.
     */
    private void removeViewParent(View v) {
        if (v.getParent() != null) {
            ViewGroup vp = (ViewGroup) (v.getParent());
            vp.removeView(v);
        }
    }

    private void initData() {
        mAdapter = new RiskListAdapter(this);
        mScanRetListView.setAdapter(mAdapter);
    }

    private void initAnim() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.xiaomi_safe_scan_circle_rotate);
        mProgBar.startAnimation(anim);
        mRetPageInAnimation = AnimationUtils.loadAnimation(this, R.anim.antivirus_page_in);
    }

    public void initView() {
        ImageView backBtn = (ImageView) findViewById(R.id.xiaomi_safescan_btn_back);
        // Only the back button is looked up with a null check, so the layout may leave it out.
        if (backBtn != null) {
            backBtn.setOnClickListener(new BackClickListener(this));
        }
        mScanMainPage = (LinearLayout) this.findViewById(R.id.xiaomi_safescan_root_lay);
        mScanProgText = (TextView) this.findViewById(R.id.tool_security_disk_virus_clean_sub_info);
        mDangerCount = (TextView) this.findViewById(R.id.xiaomi_scan_danger_count);
        mSetBtn = (ImageView) this.findViewById(R.id.xiaomi_av_set_btn);
        mSetBtn.setOnClickListener(new SettingClickListener(this));
        mScanRetSafePage = (LinearLayout) this.findViewById(R.id.xiaomiav_scan_ret_safe_page);
        // Both result pages start hidden and the scanning page visible; setShowPage switches them
        // later.
        mScanRetSafePage.setVisibility(View.GONE);
        mScanRetDangerPage = (LinearLayout) this.findViewById(R.id.xiaomiav_scan_ret_danger_page);
        mScanRetDangerPage.setVisibility(View.GONE);
        mScanningPage = (LinearLayout) this.findViewById(R.id.xiaomi_safe_scanning_page);
        mScanningPage.setVisibility(View.VISIBLE);
        mScanRetSafeViceText = (TextView) this.findViewById(R.id.xiaomiav_scan_safe_vice_text);
        ImageView noAdIcon = (ImageView) this.findViewById(R.id.tool_security_virus_found_icon_no_ad);
        noAdIcon.setOnClickListener(new NoAdClickListener(this));
        mScanRetListView = (ListView) findViewById(R.id.xiaomi_danger_result_list_view);
        mScanRetListLayout = (LinearLayout) findViewById(R.id.xiaomi_av_ret_ad_list_layout);
        mScanRetDangerAdLayout = (LinearLayout) findViewById(R.id.xiaomi_av_ret_danger_ad_list_layout);
        mProgBar = (ImageView) findViewById(R.id.xiaomi_scan_prog_bar);
        mAdlistScrollView = (ScrollView) findViewById(R.id.av_ret_scroll_view);
        mScanSafeHeadSection = (LinearLayout) findViewById(R.id.scan_safe_head_section);
        mScanRetSafeViceTextNoAd = (TextView) this.findViewById(R.id.xiaomiav_scan_safe_vice_text_no_ad);
        mScanSafeHeadSectionNoAd = (LinearLayout) findViewById(R.id.scan_safe_head_section_no_ad);
        mDangerAdListTitle = (TextView) findViewById(R.id.danger_ad_list_title);
        mSafeAdListTitle = (TextView) findViewById(R.id.safe_ad_list_title);
        mDangerResultCount = (TextView) this.findViewById(R.id.tool_security_virsu_clean_result_info);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event acts, so holding the key does not repeat reports; destroy
        // mode "2" is set before super handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mIsScanning) {
                reportScanningData("3");
            } else {
                reportOutResultPage("2");
            }
            mAVPresenter.cancelScan();
            stopScreenLight();
            mDestroyMode = "2";
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Reached from the back key and from BackClickListener alike, so cancelScan and
        // stopScreenLight can run twice in one exit.
        super.onBackPressed();
        mAVPresenter.cancelScan();
        stopScreenLight();
    }

    /**
     * Only the progress text is shown; riskCount is not used here.
     */
    @Override
    public void setScanProcess(String process, int riskCount) {
        mScanProgText.setText(process);
    }

    @Override
    public void setScanRet(String riskCount) {
        mDangerCount.setText(riskCount);
        // riskCount arrives as a string and fills both the danger counter and the formatted result
        // sentence.
        mDangerResultCount.setText(String.format(getString(R.string.antivirus_find_many_dangers), riskCount));
    }

    @Override
    public void setSafeViceWording(int count) {
        // The same count fills the subtitle in both the ad and no-ad safe headers, so either
        // header shows it.
        mScanRetSafeViceText.setText(String.format(getString(R.string.antivirus_safe_page_vice_text_whole), count));
        mScanRetSafeViceTextNoAd.setText(String.format(getString(R.string.antivirus_safe_page_vice_text_whole), count));
    }

    /**
     * Page codes from the presenter: 1 enters the scanning state and keeps the screen on, 2 plays
     * the background colour animation, 3 and 4 end scanning and reveal the safe or danger page, 5
     * and 6 hide the scanning page and show safe or danger, and 7 and 8 swap between safe and
     * danger. Codes 3 to 6 refresh ads and report whether any were shown.
     */
    @Override
    public void setShowPage(int pageCode) {
        switch (pageCode) {
            case 1:
                ScanStats.reportScanFinish();
                mIsScanning = true;
                keepScreenLight();
                break;
            case 2:
                showScanningBgColorAnimator();
                break;
            case 3:
                // Reason "1" also clears mIsScanning, so later exits report against the result
                // page.
                reportScanningData("1");
                mSetBtn.setVisibility(View.VISIBLE);
                mScanMainPage.setBackgroundResource(R.color.xiaomi_blue_color);
                mScanRetSafePage.setVisibility(View.VISIBLE);
                mIsHasAData = refreshAdList();
                ScanStats.reportScanResult(mIsHasAData);
                stopScreenLight();
                break;
            case 4:
                reportScanningData("1");
                mScanMainPage.setBackgroundResource(R.color.xiaomi_red_color);
                mSetBtn.setVisibility(View.VISIBLE);
                mScanRetDangerPage.setVisibility(View.VISIBLE);
                // A notification is posted only when the activity is not in the foreground;
                // mNotificationShow lets onResume report how the user reacted.
                if (!TopActivityUtils.isTopActivity(XiaomiSafeScanActivity.class.getName(), this)) {
                    mNotificationShow = true;
                    AppNotifications.showAntivirusNotification(ScanPolicy.getPolicyIntervalMillis(this));
                    ScanStats.reportUpdateDone();
                }
                // Ads are refreshed after the danger page becomes visible, because refreshAdList
                // picks the container by page visibility.
                mIsHasAData = refreshAdList();
                ScanStats.reportScanResult(mIsHasAData);
                stopScreenLight();
                break;
            case 5:
                mSetBtn.setVisibility(View.VISIBLE);
                mScanningPage.setVisibility(View.INVISIBLE);
                mScanRetDangerPage.setVisibility(View.INVISIBLE);
                mScanRetSafePage.setVisibility(View.VISIBLE);
                mScanMainPage.setBackgroundResource(R.color.xiaomi_blue_color);

                mIsHasAData = refreshAdList();
                ScanStats.reportScanResult(mIsHasAData);
                break;
            case 6:
                // Reloads the risk list before the danger page is shown.
                notifyChange();
                mSetBtn.setVisibility(View.VISIBLE);
                mScanningPage.setVisibility(View.INVISIBLE);
                mScanRetSafePage.setVisibility(View.INVISIBLE);
                mScanRetDangerPage.setVisibility(View.VISIBLE);
                mScanMainPage.setBackgroundResource(R.color.xiaomi_red_color);

                mIsHasAData = refreshAdList();
                ScanStats.reportScanResult(mIsHasAData);
                break;
            case 7:
                mScanMainPage.setBackgroundResource(R.color.xiaomi_blue_color);
                mScanRetDangerPage.setVisibility(View.INVISIBLE);
                mScanRetSafePage.setVisibility(View.VISIBLE);
                // The return value is ignored, so mIsHasAData keeps its earlier value.
                refreshAdList();
                break;
            case 8:
                mScanRetSafePage.setVisibility(View.INVISIBLE);
                mScanRetDangerPage.setVisibility(View.VISIBLE);
                mScanMainPage.setBackgroundResource(R.color.xiaomi_red_color);
                break;
            default:
                break;
        }
    }

    /**
     * Sends scan detail (reason, ms since onCreate, risk count) only on the first call, but reason
     * "1" still ends the scanning state on a later call. E.g. the back key during a scan sends
     * "3", and the following onPause "4" is dropped.
     */
    final void reportScanningData(String unpauseCount) {
        if (!mIsReportedOutScanning) {
            ScanStats.reportScanDetail(unpauseCount, (System.currentTimeMillis()
                    - mStartTime), mAVPresenter.getRiskCount());
        }
        mIsReportedOutScanning = true;
        if (unpauseCount.equals("1")) {
            mIsScanning = false;
        }
    }

    /**
     * Sends the result-page exit reason only once; later calls just set the flag again.
     */
    final void reportOutResultPage(String automatic) {
        if (!mIsReportedOutResultPage) {
            ScanStats.reportScanItem(automatic);
        }
        mIsReportedOutResultPage = true;
    }

    @Override
    public void endAVScanningAnim() {
    }

    @Override
    public void startAVRetAnim() {
        // setAnimationListener replaces any earlier listener on the shared animation, and the safe
        // page attaches a different one, so the call made last decides which listener runs.
        mRetPageInAnimation.setAnimationListener(new RetAnimListener(this));
        mScanRetDangerPage.setAnimation(mRetPageInAnimation);
    }

    public void endAVRetAnim() {

    }

    @Override
    public void startAVSafeAnim() {
        mRetPageInAnimation.setAnimationListener(new ScanAnimationListener(this));
        mScanRetSafePage.setAnimation(mRetPageInAnimation);
    }

    @Override
    public void startAVScanningAnim() {
    }

    public void endAVScan() {
    }

    @Override
    public void refreshRetList() {
        // runOnUiThread runs the reload at once when already on the UI thread and posts it
        // otherwise, so adapter changes always happen on that thread.
        runOnUiThread(new NotifyChangeRunnable(this));
    }

    private void showScanningBgColorAnimator() {
        AnimatorSet set = ColorChangeAnimators.loadColorChangeAnimator(this, mScanMainPage);
        // The listener is attached before start so it receives the whole animation run.
        set.addListener(new ScanColorListener(this));
        set.start();
    }

    private void keepScreenLight() {
        GuardianLog.logVerbose(TAG, "keep screen light");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Package-private so listeners can clear the flag set by keepScreenLight; clearing a flag that
     * is not set has no effect.
     */
    final void stopScreenLight() {
        GuardianLog.logVerbose(TAG, "stop screen light");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
