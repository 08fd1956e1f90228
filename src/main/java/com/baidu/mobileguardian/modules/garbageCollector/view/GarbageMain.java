/*
 * Drives the junk scan-and-clean screen through its phases: scanning, scan result, cleaning, and
 * clean result with or without recommendation cards. onCreate sets up the window service, views,
 * pixel sizes, animations and a GarbageManager in that order. The manager then either restores a
 * cached phase or starts a fresh scan. Scan and disposal callbacks arrive through the listener
 * interfaces and are passed to a UiMessageHandler, whose handleMessage and posted tasks update the
 * result panel, the word ticker and the card list. changeState sets view visibility for each
 * phase, InterludeAnimator sequences and two background colour animators play the transitions, and
 * lifecycle methods pause, resume and report each phase.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobileguardian.R;
import com.baidu.mobileguardian.common.handler.MessageCallback;
import com.baidu.mobileguardian.common.handler.UiMessageHandler;
import com.baidu.mobileguardian.common.task.TaskExecutor;
import com.baidu.mobileguardian.common.notification.NotificationHelper;
import com.baidu.mobileguardian.common.utils.LogUtils;
import com.baidu.mobileguardian.common.view.BdBaseActivity;
import com.baidu.mobileguardian.engine.GarbageCollector.DataStructure.AppTrashData;
import com.baidu.mobileguardian.engine.GarbageCollector.DataStructure.BaseTrashData;
import com.baidu.mobileguardian.modules.antivirus.logic.policy.NotificationIntentFactory;
import com.baidu.mobileguardian.modules.garbageCollector.helper.BgColorAnimatorFactory;
import com.baidu.mobileguardian.modules.garbageCollector.helper.CleanTimeHelper;
import com.baidu.mobileguardian.modules.garbageCollector.helper.ScanLimits;
import com.baidu.mobileguardian.modules.garbageCollector.format.SizeFormatter;
import com.baidu.mobileguardian.modules.garbageCollector.domain.GarbageManager;
import com.baidu.mobileguardian.modules.garbageCollector.view.animation.InterludeAnimator;
import com.baidu.mobileguardian.modules.garbageCollector.view.customView.GarbageGroup;
import com.baidu.mobileguardian.modules.garbageCollector.view.customView.GarbageItem;
import com.baidu.mobileguardian.modules.garbageCollector.view.customView.OnFinishedListener;
import com.baidu.mobileguardian.modules.garbageCollector.view.customView.PinnedHeaderExpandableListView;
import com.baidu.mobileguardian.modules.garbageCollector.view.customView.WaveLoadingView;
import com.baidu.mobileguardian.modules.recommend.presenter.AdCardLoader;
import com.baidu.mobileguardian.modules.recommend.view.AdCardView;
import com.baidu.mobileguardian.modules.recommend.utils.ApkFileVerifier;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * @brief 清理节省主界面
 */
public class GarbageMain extends BdBaseActivity implements MessageCallback,
        ScanProgressListener, GarbageActionListener, OnFinishedListener {

    private static final String TAG = "GarbageMain";
    /**
     * Durations in milliseconds used by the interlude sequences and delays below;
     * TOTAL_SIZE_MOVE_DISTANCE is a move distance passed to addMoveUp, not a time.
     */
    private static final long CHECK_ENLARGE_TIME = 400;
    private static final long CICLE_SHOW_TIME = 160;
    private static final long TOTAL_SIZE_MOVE_UP_WAIT_TIME = 430;
    private static final long TOTAL_SIZE_MOVE_TIME = 120;
    private static final long SCAN_INFO_MOVE_TIME = 120;
    private static final long LIST_MOVE_UP_TIME = 200;
    private static final long CLEAN_BTN_SHOW_TIME = 120;
    private static final int TOTAL_SIZE_MOVE_DISTANCE = 10;
    /**
     * scanFinished compares mFinishedTime against this value before forcing the wave to full
     * progress.
     */
    private static final int NEED_FINISH_SCAN_NUM = 4;
    private static final int FINISH_STAY_TIME = 200;
    private static final long CLEAN_INFO_SHOW_WAIT_TIME = 600;
    /**
     * View phases passed to changeState. onBackPressed, onPause and onResume also compare them by
     * value with the manager's own state numbers.
     */
    public static final int SCANNING = 0;
    public static final int SCAN_RESULT = 1;
    public static final int CLEANING = 2;
    public static final int CLEAN_RESULT_ONLY = 3;
    public static final int CLEAN_RESULT_WITH_INFO = 4;

    /**
     * Message codes handled in handleMessage; they are separate from the click codes switched on
     * in onClick.
     */
    private static final int DISPOSE_TRASH_SUCCESS_MSG = 1;
    private static final int DISPOSE_TRASHES_FINISH_MSG = 2;
    private static final int DISPOSE_TRASHES_GET_UPDATE_VIEW_MSG = 3;
    private static final int ADD_NEW_PROGRESS_SHOW_WORD = 4;
    private static final int UPDATE_PROGRESS_SHOW_WORD = 5;
    /**
     * Interval of the word ticker: each UPDATE_PROGRESS_SHOW_WORD message shows at most one queued
     * word and schedules the next one after this delay.
     */
    private static final long UPDATE_PROGRESS_SHOW_WORD_WAIT_TIME = 30;

    /**
     * Package-visible views and holders are reachable by the listener and task classes that
     * receive this activity.
     */
    View mInfoPanel;
    View mBrainScroll;
    View mListLayout;
    LinearLayout mCleanList;
    // waves
    WaveLoadingView mLoadingWave;
    // white
    WhiteBallViews mWhiteBallViews;
    // ignore

    IgnorePanelHolder mIgnoreHolder;

    private Animation mIgnoreFadeIn;
    Animation mIgnoreFadeOut;
    private Animation mIgnorePanelUp;
    Animation mIgnorePanelDown;

    private View mResultPanel;
    ResultPanelHolder mResultPanelHolder;

    /**
     * Parallel arrays of length four, filled in initView from mScanInfoLayoutIds and the
     * group-name string array, in the same index order.
     */
    private View[] mScanInfoLayout = new View[4];
    ScanInfoHolder[] mScanInfoHolder = new ScanInfoHolder[4];
    private int[] mScanInfoLayoutIds = { R.id.appPanel, R.id.uninstallPanel,
            R.id.filePanel, R.id.backProgressPanel };
    /**
     * Created during construction with this activity as its callback, so the scan and disposal
     * callbacks can hand their work to handleMessage or to posted tasks.
     */
    private UiMessageHandler mHandler = new UiMessageHandler(this);
    Button mCleanBtn;
    LinearLayout mBaiduSupportLayout;

    GarbageListAdapter mAdapter;

    // 业务逻辑中心
    GarbageManager mManager;
    /**
     * Built once in initAnimation; onDestroy cancels all four, and onResume cancels the brain and
     * clean-finish sequences before it rebuilds the clean-result view.
     */
    InterludeAnimator mCleanFinishInterludeAnimation, mScanInterludeAnimation,
            mBrainContentShowAnimation, mCleaningInterludeAnimation;

    // UI组件
    PinnedHeaderExpandableListView mScanList;
    ImageView mSetBtn;

    /**
     * Used only for the default display height in size calculations and animation targets.
     */
    WindowManager manager;

    private long mStartScanningTime;// 开始扫描时间点
    private long mStartTime;// 清理加速页开启时间点
    /**
     * Infinite rotations of the result-panel circle, created in initView: one turn per second for
     * the quick one and one turn per six seconds for the slow one.
     */
    ObjectAnimator mCircleQuickly, mCircleSlowly;
    /**
     * Read in scanFinished; the full-progress step there runs only when this counter equals
     * NEED_FINISH_SCAN_NUM.
     */
    int mFinishedTime = 0;

    /**
     * When true, the word ticker stops rescheduling itself after its current message; onStop and
     * scan completion set it, and onResume clears it in the scanning state.
     */
    boolean mUpdateShowWordsStop = false;
    /**
     * FIFO queue of wording for the progress ticker; only handleMessage adds to it or removes from
     * it, on the handler thread.
     */
    private List<String> mShowWords = new LinkedList<String>();

    // 各View高度
    int mResultPanelHeight = 0;
    private int mCleanBtnMoveDistance = 0;// 清理按钮移出底部需要的距离
    int mTitleBarHeight = 0;// 加速主界面TitleBar
    int mTitleScanningPanelHeight = 0;// 加速主界面 TitleBar到RessultPanel的距离
    int mMainInfoMoveDistance = 0;// mainInfoView移动的距离
    int mCleanFinishedNoBrainMoveDistance = 0;
    int mResultDescMarginTop = 0;

    // 背景色相关
    boolean mBgColorChangeFinished = false;
    /**
     * Guards the blue-to-red animator in changeBackground so that the animator starts at most once
     * while this flag stays set.
     */
    private boolean mBgColorChangeRunning = false;
    /**
     * Set by onFinished; together with the background-colour state it gates
     * startScanFinishedInterludeAnimation.
     */
    private boolean mWaveLoadingFinished = false;
    /**
     * Set when initData restores a clean-result cache, so the first onResume does not rebuild a
     * view that initData has just prepared.
     */
    private boolean mCreateFromCleanFinish = false;
    private boolean mNotificationClick = false;// 是否因为人为点击了通知
    boolean mNotificationShow = false;// 是否展示了通知
    // 背景动画
    private AnimatorSet mBgRedToBlue, mBgBlueToRed;
    /**
     * Replaced by each showBrainContent call; the card-load message in handleMessage reads
     * whichever loader was stored last.
     */
    AdCardLoader mAdCardPresenter;
    private boolean mShowBrainContent = false;// 是否展示了大脑内容
    private boolean mCleanAnimationPlay = false;// 清理结束动画是否开始播放的标识
    /**
     * Passed to mWhiteBallViews.resume when the cleaning phase resumes.
     */
    float recordY = 0.0F;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Captured before super.onCreate, so the time reported on window focus includes layout
        // inflation and every init step.
        mStartTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleanacc_main_layout);
        LogUtils.log(TAG, getIntent().getStringExtra("garbage_start_from"));
        // 初始化
        initSysServices();
        // The init order matters. initAttrValue needs the WindowManager from initSysServices.
        // initAnimation captures views from initView and pixel sizes from initAttrValue. initData
        // creates mManager, which the reporter call below and every later lifecycle method use.
        initView();
        initAttrValue();
        initAnimation();
        initData();
        
        // 此处通过intent知道清理加速由哪个模块启动
        mManager.getReporter().reportStartFrom(getIntent().getStringExtra("garbage_start_from"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending sequences, white balls, quick spin, circle view animation and both
        // colour animators so none of them keeps driving views after destruction. The exit is then
        // reported with code "4".
        mCleanFinishInterludeAnimation.cancel();
        mScanInterludeAnimation.cancel();
        mCleaningInterludeAnimation.cancel();
        mBrainContentShowAnimation.cancel();
        mWhiteBallViews.stop();
        mCircleQuickly.cancel();
        // The circle view may be absent from the inflated layout, so it is checked before its view
        // animation is cleared.
        if (mResultPanelHolder.circleView != null) {
            mResultPanelHolder.circleView.clearAnimation();
        }
        mBgBlueToRed.cancel();
        mBgRedToBlue.cancel();
        mManager.getReporter().reportExit("4");
    }

    @Override
    public void finish() {
        super.finish();
        LogUtils.log(TAG, "finish");
        // Halts any running scan or disposal before the screen goes away; later steps stop the
        // wave and clear the keep-screen-on flag that changeState may have set.
        mManager.stopScan();
        mManager.stopDispose();
        // Compared numerically with the manager state, so this matches manager state 2, the scan
        // result.
        if (mManager.getState() == 2) {
            mManager.notifyRecalculate(); // 当界面上有四大垃圾类别时才通知重新计算
        }
        if (mLoadingWave != null) {
            mLoadingWave.stopAnima();
        }
        mManager.restartTimer();
        stopScreenLight();
    }

    @Override
    public void onBackPressed() {
        LogUtils.log(TAG, "onBackPressed");
        // An open ignore panel consumes the back press: it is hidden and the activity stays on
        // screen.
        if (mIgnoreHolder.ignorePanel != null && mIgnoreHolder.ignorePanel.getVisibility() == View.VISIBLE) {
            // 如果显示了屏蔽框，要先隐藏屏蔽框
            mIgnoreHolder.hide();
        } else {
            // 后退键退出
            
            switch (mManager.getState()) {
                // Cases compare the manager state with this class's view constants by value.
                // Manager state 1, which onResume treats as scanning, equals SCAN_RESULT, so each
                // case reports an exit from the phase one step before its constant's name, with
                // reason "3".
                case SCAN_RESULT:
                    mManager.getReporter().reportScanningExit("3");
                    break;
                case CLEANING:
                    mManager.getReporter().reportScanResultExit("3");
                    break;
                case CLEAN_RESULT_ONLY:
                    mManager.getReporter().reportCleaningExit("3");
                    break;
                case CLEAN_RESULT_WITH_INFO:
                    mManager.getReporter().reportCleanResultExit("2");
                    break;
                default:
                    break;
            }
            
            // Reported for every back press that leaves the screen, whatever the phase;
            // super.onBackPressed then finishes the activity through the overridden finish.
            mManager.getReporter().reportExit("2");
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        LogUtils.log(TAG, "onPause");
        
        // Uses the same value mapping as onBackPressed, with reason "4"; it runs on every pause,
        // including pauses that do not end the screen.
        switch (mManager.getState()) {
            case SCAN_RESULT:
                mManager.getReporter().reportScanningExit("4");
                break;
            case CLEANING:
                mManager.getReporter().reportScanResultExit("4");
                break;
            case CLEAN_RESULT_ONLY:
                mManager.getReporter().reportCleaningExit("4");
                break;
            case CLEAN_RESULT_WITH_INFO:
                mManager.getReporter().reportCleanResultExit("4");
                break;
            default:
                break;
        }
        
        
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs on every focus gain, not only the first, so a later return to the screen
            // reports the interval measured again from onCreate.
            long initTime = System.currentTimeMillis() - mStartTime;
            mManager.getReporter().reportInitTime(initTime);
            LogUtils.log(TAG,
                    String.format("清理加速页初始化时间为%d", initTime));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.log(TAG, "onStop");
        // Clearing this flag makes the next onResume take its rebuild branch; the card list is
        // emptied here, and that branch refills it.
        mCleanAnimationPlay = false;
        LogUtils.log(TAG, "clean animation is over");
        mCleanList.removeAllViews();
        mLoadingWave.stopAnima();
        mCircleQuickly.cancel();
        mWhiteBallViews.stop();
        mCircleSlowly.cancel();
        // Ends the word ticker after its current message; onResume restarts it only when the
        // manager is scanning.
        mUpdateShowWordsStop = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.log(TAG, "onNewIntent");
        // Only a relaunch that carries notification_start=true marks this visit as a notification
        // click; onResume consumes the flag.
        if (intent.getBooleanExtra("notification_start", false)) {
            LogUtils.log(TAG, "onResume by notification");
            mNotificationClick = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        LogUtils.log(TAG, "onResume");
        
        // Manager state 1 is the scanning phase. The wave and slow spin restart, and any pending
        // tick is removed before a new one is sent so that a leftover tick does not run beside the
        // new loop.
        if (mManager.getState() == 1) {
            LogUtils.log(TAG, "Resume scanning anima");
            mLoadingWave.startAnima();
            mCircleSlowly.start();
            mUpdateShowWordsStop = false;
            mHandler.removeMessages(UPDATE_PROGRESS_SHOW_WORD);
            mHandler.sendEmptyMessage(UPDATE_PROGRESS_SHOW_WORD);
        } else if (mManager.getState() == 3) {
            mWhiteBallViews.resume(recordY);
            mCircleQuickly.start();
        }else if(mManager.getState() == CLEAN_RESULT_WITH_INFO) {
            // The slow spin stays off once recommendation content has been shown.
            if(!mShowBrainContent) {
                mCircleSlowly.start();
            }
        }
        
        // mNotificationShow is set outside this class's shown methods. When it is set, a click
        // recorded by onNewIntent is reported once and cleared. A resume without a click counts as
        // ignoring the notification and cancels notification id 3.
        if (mNotificationClick && mNotificationShow) {
            // 当点击通知后，修改此次加速的标识
            mNotificationClick = false;
            mManager.getReporter().reportNotificationClick();
        } else if (!mNotificationClick && mNotificationShow) {
            mManager.getReporter().reportNotificationIgnored();
            NotificationHelper.cancelNotification(this, 3);
        }

        // There are three cases. After a cached clean-result start, the first resume only clears
        // the flag. While the finish animation is running, a resume only reports the phase. Any
        // other resume also rebuilds the clean-result view.
        if (mCreateFromCleanFinish) {
            // 如果从清理结束界面进来的，那么就不替用户启动动画了直接修改状态
            mCreateFromCleanFinish = false;
        }else if(mCleanAnimationPlay){
            // 虽然是从结果页回来的，但是结果页的动画还没有播放完，先不急着展示界面
            switch (mManager.getState()) {
                case SCAN_RESULT:
                    mManager.getReporter().reportScanning();
                    break;
                case CLEANING:
                    mManager.getReporter().reportScanResult();
                    break;
                case CLEAN_RESULT_ONLY:
                    mManager.getReporter().reportCleaning();
                    break;
                case CLEAN_RESULT_WITH_INFO:
                    // Reports "1" when the card list is currently shown and "2" otherwise, the
                    // same codes used when cards are or are not chosen.
                    mManager.getReporter().reportCleanResult(mCleanList.isShown() ? "1" : "2");
                    break;
                default:
                    break;
            }
        } else {

            switch (mManager.getState()) {
                case SCAN_RESULT:
                    mManager.getReporter().reportScanning();
                    break;
                case CLEANING:
                    mManager.getReporter().reportScanResult();
                    break;
                case CLEAN_RESULT_ONLY:
                    mManager.getReporter().reportCleaning();
                    break;
                default:
                    break;
            }

            // onStop emptied the card list, so in the clean-result state the pending sequences are
            // cancelled, the cleaned size is redrawn and showBrainContent queues the card load
            // again.
            mCleanList.removeAllViews();
            mBrainContentShowAnimation.cancel();
            mCleanFinishInterludeAnimation.cancel();
            if (mManager.getState() == CLEAN_RESULT_WITH_INFO) {
                mResultPanelHolder.showCleanedSize(this, mManager.getCleanedSize());
                if (showBrainContent()) {
                    changeState(CLEAN_RESULT_WITH_INFO);
                    mManager.getReporter().reportCleanResult("1");
                } else {
                    changeState(CLEAN_RESULT_ONLY);
                    mManager.getReporter().reportCleanResult("2");
                }
            }
        }

    }

    final void updateCleanBtnWord() {
        // Joins the first two formatted parts of the selected size with no separator and places
        // them in the button template; onClick calls this after each check toggle.
        String[] strs = SizeFormatter.formatParts(mManager.getSelectedSize());
        String targetStr = strs[0] + strs[1];
        LogUtils.log(TAG, "update clean btn word:" + targetStr);

        mCleanBtn.setText(getString(R.string.cleanacc_clean_btn_word, targetStr));
    }

    final void startScanFinishedInterludeAnimation() {
        // Returns early unless the wave has finished and, when the found size exceeds the red
        // threshold, the red background change has also finished. Example: wave done, size above
        // threshold, colour not finished: it waits. Wave done, size at or below threshold: it
        // proceeds whatever the colour flag says.
        if ((!mBgColorChangeFinished)
                && (mManager.getFoundSize() > mManager.getRedThreshold())
                || (!mWaveLoadingFinished))
            return;
        else {
            LogUtils.log(TAG, "startScanFinishedInterludeAnimation");
            // Moves the manager to state 2, the scan-result phase, so that finish and the back-key
            // reporting see that phase from now on.
            mManager.setState(2);
            mManager.notifyRecalculate(); // 当界面上有四大垃圾类别时才通知重新计算
            mManager.restartTimer();
            // The transition starts FINISH_STAY_TIME (200 ms) later, so the completed scan view
            // stays on screen briefly before it animates away.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    mScanInterludeAnimation.start();
                }
            }, FINISH_STAY_TIME);
        }
    }

    final void changeStateToScanFinish() {
        // True when the found size exceeds the red threshold; the background is then set red
        // directly, with no animation, because the call below passes withAnimation false.
        mBgColorChangeFinished = mManager.getFoundSize() > mManager.getRedThreshold();
        changeBackground(mBgColorChangeFinished, false);
        mResultPanelHolder.showScanResult(mManager.getFoundSize(),
                mManager.getTrashCount());
        updateCleanBtnWord();
        changeState(SCAN_RESULT);
    }

    final void changeBackground(boolean becomeRed, boolean withAnimation) {
        LogUtils.log(TAG,
                String.format("changeBackground(%b,%b)", becomeRed,
                        withAnimation));
        // The final colour is applied at once. The blue-to-red animator plays only when the
        // background turns red with animation requested and no run is already flagged. Turning
        // blue never animates here; handleMessage starts the red-to-blue animator itself.
        findViewById(R.id.garbage_layout_main).setBackgroundResource(
                becomeRed ? R.color.common_red_background
                        : R.color.common_blue_background);
        if (becomeRed && !mBgColorChangeRunning && withAnimation) {
            mBgColorChangeRunning = true;
            LogUtils.log(TAG, "bg blue changed red");
            mBgBlueToRed.start();
        }
    }

    private void initSysServices() {
        manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    private void initAttrValue() {
        // Reads layout sizes in pixels once; the animation builders copy these numbers, so this
        // method must run before initAnimation.
        mResultPanelHeight = getResources().getDimensionPixelOffset(
                R.dimen.common_page_content_header_height);
        // Bottom margin plus button height gives the translation that moves the clean button fully
        // below its resting place.
        mCleanBtnMoveDistance = getResources().getDimensionPixelOffset(
                R.dimen.cleanacc_clean_btn_margin_bottom)
                + getResources().getDimensionPixelOffset(
                        R.dimen.cleanacc_clean_btn_height);
        mTitleBarHeight = getResources().getDimensionPixelOffset(
                R.dimen.common_topbar_height);
        // Title bar height plus scan-header height: the offset used in the pre-clean slide of the
        // main info and description.
        mTitleScanningPanelHeight = mTitleBarHeight
                + getResources().getDimensionPixelOffset(
                        R.dimen.common_page_scan_header_height);
        mMainInfoMoveDistance = getResources().getDimensionPixelOffset(
                R.dimen.cleanacc_result_top_padding);
        // The dimension minus half the screen height below the title bar, using integer division.
        // Example: 100 px, a 1920 px screen and a 144 px title bar give 100 - 888 = -788.
        mCleanFinishedNoBrainMoveDistance = getResources()
                .getDimensionPixelOffset(
                        R.dimen.cleanacc_clean_no_brain_word_move)
                - (manager.getDefaultDisplay().getHeight() - mTitleBarHeight)
                / 2;

        mResultDescMarginTop = getResources().getDimensionPixelOffset(
                R.dimen.cleanacc_result_desc_margin_top);
    }

    /**
     * 保持屏幕常亮
     */
    final void keepScreenLight() {
        LogUtils.log(TAG, "keep screen light");
        // changeState adds this flag while scanning or cleaning and clears it in every other
        // phase.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 允许屏幕变暗
     */
    final void stopScreenLight() {
        LogUtils.log(TAG, "stop screen light");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void initView() {
        mLoadingWave = (WaveLoadingView) findViewById(R.id.waveLoading);

        // The wave reports completion through onFinished, one of the two gates for the
        // scan-to-result transition.
        mLoadingWave.setOnFinishedListener(this);
        mBaiduSupportLayout = (LinearLayout) findViewById(R.id.baiduSupportLayout);
        mIgnoreHolder = new IgnorePanelHolder(this,
                findViewById(R.id.ignorePanel));
        Resources res = getResources();
        mLoadingWave.setWaveColor(res.getColor(R.color.gc_wave_color));

        mResultPanel = findViewById(R.id.resultPanel);
        mInfoPanel = findViewById(R.id.infoPanel);

        mScanList = (PinnedHeaderExpandableListView) findViewById(R.id.expandableList);
        mCleanList = (LinearLayout) findViewById(R.id.brainLayout);

        mListLayout = findViewById(R.id.listPanel);

        ((ImageView) findViewById(R.id.cleanacc_btn_back))
                .setOnClickListener(new BackClickListener(this));
        mSetBtn = (ImageView) findViewById(R.id.cleanacc_set_btn);
        mSetBtn.setOnClickListener(new XiaomiSettingClickListener(this));

        mCleanBtn = (Button) findViewById(R.id.cleanBtn);
        // mCleanClick is a field initialised during construction, so it already exists when
        // onCreate reaches this line.
        mCleanBtn.setOnClickListener(mCleanClick);

        LinearLayout mCleanBtnLayout = (LinearLayout) findViewById(R.id.cleanBtnLayout);

        mCleanBtnLayout.setOnClickListener(new CleanBtnLayoutClickListener(this));
        mBrainScroll = findViewById(R.id.brainScroll);
        // The names array is indexed in step with the four panel ids, so it needs at least four
        // entries, or this loop throws.
        String[] names = getResources().getStringArray(R.array.gc_list_group_name);
        for (int i = 0; i < mScanInfoHolder.length; i++) {
            mScanInfoLayout[i] = findViewById(mScanInfoLayoutIds[i]);
            mScanInfoHolder[i] = new ScanInfoHolder(this, names[i], mScanInfoLayout[i]);
        }
        // The circle animators below target this holder's circleView, so they can only be built
        // after the holder exists.
        mResultPanelHolder = new ResultPanelHolder(this, mResultPanel);
        mWhiteBallViews = new WhiteBallViews(this, this);
        // circle animations
        mCircleQuickly = ObjectAnimator.ofFloat(mResultPanelHolder.circleView,
                "rotation", 0, 360);
        // onResume restarts this one-second spin when the manager is in the cleaning state.
        mCircleQuickly.setDuration(1000);
        mCircleQuickly.setInterpolator(new LinearInterpolator());
        mCircleQuickly.setRepeatMode(ValueAnimator.RESTART);
        mCircleQuickly.setRepeatCount(Animation.INFINITE);

        mCircleSlowly = ObjectAnimator.ofFloat(mResultPanelHolder.circleView,
                "rotation", 0, 360);
        // Six seconds per turn; onResume restarts it while scanning and in the clean-result phase
        // when no cards were shown.
        mCircleSlowly.setDuration(6000);
        mCircleSlowly.setInterpolator(new LinearInterpolator());
        mCircleSlowly.setRepeatMode(ValueAnimator.RESTART);
        mCircleSlowly.setRepeatCount(Animation.INFINITE);

    }

    public int getStatusBarHeight() {
        // Looks up the platform status_bar_height dimension by name. getIdentifier returns 0 when
        // the name is not found, and the height is then 0.
        final int statusBarHeighResourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeighResourceId > 0) {
            return getResources().getDimensionPixelSize(statusBarHeighResourceId);
        } else {
            return 0;
        }
    }

    /**
     * 有可展示的推荐卡片时，准备大脑内容并返回true
     */
    final boolean showBrainContent() {
        // A new loader is created on each call and replaces the one that the
        // DISPOSE_TRASHES_GET_UPDATE_VIEW_MSG handler later reads.
        mAdCardPresenter = new AdCardLoader();
        List<String> cardCodes = mAdCardPresenter.loadCardCodes(this,
                "102");
        if (cardCodes != null && cardCodes.size() > 0) {
            // Codes whose view code is 1 are skipped when canShowScanCard refuses them. The first
            // code that remains queues one card-load message and returns true. With no codes, or
            // with all of them skipped, the flag is cleared and false is returned.
            for (String cardCode : cardCodes) {
                if (ApkFileVerifier.parseViewCode(cardCode) == 1) {
                    if (!NotificationIntentFactory.canShowScanCard(this, true)) {
                        continue;
                    }
                }
                // Only the decision is made here; handleMessage loads the card views and filters
                // the scan card again before adding them.
                mHandler.sendEmptyMessage(DISPOSE_TRASHES_GET_UPDATE_VIEW_MSG);
                mShowBrainContent = true;
                return true;
            }
        }
        mShowBrainContent = false;
        return false;
    }

    private void initData() {
        // Clears notification id 3 on entry; onResume cancels the same id when the notification is
        // ignored.
        NotificationHelper.cancelNotification(this, 3);
        mManager = new GarbageManager(getApplicationContext(), this);

        // The adapter receives the screen height minus the status bar as its available height,
        // together with the manager's group lists.
        mAdapter = new GarbageListAdapter(getApplicationContext(), mManager.getGroups(),
                mManager.getChildren(), manager.getDefaultDisplay().getHeight()
                        - getStatusBarHeight(), mManager.getGroupStats(),
                mManager.getGroupItems());

        mAdapter.setGarbageActionListener(this);
        mScanList.setAdapter(mAdapter);

        // prepare runs before hasCache and before the size and state getters used below.
        mManager.prepare();

        if (mManager.hasCache()) { // 有缓存 , 根据缓存初始化界面
            LogUtils.log(TAG, String.format(
                    "使用缓存来初始化界面:%d",
                    CleanTimeHelper.getCacheState(this)));
            // Cached state 1 resumes scanning and 2 shows the scan result. State 3 shows the
            // clean-result layout without cards, and state 4 chooses that layout with or without
            // cards. Any other value calls no changeState.
            switch (CleanTimeHelper.getCacheState(this)) {
                case 1:
                    mStartScanningTime = System.currentTimeMillis();
                    changeState(SCANNING);
                    mLoadingWave.startAnima();
                    mManager.getReporter().reportScanning();
                    break;
                case 2:
                    changeStateToScanFinish();
                    mManager.getReporter().reportScanResult();
                    break;
                case 3:
                    // Case 3 shows the selected size both as the scan total and as the cleaned
                    // size, and sets the background without animation.
                    mBgColorChangeFinished = mManager.getFoundSize() > mManager
                            .getRedThreshold();
                    changeBackground(mBgColorChangeFinished, false);
                    mResultPanelHolder.showScanResult(
                            mManager.getSelectedSize(),
                            mManager.getTrashCount());
                    mResultPanelHolder.showCleanedSize(this, mManager.getSelectedSize());
                    changeState(CLEAN_RESULT_ONLY);
                    mManager.getReporter().reportCleaning();
                    break;
                case 4:
                    // This case already decided whether cards appear, so the flag makes the first
                    // onResume skip its own rebuild.
                    mCreateFromCleanFinish = true;
                    mResultPanelHolder.showCleanedSize(this, mManager.getCleanedSize());
                    if (showBrainContent()) {
                        changeState(CLEAN_RESULT_WITH_INFO);
                        mManager.getReporter().reportCleanResult("1");
                    } else {
                        changeState(CLEAN_RESULT_ONLY);
                        mManager.getReporter().reportCleanResult("2");
                    }
                    break;
            }
        } else { // 没有缓存则从最初开始
            LogUtils.log(TAG, "重新开始");
            // Starting time for the per-category and total scan-time reports.
            mStartScanningTime = System.currentTimeMillis();
            changeState(SCANNING);
            mLoadingWave.startAnima();
            mManager.getReporter().reportScanning();
        }
        // Starts the word ticker on every path through initData; it reschedules itself every 30 ms
        // until mUpdateShowWordsStop is set.
        mHandler.sendEmptyMessage(UPDATE_PROGRESS_SHOW_WORD);
    }

    private void initAnimation() {
        // Builds the four sequences from views found in initView and sizes read in initAttrValue,
        // which is why onCreate calls this method after both.
        makeScanFinishInterludeAnimation();
        makePreCleanInterludeAnimation();
        makeCleanFinishedInterludeAnimation();
        makeBrainContentShowAnimation();

        // background color
        mBgBlueToRed = BgColorAnimatorFactory.createBlueToRed(this,
                findViewById(R.id.garbage_layout_main));
        mBgBlueToRed
                .addListener(new BgBlueToRedListener(
                        this));
        mBgRedToBlue = BgColorAnimatorFactory.createRedToBlue(this,
                findViewById(R.id.garbage_layout_main));
        mBgRedToBlue
                .addListener(new BgRedToBlueListener(
                        this));

        // ignore animations
        mIgnoreFadeIn = AnimationUtils.loadAnimation(this,
                R.anim.cleanacc_ignore_fade_in);
        mIgnoreFadeOut = AnimationUtils.loadAnimation(this,
                R.anim.cleanacc_ignore_fade_out);
        // Only the fade-out carries a listener; onClick starts mIgnoreFadeIn and mIgnorePanelUp
        // when the ignore panel opens.
        mIgnoreFadeOut
                .setAnimationListener(new IgnoreFadeOutListener(
                        this));

        mIgnorePanelUp = AnimationUtils.loadAnimation(this,
                R.anim.cleanacc_ignore_panel_up);
        mIgnorePanelDown = AnimationUtils.loadAnimation(this,
                R.anim.cleanacc_ignore_panel_down);
    }

    private void makePreCleanInterludeAnimation() {
        // Scan-result-to-cleaning transition in numbered steps. Step 0 hides the result title and
        // moves the clean button down. Step 1 stretches the result panel to the screen height
        // below the title bar and slides the main info and description up. Step 2 shows the
        // circle.
        mCleaningInterludeAnimation = new InterludeAnimator(
                getApplicationContext());
        /****************************** 过渡动画 清理开始 ******************************/
        mCleaningInterludeAnimation.addHide(0,
                mResultPanelHolder.resultTitleView, CLEAN_BTN_SHOW_TIME);

        // The button moves from 0 to mCleanBtnMoveDistance, out of view, which reverses the step-3
        // move of the scan transition. The info views move to minus half the space below the
        // scanning panel. Example: a 1920 px screen and a 544 px offset give -688 px.
        mCleaningInterludeAnimation
                .addTranslate(0, mCleanBtn,
                        CLEAN_BTN_SHOW_TIME, 0, mCleanBtnMoveDistance)
                .setListeners(
                        null,
                        new PreCleanBtnEndListener(
                                this), null, null);
        // 清理框向屏幕上方移动，放大直到填满屏幕
        mCleaningInterludeAnimation
                .addResize(1,
                        mResultPanelHolder.resultPanelView,
                        LIST_MOVE_UP_TIME, mResultPanelHeight, manager
                                .getDefaultDisplay().getHeight()
                                - mTitleBarHeight)
                .setListeners(null,
                        new PreCleanPanelEndListener(
                                this), null, null);

        // maininfo消失
        mCleaningInterludeAnimation.addTranslate(1, mResultPanelHolder.mainInfoView,
                LIST_MOVE_UP_TIME, mMainInfoMoveDistance * -1,
                (manager.getDefaultDisplay().getHeight() - mTitleScanningPanelHeight) * -1 / 2);

        // desc消失
        mCleaningInterludeAnimation
                .addTranslate(1, mResultPanelHolder.descView,
                        LIST_MOVE_UP_TIME, mMainInfoMoveDistance * -1,
                        (manager.getDefaultDisplay().getHeight() - mTitleScanningPanelHeight) * -1 / 2)
                .setListeners(new CleaningDescStartListener(this),
                        null, null, null);

        // 小球出现
        mCleaningInterludeAnimation
                .addShow(2, mResultPanelHolder.circleView,
                        CICLE_SHOW_TIME)
                .setListeners(new CleaningStartListener(this),
                        new CleaningEndListener(this),
                        null, null);
    }

    private void makeCleanFinishedInterludeAnimation() {
        // Single step run by handleMessage when the background was not red and no cards were
        // chosen. It applies scale and alpha animations with arguments 0.1 and 1 over 400 ms to
        // the big circle and shows the clean-finish view, with a start and an end listener
        // attached.
        mCleanFinishInterludeAnimation = new InterludeAnimator(
                getApplicationContext());
        // /////////////////////////////////////// 清理过渡动画 ////////////////////////////////////////
        // 大球缩小
        mCleanFinishInterludeAnimation
                .addScale(0, mResultPanelHolder.bigCircleView, 400, 0.1f, 1f);
        // 大球消失
        mCleanFinishInterludeAnimation
                .addAlpha(0, mResultPanelHolder.bigCircleView,
                        400, 0.1f, 1f).setListeners(new CleanFinishStartListener(this), null, null, null);
        // 清理完至RssultFinish界面
        mCleanFinishInterludeAnimation
                .addShow(0, mResultPanelHolder.cleanFinishView, CLEAN_BTN_SHOW_TIME)
                .setListeners(null, new CleanFinishEndListener(this), null, null);

    }

    private void makeBrainContentShowAnimation() {
        // Run by handleMessage when cards were chosen. Step 0 animates the big circle and shows
        // the brain icon, step 1 hides the icon and circle, and step 2 moves the big circle up.
        // Step 3 waits 600 ms and shrinks the panel to its header height, and step 4 shows the
        // brain button.
        mBrainContentShowAnimation = new InterludeAnimator(
                getApplicationContext());
        // /////////////////////////////////////// 有内容动画 ////////////////////////////////////////
        // 大球缩小
        mBrainContentShowAnimation
                .addScale(0, mResultPanelHolder.bigCircleView, 400, 0.1f, 1f);
        // 大球消失
        mBrainContentShowAnimation
                .addAlpha(0, mResultPanelHolder.bigCircleView,
                        400, 0.1f, 1f)
                .setListeners(new BrainShowStartListener(this), null, null, null);
        // 大脑显示
        mBrainContentShowAnimation
                .addShow(0, mResultPanelHolder.brainIconView,
                        CLEAN_BTN_SHOW_TIME).setListeners(null,
                        new BrainShowEndListener(this), null, null);
        // 大脑隐藏
        mBrainContentShowAnimation
                .addHide(1, mResultPanelHolder.brainIconView,
                        CLEAN_BTN_SHOW_TIME)
                .setListeners(new BrainHideStartListener(this),
                        null, null, null);

        // 大球隐藏
        mBrainContentShowAnimation.addHide(1,
                mResultPanelHolder.circleView,
                CICLE_SHOW_TIME);
        // 大球变小
        mBrainContentShowAnimation.addMoveUp(2,
                mResultPanelHolder.bigCircleView, 120,
                TOTAL_SIZE_MOVE_DISTANCE);
        // 等待
        mBrainContentShowAnimation.addDelay(3, CLEAN_INFO_SHOW_WAIT_TIME);
        // resultpanel上移
        mBrainContentShowAnimation
                .addResize(3, mResultPanel, LIST_MOVE_UP_TIME,
                        manager.getDefaultDisplay().getHeight(),
                        mResultPanelHeight)
                .setListeners(new BrainResultStartListener(this),
                        null, null, null);
        // 文字显示 大脑钮显示
        mBrainContentShowAnimation
                .addShow(4, mResultPanelHolder.brainButtonView,
                        CLEAN_BTN_SHOW_TIME).setListeners(
                        new BrainBtnStartListener(this),
                        new BrainBtnEndListener(this),
                        null, null);
    }

    private void makeScanFinishInterludeAnimation() {
        // Scan-to-result transition. Step 0 slides out the four category panels and hides the
        // progress bar and circle. Step 1 moves the size and description up. Step 2 waits 430 ms
        // and shrinks the result panel to its header height. Step 3 shows the result title and
        // slides the clean button into place.
        mScanInterludeAnimation = new InterludeAnimator(
                getApplicationContext());
        // /////////////////////////////////////// 扫描过渡动画 ////////////////////////////////////////
        // 几条app消失
        for (View infov : mScanInfoLayout) {
            // mScanInfoLayout is filled in initView, so this loop must run after it to add real
            // views.
            mScanInterludeAnimation.addSlideOut(0, infov, SCAN_INFO_MOVE_TIME);
        }
        // 进度条消失
        mScanInterludeAnimation.addHide(0,
                mResultPanelHolder.scanProgressView, SCAN_INFO_MOVE_TIME);
        // 小球消失
        mScanInterludeAnimation
                .addHide(0, mResultPanelHolder.circleView, SCAN_INFO_MOVE_TIME)
                .setListeners(null,
                        new ScanStartListener(
                                this), null, null);
        // 文件大小框上移
        mScanInterludeAnimation.addMoveUp(1,
                mResultPanelHolder.mainInfoView, SCAN_INFO_MOVE_TIME,
                TOTAL_SIZE_MOVE_DISTANCE);
        // The description moves with the main info by the same TOTAL_SIZE_MOVE_DISTANCE; this
        // entry carries the start and end listeners for step 1.
        mScanInterludeAnimation
                .addMoveUp(1, mResultPanelHolder.descView,
                        SCAN_INFO_MOVE_TIME, TOTAL_SIZE_MOVE_DISTANCE)
                .setListeners(new ScanInfoStartListener(this),
                        new ScanInfoEndListener(this),
                        null, null);
        // 等待
        mScanInterludeAnimation.addDelay(2, TOTAL_SIZE_MOVE_UP_WAIT_TIME);
        // resultpanel上移
        mScanInterludeAnimation
                .addResize(2, mResultPanel, LIST_MOVE_UP_TIME,
                        manager.getDefaultDisplay().getHeight(),
                        mResultPanelHeight)
                .setListeners(new ResultPanelStartListener(this),
                        null, null, null);
        // 文字显示 扫描按钮显示
        mScanInterludeAnimation
                .addShow(3, mResultPanelHolder.resultTitleView,
                        CLEAN_BTN_SHOW_TIME).setListeners(
                        new ScanBtnStartListener(this),
                        null, null, null);
        // Slides the button from mCleanBtnMoveDistance back to 0, the reverse of the pre-clean
        // move.
        mScanInterludeAnimation.addTranslate(3, mCleanBtn,
                CLEAN_BTN_SHOW_TIME, mCleanBtnMoveDistance, 0).setListeners(
                null,
                new CleanBtnEndListener(this), null,
                null);
    }

    private void changeState(int state) {
        // Sets every phase-dependent view from one state value. For example, SCAN_RESULT shows the
        // list and clean button, hides the info panel, wave, cards and support layout, shows the
        // settings button and lets the screen dim.
        LogUtils.log(TAG, "我的状态是" + String.valueOf(state));
        mInfoPanel.setVisibility(state == SCANNING ? View.VISIBLE : View.GONE);
        mListLayout.setVisibility(state == SCAN_RESULT ? View.VISIBLE : View.GONE);
        mCleanList.setVisibility(state == CLEAN_RESULT_WITH_INFO ? View.VISIBLE : View.GONE);
        mCleanBtn.setVisibility(state == SCAN_RESULT ? View.VISIBLE : View.GONE);
        mLoadingWave.setVisibility(state == SCANNING ? View.VISIBLE : View.GONE);
        mResultPanelHolder.updateState(state);
        mBaiduSupportLayout.setVisibility(state == SCANNING
                || state == CLEANING ? View.VISIBLE : View.GONE);
        mSetBtn.setVisibility(state == SCANNING || state == CLEANING ?
                View.GONE : View.VISIBLE);
        mBrainScroll.setVisibility(state == CLEAN_RESULT_WITH_INFO ?
                View.VISIBLE : View.GONE);

        // The screen stays on only during the two long-running phases, scanning and cleaning.
        if(state == SCANNING || state == CLEANING) {
            keepScreenLight();
        }else{
            stopScreenLight();
        }
    }

    @Override
    public void updateShowWording(String newWord) {
        LogUtils.log(TAG, String.format("updateShowWording:%s", newWord));
        // The word travels through the handler into mShowWords, so the queue is changed only
        // inside handleMessage.
        Message msg = mHandler.obtainMessage(ADD_NEW_PROGRESS_SHOW_WORD);
        msg.obj = newWord;
        mHandler.sendMessage(msg);

    }

    @Override
    public void updateProgress(double newRate) { // 更新进度条
        LogUtils.log(TAG, String.format("progress:%f", newRate));
        // A rate of 1.0 or more reports the elapsed time since mStartScanningTime as the scan
        // time; the view update itself is posted to the handler.
        if (newRate >= 1.0) {
            mManager.getReporter().reportScanTime(
                    System.currentTimeMillis() - mStartScanningTime);
        }
        mHandler.post(new ProgressUpdateTask(this, newRate));
    }

    @Override
    public void updateFoundTrashesSize(int typeId, long newTotal) {
        LogUtils.log(TAG, String.format("updateFoundTrashesSize%d,%d", typeId, newTotal));
        // View changes for a category run later through the handler as ScanItemUpdateTask, not on
        // the caller's thread.
        mHandler.post(new ScanItemUpdateTask(this, typeId, newTotal));
    }

    @Override
    public void scanFinished(int typeId) {//某类型扫描完后进入

        LogUtils.log(TAG, String.format("scanFinished:%d", typeId));
        // Type ids 0 to 3 are the four categories; each reports its elapsed time and found size,
        // and case 3 also reports the total trash count.
        switch (typeId) {
            case 0:
                mManager.getReporter().reportInstalledScanFinished(
                        System.currentTimeMillis() - mStartScanningTime,
                        mManager.getGroupStats()
                                .get(typeId).foundSize);
                List<GarbageItem> list = mManager.getGroupItems()
                        .get(0);
                // Reports at most ScanLimits.REPORT_ITEM_COUNT of the first installed-app items
                // and stops sooner if the list is shorter.
                for (int i = 0; i < ScanLimits.REPORT_ITEM_COUNT && i < list.size(); i++) {
                    mManager.getReporter().reportInstalledItem(list.get(i).packageName,
                            list.get(i).size);
                }
                break;
            case 1:
                mManager.getReporter().reportUninstalledScanFinished(
                        System.currentTimeMillis() - mStartScanningTime,
                        mManager.getGroupStats().get(typeId).foundSize);
                break;
            case 2:
                mManager.getReporter().reportFileScanFinished(
                        System.currentTimeMillis() - mStartScanningTime,
                        mManager.getGroupStats().get(typeId).foundSize);
                break;
            case 3:
                mManager.getReporter().reportBackProgressScanFinished(
                        System.currentTimeMillis() - mStartScanningTime,
                        mManager.getGroupStats().get(typeId).foundSize,
                        mManager.getTrashCount());
                break;
        }
        // Type id -1 marks the end of the whole scan: the selected size becomes the panel total
        // and the word ticker stops.
        if (typeId == -1) {
            mResultPanelHolder.totalSize = mManager.getSelectedSize();
            mResultPanelHolder.showTotalSize(mManager.getSelectedSize());//展示总cache大小
            mUpdateShowWordsStop = true;
        } else {
            // When the counter equals NEED_FINISH_SCAN_NUM, the wave jumps to full progress;
            // otherwise it keeps its current progress.
            if (mFinishedTime == NEED_FINISH_SCAN_NUM) {
                mLoadingWave.updateProgress(1f);
                mUpdateShowWordsStop = true;
            }
            mHandler.post(new ScanItemDoneTask(this, typeId));
        }
    }

    @Override
    public void disposeGarbageFinished(int typeId) { //分别清理完四大类后进入次回调
        LogUtils.log(TAG, String.format("disposeGarbageFinished:%d", typeId));
        // Id -1 finishes at once. Otherwise each call raises mCleanFinishNum, and the call that
        // takes it to 4 sends the finish message; for ids 0, 1, 2, 3 the counter goes 1, 2, 3, 4.
        if (typeId == -1) {
            mHandler.sendEmptyMessage(DISPOSE_TRASHES_FINISH_MSG);
        }else if (++mCleanFinishNum == 4) {
            // 开始垃圾处理完成后的动画过渡
            mHandler.sendEmptyMessage(DISPOSE_TRASHES_FINISH_MSG);
        }
    }

    /**
     * Counts per-category disposal completions in disposeGarbageFinished; the finish message is
     * sent when it reaches 4.
     */
    private int  mCleanFinishNum = 0;//垃圾清理完成次数的计数标识
    @Override
    public void disposeGarbageSuccessfully(BaseTrashData data) {
        // 每条垃圾清理完成后回调

        LogUtils.log(TAG, String.format("disposeGarbageSuccessfully:%d,%d,%d,%s",
                        data.type, data.subtype, data.size, data.showWording));
        if (data != null) {
            // The size is boxed into the message object; handleMessage casts it back to Long on
            // the handler thread.
            mHandler.sendMessage(mHandler.obtainMessage(
                    DISPOSE_TRASH_SUCCESS_MSG, data.size)); // 交给主线程处理
        }
    }

    @Override
    public void updateDataFinish() {
        LogUtils.log(TAG, "updateDataFinish");
        // Adapter refresh is posted so that list changes run on the handler thread.
        mHandler.post(new AdapterRefreshTask(this));
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DISPOSE_TRASH_SUCCESS_MSG:
                // Adds each disposed item's size to the running total shown on the result panel.
                mResultPanelHolder
                        .addDisposedSize((Long) msg.obj);
                break;
            case DISPOSE_TRASHES_FINISH_MSG:
                // 标识位置true, 然后播放清理完成动画
                mCleanAnimationPlay = true;
                LogUtils.log(TAG, "Clean finish animation plays");
                long cleanedSize = mManager.getCleanedSize();
                mResultPanelHolder.showCleanedSize(
                        getApplicationContext(), cleanedSize);
                mWhiteBallViews.stop();

                // With a red background, the red-to-blue animator starts, and no card decision or
                // finish sequence is started in this branch.
                if (mBgColorChangeFinished) {
                    LogUtils.log(TAG, "disposing finished, I start change background");
                    mBgRedToBlue.start();
                } else {

                    if (showBrainContent()) {// 首先显示大脑动画，动画结束时显示清理结果详情列表
                        LogUtils.log(TAG, "disposing finished, I start ani without change background");

                        mManager.getReporter().reportCleanResult("1");
                        mBrainContentShowAnimation.start();
                    } else {// 没有展示大脑动画，则直接显示
                        LogUtils.log(TAG, "start mCleanFinishInterludeAnimation animation");
                        mManager.getReporter().reportCleanResult("2");
                        mCleanFinishInterludeAnimation.start();
                    }
                }
                break;
            case ADD_NEW_PROGRESS_SHOW_WORD:
                // Only String payloads join the queue; anything else is dropped.
                if (msg.obj instanceof String) {
                    LogUtils.log("testUpdateWords", "add : " + (String) msg.obj);
                    mShowWords.add((String) msg.obj); // 加入缓存队列
                }
                break;
            case UPDATE_PROGRESS_SHOW_WORD:
                // Each tick shows the oldest queued word; an empty queue asks the manager to
                // refill it, so words appear one per 30 ms tick while they last.
                if (mShowWords.size() != 0) {
                    String word = mShowWords.remove(0);
                    mResultPanelHolder.showWord(word);
                    LogUtils.log("testUpdateWords", "update : " + word);
                }else {
                    mManager.fillShowWords();
                }
                // The next tick is scheduled only while the stop flag is clear, which ends the
                // loop after scan completion or onStop.
                if (!mUpdateShowWordsStop) {
                    LogUtils.log("testUpdateWords", "开启下一次update");
                    mHandler.sendEmptyMessageDelayed(
                            UPDATE_PROGRESS_SHOW_WORD,
                            UPDATE_PROGRESS_SHOW_WORD_WAIT_TIME);
                }
                break;

            case DISPOSE_TRASHES_GET_UPDATE_VIEW_MSG:
                // Uses the loader stored by the latest showBrainContent call; scan cards with view
                // code 1 are filtered again with canShowScanCard.
                List<AdCardView> cards = mAdCardPresenter.loadCards(this);
                if (cards != null && cards.size() > 0) {
                    for (AdCardView card : cards) {
                        if (card.getAdCardViewCode() == 1) {
                            if (!NotificationIntentFactory
                                    .canShowScanCard(this, true)) {
                                LogUtils.log(TAG,
                                        "因为5Min策略，将安全扫描推荐移除");
                                continue;
                            }
                        }
                        // A card still attached to another parent is detached first, because a
                        // view can belong to only one parent.
                        if (card.getParent() != null) {
                            LogUtils.log(TAG, "因为view有parent，将其从parent移除");
                            ((ViewGroup) card.getParent()).removeView(card);
                        }
                        // 此处的view必定不在界面中
                        mManager.getReporter()
                                .reportAdCardShow(card.getAdCardViewCode(),
                                        card.getAdCardAppId());
                        mCleanList.addView(card);
                        card.setActionListener(new AdCardCallback(
                                this, card));
                    }
                }
                break;

        }
    }

    @Override
    public void onClick(Message msg) {
        // Click codes, named by their log text: 4 toggles a check, 3 opens a group, 5 shows the
        // ignore panel, and 6, 7 and 8 hand the message to background tasks.
        switch (msg.what) {
            case 4:
                LogUtils.log(TAG, "LIST_CHECK_MSG");
                if (msg.obj instanceof GarbageGroup) {
                    // group check
                    GarbageGroup group = (GarbageGroup) msg.obj;
                    TaskExecutor.getInstance().execute(
                            new ListCheckTask(this, msg,
                                    group));
                    // Adds or subtracts the size according to the check flag the object carries.
                    // Example: a 500-byte group that is checked adds 500, and an unchecked one
                    // subtracts 500.
                    long deltaViewDataSize = group.size
                            * (group.checked ? 1 : -1);
                    mManager.addSelectedSize(deltaViewDataSize);
                } else if (msg.obj instanceof GarbageItem) {
                    // child check
                    GarbageItem item = (GarbageItem) msg.obj;
                    TaskExecutor.getInstance().execute(
                            new ListCheckItemTask(this, item));
                    long deltaViewDataSize = item.size * (item.checked ?1: -1);
                    mManager.addSelectedSize(deltaViewDataSize);
                }
                updateCleanBtnWord();
                break;
            case 3:
                LogUtils.log(TAG, "LIST_GRAND_CLICK_MSG");
                if (msg.obj instanceof GarbageGroup) {
                    GarbageGroup group = (GarbageGroup) msg.obj;
                    TaskExecutor.getInstance().execute(
                            new ListGrandClickTask(this, msg,
                                    group));
                    // The detail screen opens only when the group's first item is an AppTrashData
                    // whose non-empty path is an existing directory; the path, group name and
                    // invalid days are passed as extras.
                    BaseTrashData data = group.items.get(0);
                    if(data instanceof AppTrashData) {
                        AppTrashData appTrashData = (AppTrashData)data;
                        if(!appTrashData.path.isEmpty()) {
                            String path = appTrashData.path;
                            File f = new File(path);
                            if(f.isDirectory()) {
                                Intent intent = new Intent(this, GarbageDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("path", appTrashData.path);
                                bundle.putString("name", group.groupName);
                                bundle.putInt("invalid_day", appTrashData.invalidDays);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    }
                }

                break;
            case 5:
                LogUtils.log(TAG, "IGNORE_CLICK_MSG");
                Bundle b = msg.getData();
                // Fills the panel from the message bundle, clears leftover animations, makes the
                // panel visible and then plays the slide-up and fade-in.
                mIgnoreHolder.bind(b.getString("pkgName"),
                        b.getString("appName"),
                        b.getBoolean("select"));
                mIgnoreHolder.fadeView.clearAnimation();
                mIgnoreHolder.ignorePanel.setVisibility(View.VISIBLE);
                mIgnoreHolder.ignorePanelView.clearAnimation();
                mIgnoreHolder.ignorePanelView.startAnimation(mIgnorePanelUp);
                mIgnoreHolder.fadeView.startAnimation(mIgnoreFadeIn);
                break;
            case 6:
                // Cancel, ignore and uninstall each run on the TaskExecutor instead of the UI
                // thread.
                TaskExecutor.getInstance().execute(
                        new CancelTask(this, msg));
                break;
            case 7:
                TaskExecutor.getInstance().execute(
                        new IgnoreTask(this, msg));
                break;
            case 8:
                TaskExecutor.getInstance().execute(
                        new UninstallTask(this, msg));
                break;
        }
    }

    /**
     * Initialised during construction, before onCreate, so initView can attach it to the clean
     * button.
     */
    private View.OnClickListener mCleanClick = new CleanClickListener(this);


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinished() {
        LogUtils.log(TAG, "Wave Loading finished!");
        // The wave gate is now open; the transition also waits for the colour gate when the found
        // size exceeds the red threshold.
        mWaveLoadingFinished = true;
        startScanFinishedInterludeAnimation();
    }
}
