/*
 * Entry screen that decides which screen opens next and holds the launch back until upgrade and
 * idle conditions allow it. onCreate registers for upgrade events and adds a one-shot idle
 * handler; once the main queue is idle and the signature check passes, proceed either replays a
 * stored target, first dismisses a router whose earlier unbind failed, or calls routeToNextScreen.
 * routeToNextScreen picks bootstrap, main, login or agreement from the intent extras, stored auth
 * and an optional user id, and passes the choice to scheduleLaunch, which records it and runs
 * launchWhenReady now or after a delay. The flags canProceed, launchBlocked, launched and
 * idlePending, set by the idle handler and onEventMainThread, decide in launchWhenReady whether
 * that launch goes ahead.
 */
package com.xiaomi.router.module.splash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.router.R;
import com.xiaomi.router.account.bootstrap.CheckWanModeActivity;
import com.xiaomi.router.account.login.RouterLoginActivity;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.SignatureChecker;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.job.JobManager;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.main.BaseFragmentActivity;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.guideview.UserExperenceManager;
import com.xiaomi.router.toolbox.jobs.AppUpgradeCheckJob;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseFragmentActivity {
    private static final int DELAY_BOOTSTRAP_MS = 1500;
    private static final int DELAY_SHORT_MS = 100;
    public static final String KEY_AGREEMENT_STATEMENT = "agreementStatement";
    public static final String KEY_START_BOOTSTRAP = "start_bootstrap";
    private static final String KEY_USER_ID = "userId";
    /**
     * Transition codes read by startTargetActivity: 1 fades, 2 slides, and 0 or any other value
     * keeps the default animation.
     */
    private static final int TRANSITION_FADE = 1;
    private static final int TRANSITION_SLIDE = 2;
    @BindView(R.id.ad_image)
    ImageView adImage;
    @BindView(R.id.ad_layer)
    View adLayer;
    /**
     * Read once in onCreate; chooses between the login screen and the agreement screen.
     */
    boolean agreementAccepted;
    private SystemResponseData.SplashAdConfig adConfig;
    /**
     * Set true by an upgrade event that carries non-forced data or neither data nor error; lets
     * launchWhenReady pass even before the idle handler runs.
     */
    private boolean canProceed;
    /**
     * Set by a forced upgrade or an upgrade-check error; while true, launchWhenReady drops every
     * launch.
     */
    private boolean launchBlocked;
    /**
     * Becomes true on the first launch that passes the gate, so at most one target is started.
     */
    private boolean launched;
    private PendingLaunch pendingLaunch;
    @BindView(R.id.skip)
    TextView skipBtn;
    private CountDownTimer skipTimer;
    private Bundle intentExtras = new Bundle();
    /**
     * Cleared by the idle handler; while true and canProceed is false, launches are held.
     */
    private boolean idlePending = true;
    /**
     * Last target given to scheduleLaunch, kept so proceed can replay it if the gate dropped it.
     */
    private Class<?> pendingTarget;
    private Bundle pendingExtras;
    private int pendingTransition;
    private SplashUpgradeDialogView upgradeDialogView;

    /**
     * A launch request with its target, delay, extras and transition code, which
     * launchPendingLaunch passes on to scheduleLaunch.
     */
    class PendingLaunch {
        Bundle extras;
        int delayMs;
        Class<?> targetClass;
        int transitionType;

        public PendingLaunch(Class<?> cls, int i, Bundle bundle, int i2) {
            this.targetClass = cls;
            this.delayMs = i;
            this.extras = bundle;
            this.transitionType = i2;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A second copy started from the launcher icon (MAIN action with LAUNCHER category) in a
        // task that already has a root finishes at once and skips all setup.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory("android.intent.category.LAUNCHER") && "android.intent.action.MAIN".equals(action)) {
                    if (!isFinishing()) {
                        finish();
                    }
                    return;
                }
            }
        }
        if (AnalyticsUtils.isStatisticsEnabled()) {
            MobclickAgent.updateOnlineConfig(this);
            MobclickAgent.openActivityDurationTrack(false);
        }
        setContentView(R.layout.splash_activity);
        // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        getWindow().getDecorView().setSystemUiVisibility(1024);
        ButterKnife.bind(this);
        this.agreementAccepted = PreferenceUtil.getBoolean2(XMRouterApplication.sContext, KEY_AGREEMENT_STATEMENT, false);
        // Registered before the idle handler can run, so an upgrade result can gate or open the
        // launch.
        EventBus.getDefault().register(this);
        // Runs once the main queue has nothing left to do; returning false removes the handler, so
        // this happens only once. Clearing idlePending opens the gate even with no upgrade result,
        // and proceed runs only when the signature check passes.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                SplashActivity.this.idlePending = false;
                if (SignatureChecker.checkAppSignature(SplashActivity.this)) {
                    SplashActivity.this.proceed();
                }
                return false;
            }
        });
    }

    /**
     * Retry path from the network error dialog. The registration check is needed because EventBus
     * throws when the same subscriber registers twice.
     */
    private void startBackgroundJobs() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        JobManager.getInstance().submit(new AppUpgradeCheckJob(getApplicationContext()));
    }

    void routeToNextScreen() {
        Intent intent = getIntent();
        // Extras are ignored when the activity was relaunched from history (FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
        if (!(intent == null || (intent.getFlags() & 1048576) != 0 || intent.getExtras() == null)) {
            this.intentExtras.putAll(intent.getExtras());
        }
        // The bootstrap flag wins over every other case: the WAN-mode check screen opens after
        // 1500 ms with a fade and with back disabled.
        boolean z = this.intentExtras.getBoolean("start_bootstrap", false);
        String string = this.intentExtras.getString("userId");
        if (z) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_no_back", true);
            BackupLogger.logDebug("startBootstrap 进入：" + CheckWanModeActivity.class.getName());
            scheduleLaunch(CheckWanModeActivity.class, DELAY_BOOTSTRAP_MS, bundle, 1);
            return;
        }
        RouterListener.AuthInfo authInfo = RouterBridge.getInstance().getAuthInfo();
        // z2 is true when no user id was passed, or when it equals the stored auth's router name;
        // for example, userId "a" against router name "b" gives false.
        boolean z2 = true;
        if (!TextUtils.isEmpty(string)) {
            if (authInfo == null || !authInfo.getRouterName().equals(string)) {
                z2 = false;
            }
        }
        // Ready and authorised for the same account: open main, with action 12 for the offline
        // video list, action 11 with a slide when a user id was given, otherwise with no action
        // and the default transition.
        if (XMRouterApplication.appReady && authInfo != null && z2) {
            if (TextUtils.isEmpty(string)) {
                if ("com.xiaomi.router.ACTION_BROWSE_OFFLINE_VIDEO_LIST".equals(getIntent().getAction())) {
                    this.intentExtras.putInt("key_intent_action", 12);
                    scheduleLaunch(MainActivity.class, 0, this.intentExtras, 2);
                    return;
                }
                scheduleLaunch(MainActivity.class, 0, this.intentExtras, 0);
                return;
            }
            this.intentExtras.putInt("key_intent_action", 11);
            scheduleLaunch(MainActivity.class, 0, this.intentExtras, 2);
        } else if (z2) {
            tryAutoLogin();
        } else if (XMRouterApplication.appReady) {
            Bundle bundle2 = new Bundle();
            bundle2.putInt("key_intent_action", 6);
            bundle2.putBoolean("key_exit_then_login", true);
            bundle2.putString("userId", string);
            scheduleLaunch(MainActivity.class, 0, bundle2, 1);
        } else {
            if (authInfo != null) {
                Toast.makeText(this, R.string.login_account_conflict, 0).show();
            }
            TransferManager.getInstance().cancelCurrentRouterTasks();
            RouterManager.getInstance(this.currentActivity).postLogout();
            Bundle bundle3 = new Bundle();
            bundle3.putBoolean("key_no_back", true);
            bundle3.putString("key_account_name", string);
            if (this.agreementAccepted) {
                scheduleLaunch(RouterLoginActivity.class, 0, bundle3, 1);
            } else {
                scheduleLaunch(AgreementStatementActivity.class, 0, bundle3, 1);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SplashUpgradeDialogView splashUpgradeDialogView = this.upgradeDialogView;
        // When the forced-upgrade dialog is still up and the network is back on return, its error
        // tips are cleared.
        if (splashUpgradeDialogView != null && splashUpgradeDialogView.isDialogShowing() && NetworkUtils.isNetworkAvailable(this)) {
            this.upgradeDialogView.hideErrorTips();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A non-forced upgrade result may already have unregistered this subscriber; any exception
        // here is only printed.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a Xiaomi account, main opens at once with a slide and action 11 if a user id was given,
     * otherwise with a fade after 100 ms, adding action 12 for the offline-video action. Without
     * one, login is used.
     */
    private void tryAutoLogin() {
        BackupLogger.logDebug("Splash tryAutoLogin method");
        if (RouterManager.getInstance(this).getLoginManager().hasXiaomiAccount()) {
            if (!TextUtils.isEmpty(this.intentExtras.getString("userId"))) {
                this.intentExtras.putInt("key_intent_action", 11);
                scheduleLaunch(MainActivity.class, 0, this.intentExtras, 2);
                return;
            }
            if ("com.xiaomi.router.ACTION_BROWSE_OFFLINE_VIDEO_LIST".equals(getIntent().getAction())) {
                this.intentExtras.putInt("key_intent_action", 12);
            }
            scheduleLaunch(MainActivity.class, 100, this.intentExtras, 1);
            return;
        }
        goToLogin();
    }

    private void goToLogin() {
        if (this.agreementAccepted) {
            // No extras are passed on this path, unlike the account-conflict path in
            // routeToNextScreen.
            scheduleLaunch(RouterLoginActivity.class, 100, null, 1);
        } else {
            scheduleLaunch(AgreementStatementActivity.class, 100, null, 1);
        }
    }

    /**
     * The target is stored before any attempt, so a launch dropped by the gate can be replayed
     * later by proceed. A positive delay posts to a Handler on the calling thread's looper.
     */
    private void scheduleLaunch(final Class<?> cls, int i, final Bundle bundle, final int i2) {
        this.pendingTarget = cls;
        this.pendingExtras = bundle;
        this.pendingTransition = i2;
        if (i > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SplashActivity.this.launchWhenReady(cls, bundle, i2);
                }
            }, i);
        } else {
            launchWhenReady(cls, bundle, i2);
        }
    }

    private void launchWhenReady(final Class<?> cls, final Bundle bundle, final int i) {
        // Gate: nothing launched yet, no forced upgrade or error blocking, and canProceed or the
        // idle handler has already run. Otherwise the call is dropped and the stored pending
        // target waits for proceed().
        if (!this.launched && !this.launchBlocked && (this.canProceed || !this.idlePending)) {
            // Set before the experience prompt is shown, so further calls do nothing while the
            // prompt is up.
            this.launched = true;
            if (DisplayUtil.isRegion("CN")) {
                // In the CN region, the first launch of main shows the user-experience prompt
                // first; the target starts from its callback whatever the result.
                if (!UserExperenceManager.hasShownExperience() && cls == MainActivity.class) {
                    UserExperenceManager userExperenceManager = new UserExperenceManager(this);
                    userExperenceManager.show();
                    userExperenceManager.setListener(new UserExperenceManager.ExperienceCallback() {
                        @Override
                        public void onResult(boolean z) {
                            SplashActivity.this.startTargetActivity(cls, bundle, i);
                        }
                    });
                    return;
                }
            }
            startTargetActivity(cls, bundle, i);
        }
    }

    private void startTargetActivity(Class<?> cls, Bundle bundle, int i) {
        // The incoming data URI and the given extras are forwarded to the target; the splash then
        // finishes, so back does not return to it.
        Intent intent = new Intent(this, cls);
        intent.setData(getIntent().getData());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(getIntent() == null || getIntent().getData() == null)) {
            RouterLog.info8("[smarthome]{}", (Object) getIntent().getData().toString());
        }
        startActivity(intent);
        if (i == 1) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (i == 2) {
            overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppUpgradeCheckJob.UpgradeEvent upgradeEvent) {
        SystemResponseData.GrayUpgradeData upgradeData = upgradeEvent.getUpgradeData();
        if (upgradeData != null) {
            // weight 9 forces the upgrade before the app can continue
            if (upgradeData.weight == 9) {
                showForceUpgradeDialog(this, upgradeEvent.getUpgradeData());
                this.canProceed = false;
                this.launchBlocked = true;
            } else {
                this.canProceed = true;
                this.launchBlocked = false;
                try {
                    EventBus.getDefault().unregister(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (upgradeEvent.getError() != null) {
            this.canProceed = false;
            this.launchBlocked = true;
            showNetworkErrorDialog(this);
        } else {
            this.canProceed = true;
            this.launchBlocked = false;
        }
        if (this.canProceed) {
            proceed();
        }
    }

    /**
     * Reached from both the idle handler and allowing upgrade events; the launched flag keeps a
     * second call from starting another screen.
     */
    private void proceed() {
        // A target was already chosen, but the gate dropped it, so it is retried with its stored
        // extras and transition.
        if (this.pendingTarget != null) {
            launchWhenReady(this.pendingTarget, this.pendingExtras, this.pendingTransition);
        } else if (TextUtils.isEmpty(PreferenceUtil.getString3(this.currentActivity, "pref_unbind_failed_router_id", ""))) {
            routeToNextScreen();
        } else {
            // A router whose unbind failed earlier is dismissed first. The stored id is cleared
            // only on success, and routing continues either way.
            RouterApi.dismissRouter((String) null, new ApiRequest.Callback2<CoreResponseData.RouterDismissedResult>() {
                @Override
                public void onSuccess(CoreResponseData.RouterDismissedResult routerDismissedResult) {
                    PreferenceUtil.putString2(SplashActivity.this.currentActivity, "pref_unbind_failed_router_id", "");
                    SplashActivity.this.routeToNextScreen();
                }

                @Override
                public void onError(RouterError routerError) {
                    SplashActivity.this.routeToNextScreen();
                }
            });
        }
    }

    private void showForceUpgradeDialog(Context context, SystemResponseData.GrayUpgradeData grayUpgradeData) {
        this.upgradeDialogView = (SplashUpgradeDialogView) LayoutInflater.from(context).inflate(R.layout.layout_app_force_upgrade, null, false);
        // Not cancelable and ignores outside touches, so the user can only act through the
        // dialog's own bottom button, which closes the activity.
        MLAlertDialog create = new MLAlertDialog.MLAlertBuilder(context).setView(this.upgradeDialogView).setCancelable(false).setIconId(17).setTheme(R.color.transparent).create();
        create.setCanceledOnTouchOutside(false);
        this.upgradeDialogView.setListener(new SplashUpgradeDialogView.OnBottomBtnClickListener() {
            @Override
            public final void onBottomBtnClick() {
                SplashActivity.this.closeActivity();
            }
        });
        this.upgradeDialogView.showUpgrade(create, grayUpgradeData);
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Quit dismisses and finishes the activity; retry submits the upgrade check again, so a new
     * event can clear the block.
     */
    private MLAlertDialog showNetworkErrorDialog(Context context) {
        MLAlertDialog create = new MLAlertDialog.MLAlertBuilder(context).setMessage(context.getString(R.string.common_hint)).setTitle(context.getString(R.string.common_network_unavailable_please_check)).setCancelable(false).setNegativeButton(context.getString(R.string.wifi_detect_quit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                SplashActivity.this.finish();
            }
        }).setPositiveButton(context.getString(R.string.common_retry_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SplashActivity.this.startBackgroundJobs();
            }
        }).create();
        create.show();
        return create;
    }

    private void showSplashAd() {
        SystemResponseData.SplashAdConfig currentAdConfig = SplashAdManager.getInstance(this).getCurrentAdConfig();
        SplashAdManager.getInstance(this).recordShown(currentAdConfig);
        this.adConfig = currentAdConfig;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("code", currentAdConfig.trackCode);
        AnalyticsUtils.trackEventWithMap(this, "splash_ad_show", hashMap);
        this.adLayer.setVisibility(0);
        this.adImage.setImageBitmap(ImageLoader.getInstance().loadImageSync(currentAdConfig.img));
        // The skip label shows whole seconds left: a stay of 5000 ms shows 5, and onTick with 3400
        // ms remaining shows 3, because of integer division.
        this.skipBtn.setText(getString(R.string.splash_ad_skip, new Object[]{Long.valueOf(currentAdConfig.stay / 1000)}));
        this.skipTimer = new CountDownTimer(currentAdConfig.stay, 1000) {
            @Override
            public void onTick(long j) {
                SplashActivity.this.skipBtn.setText(SplashActivity.this.getString(R.string.splash_ad_skip, new Object[]{Long.valueOf(j / 1000)}));
            }

            @Override
            public void onFinish() {
                // A timer that runs out after the activity began finishing does not start another
                // screen.
                if (!SplashActivity.this.isFinishing()) {
                    SplashActivity.this.launchPendingLaunch();
                }
            }
        }.start();
    }

    @OnClick({R.id.skip})
    void onSkipClick() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("code", this.adConfig.trackCode);
        AnalyticsUtils.trackEventWithMap(this, "splash_ad_skip", hashMap);
        // Cancelled first, so the timer's onFinish cannot launch a second time after the skip.
        this.skipTimer.cancel();
        launchPendingLaunch();
    }

    /**
     * Does nothing while no pending launch is held; the stored delay is not used, since
     * scheduleLaunch gets 0.
     */
    private void launchPendingLaunch() {
        PendingLaunch pendingLaunch2 = this.pendingLaunch;
        if (pendingLaunch2 != null) {
            scheduleLaunch(pendingLaunch2.targetClass, 0, this.pendingLaunch.extras, this.pendingLaunch.transitionType);
        }
    }

    /**
     * Tells the base activity this screen does not need a router.
     */
    @Override
    public boolean requiresRouter() {
        return false;
    }

    @Override
    public boolean isImmersiveEnabled() {
        return false;
    }
}
