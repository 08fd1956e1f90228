/*
 * Hosts the main screen: a bottom bar of tabs whose fragments are created on demand and shown or
 * hidden in one container, plus the flows for binding, inviting and switching routers. onCreate
 * binds views, builds the tab table and shows the cached router list or waits for loadRouterList.
 * Once routers are known, initAfterRouterReady starts polling, the stats timer, the sync service
 * and upgrade checks, then handleIntent acts on the launch intent. Dialog results arrive in
 * onResult and child activity results in onActivityResult; both share the hasRouters flag and the
 * pending bind fields.
 */
package com.xiaomi.router.main;

import android.view.Gravity;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.router.R;
import com.xiaomi.router.account.bind.BindConfirmActivity;
import com.xiaomi.router.account.bind.BindConstants;
import com.xiaomi.router.account.bind.BindExecutor;
import com.xiaomi.router.account.bind.CheckMiwifiView;
import com.xiaomi.router.account.bind.MiwifiInfo;
import com.xiaomi.router.account.bootstrap.BootstrapLauncher;
import com.xiaomi.router.account.bootstrap.BootstrapStartView;
import com.xiaomi.router.account.bootstrap.SettingBackupManager;
import com.xiaomi.router.account.invitation.InvitationCallback;
import com.xiaomi.router.account.invitation.InvitationManager;
import com.xiaomi.router.account.invitation.ProcessInvitationView;
import com.xiaomi.router.account.login.LoginConstants;
import com.xiaomi.router.account.login.RouterLoginActivity;
import com.xiaomi.router.account.migrate.MigrateHelper;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.client.ClientFragment;
import com.xiaomi.router.client.detail.DeviceModelManager;
import com.xiaomi.router.client.quicklink.QuickLinkSearchView;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.RouterListener.AuthInfo;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.model.device.DeviceMacResponse;
import com.xiaomi.router.common.api.model.message.DialogTipMessageResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.api.util.api.MessageApi;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.api.util.api.SystemApi;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.api.util.api.XunleiApi;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.application.BadgeHelper;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.RouterModels;
import com.xiaomi.router.common.application.SignatureChecker;
import com.xiaomi.router.common.application.UsbEvent;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.stat.StatLogUploader;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.DeviceIdUtils;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.LocationUtil;
import com.xiaomi.router.common.util.Poller;
import com.xiaomi.router.common.util.PreferencesStore;
import com.xiaomi.router.common.util.MiuiUtils;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.StatusBarUtil;
import com.xiaomi.router.common.util.HandlerTimer;
import com.xiaomi.router.common.util.RouterStatusCache;
import com.xiaomi.router.common.util.VersionUtils;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.util.dialog.PermissionCallback;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.actionbaredit.EditorProvider;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.dialog.CenterDialog;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.popupwindow.ListPopupHelper;
import com.xiaomi.router.db.VideoDao;
import com.xiaomi.router.device.DevicesFragment;
import com.xiaomi.router.device.DevicesFragmentV4;
import com.xiaomi.router.download.service.TaskSyncService;
import com.xiaomi.router.file.FileActivity;
import com.xiaomi.router.file.FileFragment;
import com.xiaomi.router.file.FileFragmentV3;
import com.xiaomi.router.file.mediafilepicker.FileUtils;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.module.autoswitch.AutoSwitchHelper;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.badge.BadgeEvent;
import com.xiaomi.router.module.badge.BadgeManager;
import com.xiaomi.router.module.guideview.NewFeatureSwitchActivity;
import com.xiaomi.router.module.localnotifcation.NotificationHelper;
import com.xiaomi.router.module.mesh.meshwifi.MeshInitializationActivity;
import com.xiaomi.router.module.mesh.view.CheckMeshDialogView;
import com.xiaomi.router.module.minet.MiNETConnectActivity;
import com.xiaomi.router.module.minet.MinetStatusManager;
import com.xiaomi.router.module.parentcontrol.ParentControlManager;
import com.xiaomi.router.module.promote.PromoteManager;
import com.xiaomi.router.module.push.PushManager;
import com.xiaomi.router.module.reminder.BaseReminder;
import com.xiaomi.router.module.reminder.DeviceListErrorReminder;
import com.xiaomi.router.module.reminder.ReminderManager;
import com.xiaomi.router.module.splash.SplashActivity;
import com.xiaomi.router.module.splash.SplashUpgradeDialogView;
import com.xiaomi.router.module.upgrade.UpgradeCheckHelper;
import com.xiaomi.router.module.wpsconnect.WPSConnectActivity;
import com.xiaomi.router.setting.SettingFragmentV4;
import com.xiaomi.router.toolbox.ToolCache;
import com.xiaomi.router.toolbox.ToolManager;
import com.xiaomi.router.toolbox.ToolsFragment;
import com.xiaomi.router.toolbox.jobs.AppUpgradeCheckJob;
import com.xiaomi.router.toolbox.tools.accesscontrol.BlockedRecordManager;
import com.xiaomi.router.toolbox.tools.updateassistant.UpdateAssistantActivity;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.io.FileReader;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as ClientFragment's listener through onTabSelected and onRefreshRequested, as the
 * EditorProvider through getEditor, and as the result listener of every CenterDialog it opens
 * through onResult.
 */
public class MainActivity extends BaseFragmentActivity implements ClientFragment.Listener, EditorProvider, CenterDialog.ResultListener {

    /**
     * Set in onCreate and used as the context for dialogs built inside callbacks; onDestroy clears
     * it unless the activity is restarting itself or never finished setup because routerLost was
     * set.
     */
    public static MainActivity instance;

    /**
     * Read by intent action 9 to pick the tab to open and the bundle to pass to it.
     */
    public static final String EXTRA_TAB_ID = "extra_tab_id";
    public static final String EXTRA_DATA = "extra_data";
    /**
     * Tab ids double as indexes into tabs; index 5 is never filled and TAB_FILE_DOWNLOAD's slot is
     * set to null, so both stay null.
     */
    public static final int TAB_CLIENT = 0;
    public static final int TAB_FILE = 1;
    public static final int TAB_FILE_DOWNLOAD = 2;
    public static final int TAB_TOOLS = 3;
    public static final int TAB_SETTING = 4;
    public static final int TAB_DEVICES = 6;
    public static final int TAB_DEVICES_LEGACY = 7;
    /**
     * Request code for the system location settings screen; its return is handled in
     * onActivityResult, which retries the Wi-Fi check.
     */
    private static final int REQUEST_LOCATION_SETTINGS = 101;
    /**
     * Status poll period in milliseconds: 30000 ms is 30 seconds.
     */
    private static final int STATUS_POLL_INTERVAL = 30000;

    /**
     * Filled by the generated view binder during ButterKnife.bind in onCreate, and nulled again
     * when the binder is unbound.
     */
    @BindView(R.id.main_bottom_bar)
    LinearLayout mBottomBar;
    @BindView(R.id.main_client)
    LinearLayout mMainClient;
    @BindView(R.id.main_file)
    LinearLayout mMainFile;
    @BindView(R.id.main_tools)
    LinearLayout mMainTools;
    @BindView(R.id.main_setting)
    LinearLayout mMainSetting;
    @BindView(R.id.main_devices)
    LinearLayout mMainDevices;


    /**
     * Each icon is paired with its tab view in a TabHolder; switchTab clears the icon's selected
     * state together with its tab, and onEventMainThread(BadgeEvent) draws badges on it.
     */
    @BindView(R.id.main_client_icon)
    ImageView mMainClientIcon;
    @BindView(R.id.main_devices_icon)
    ImageView mMainDevicesIcon;
    @BindView(R.id.main_file_icon)
    ImageView mMainFileIcon;
    @BindView(R.id.main_tools_icon)
    ImageView mMainToolsIcon;
    @BindView(R.id.main_setting_icon)
    ImageView mMainSettingIcon;

    @BindView(R.id.remote_download_action_bar)
    ActionBarEditTop mCommonEditActionBar;
    @BindView(R.id.action_bar_menu)
    ActionBarEditBottomMenu mCommonEditActionMenu;
    /**
     * Built in onCreate from the bound action bar and bottom menu and handed to fragments through
     * getEditor.
     */
    public ActionBarEditController editActionBarHelper;

    @BindView(R.id.main_loading_content)
    View mLoadingView;

    /**
     * Eight slots so the highest id, TAB_DEVICES_LEGACY at 7, fits; slots without a holder stay
     * null and every loop over the array checks for that.
     */
    public TabHolder[] tabs = new TabHolder[8];
    /**
     * Starts at -1 so the first showClientFragment call is not skipped by its equal-to-current
     * check.
     */
    private int currentTab = -1;
    private FragmentManager fragmentManager;
    private LazyPermissionFragment currentFragment;

    /**
     * These three views are non-null only while their dialog is open; onResult clears them by
     * result code 504, 503 and 505, and dismissDialogs closes whichever is still set.
     */
    private BootstrapStartView bootstrapView;
    private ProcessInvitationView processInvitationView;
    /**
     * A non-null checkMiwifiView also blocks the automatic bootstrap and bind popups and a second
     * Wi-Fi check dialog.
     */
    private CheckMiwifiView checkMiwifiView;
    /**
     * Created in initAfterRouterReady, paused in onPause and resumed in refreshOnResume.
     */
    private Poller statusPoller;
    /**
     * Created together with initCallback in initRouterCallbacks; refreshOnResume runs its check
     * and onPause and showCheckWifiDialog cancel it.
     */
    private RouterInitializer upgradeChecker;
    private RouterInitializer.InitCallback initCallback;
    /**
     * Gates refreshOnResume and ensures initAfterRouterReady runs at most once through the paths
     * that check it before setting it.
     */
    private boolean hasRouters;
    /**
     * Set just before a self-restart so onDestroy keeps the static instance and the reminder
     * receiver in place.
     */
    private boolean restarting = false;
    /**
     * Stays false until notifications are found enabled; after that onResume stops checking.
     */
    private boolean notificationOpened;
    private ReceiverRegistrar backgroundSyncHelper;
    private HandlerTimer statsTimer;
    /**
     * Guards the MiNET status and enable requests so repeated taps cannot start a second request
     * while one is pending.
     */
    boolean minetEnabling = false;

    private LoginConstants.Country pendingCountry;
    /**
     * Filled from a 505 dialog result and consumed by onBindRouterChanged: the ip path uses
     * pendingBindRouterIp, the credentials path uses the user ip and password, and resetBindState
     * or resetCredentialBindState clears each set.
     */
    private String countryCode;
    private boolean pendingBindByIp;
    private String pendingBindRouterIp;
    private boolean pendingBindByCredentials;
    private String pendingBindUserIp;
    private String pendingBindPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base activity reports the router lost, no views, tabs or subscriptions are set
        // up; onDestroy checks the same flag before tearing them down.
        if (routerLost) {
            return;
        }
        instance = this;
        // The signature check runs before anything else is built so the rest of setup follows it.
        SignatureChecker.checkAppSignature(instance);
        setContentView(R.layout.main_activity);
        // Binding must precede the TabHolder constructors below, because each holder captures the
        // bound tab and icon views.
        ButterKnife.bind(this);
        // Registers the @Subscribe methods at the bottom of the class; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        // 初始化 tab
        tabs[TAB_CLIENT] = new TabHolder(ClientFragment.class, mMainClient, mMainClientIcon);
        boolean hasCachedRouters = false;
        tabs[TAB_FILE] = new TabHolder(FileFragmentV3.class, mMainFile, mMainFileIcon);
        // The download tab has no holder because switchTab sends both file ids to FileActivity
        // before it would index the array.
        tabs[TAB_FILE_DOWNLOAD] = null;
        tabs[TAB_TOOLS] = new TabHolder(ToolsFragment.class, mMainTools, mMainToolsIcon);
        tabs[TAB_DEVICES] = new TabHolder(DevicesFragmentV4.class, mMainDevices, mMainDevicesIcon);
        // The legacy devices holder shares the devices tab and icon views; switchTab picks it
        // instead of TAB_DEVICES when the router is in relay mode.
        tabs[TAB_DEVICES_LEGACY] = new TabHolder(DevicesFragment.class, mMainDevices, mMainDevicesIcon);
        tabs[TAB_SETTING] = new TabHolder(SettingFragmentV4.class, mMainSetting, mMainSettingIcon);
        fragmentManager = getSupportFragmentManager();
        editActionBarHelper = new ActionBarEditController(mCommonEditActionBar, mCommonEditActionMenu);
        StatusBarUtil.adjustForStatusBar(this, mCommonEditActionBar);
        PushManager.init(XMRouterApplication.sContext);
        ReminderManager.getInstance().registerReceiver();
        RouterLog.info("MainActivity set isLogin true");
        // Marks the app as ready once the main screen exists; logoutAndRedirect sets it back to
        // false.
        XMRouterApplication.appReady = true;
        reservedInit();

        // Marks the client tab selected before any fragment is shown, so the bar matches the
        // default tab while loading.
        tabs[TAB_CLIENT].tabView.setSelected(true);
        List<CoreResponseData.RouterInfo> cachedRouters = RouterBridge.getInstance().getRouterList();
        // With no routers in memory, the loading view is shown and the list persisted under
        // pref_last_router_list is pushed to RouterManager to fill the screen sooner; with none
        // persisted either, the bridge is told nothing is bound.
        if (cachedRouters == null || cachedRouters.isEmpty()) {
            mLoadingView.setVisibility(View.VISIBLE);
            List routerList = (List) PreferenceUtil.getObject(currentActivity, "pref_last_router_list");
            if (routerList != null && !routerList.isEmpty()) {//使用缓存加快router列表显示的加载速度
                RouterManager.getInstance(currentActivity).notifyRouterList(routerList);
            } else {
                BackupLogger.logDebug("MainActivity onCreate cache routerList is empty, set bind noting true");
                RouterBridge.getInstance().setBindNothing(true);
            }
        } else {
            // With routers already in memory the screen is ready at once: hasRouters is set before
            // initAfterRouterReady so loadRouterList's success path does not run the setup a
            // second time.
            hasRouters = true;
            initAfterRouterReady();
            showClientFragment();
            hasCachedRouters = true;
        }

        // 无论是否有缓存，都从服务器刷新路由器列表
        loadRouterList(hasCachedRouters);
    }

    /**
     * Fetches pop-up messages for the signed-in user and shows only the first as a dialog; with no
     * auth info the user id is sent as an empty string.
     */
    private void fetchDialogMessage() {
        AuthInfo authInfo = RouterBridge.getInstance().getAuthInfo();
        final String userID = authInfo != null ? authInfo.getUserId() : "";
        RouterLog.warn("userID,{}", userID);
        MessageApi.getDialogTipMessages(userID, DisplayUtil.getDeviceId(), new ApiRequest.Callback<DialogTipMessageResponseData>() {
            @Override
            public void onSuccess(DialogTipMessageResponseData response) {
                // Null responses and empty lists both end without a dialog.
                if (response == null || response.data == null) {
                    RouterLog.info("getDialogMessage error data is NULL");
                    return;
                }
                final List<DialogTipMessageResponseData.Data> data = response.data;
                if (data == null || data.isEmpty()) {
                    return;
                }
                // The dialog cannot be cancelled, so the only way out is the acknowledge button,
                // which also reports the first message as read.
                new MLAlertDialog.MLAlertBuilder(MainActivity.this).setTitle(data.get(0).title)
                        .setMessage(Html.fromHtml(data.get(0).content))
                        .setPositiveButton(R.string.common_know_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                reportDialogKnown(userID, data.get(0).messageId);
                                dialog.dismiss();
                            }
                        }).setCancelable(false).show();
            }

            @Override
            public void onError(RouterError error) {
                RouterLog.warn("getDialogMessage error,{}", error.toString());
            }
        });
    }

    /**
     * Null ids are replaced with empty strings before the request; the result is only logged.
     */
    private void reportDialogKnown(String userId, String messageId) {
        messageId = messageId == null ? "" : messageId;
        userId = userId == null ? "" : userId;
        MessageApi.markMessageRead(userId, messageId, new ApiRequest.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                RouterLog.info("knowDialogMessage success");
            }

            @Override
            public void onError(RouterError error) {
                RouterLog.warn("knowDialogMessage error,{}", error.toString());
            }
        });
    }

    /**
     * Requests the router list from the server and picks the screen state from the answer;
     * callbacks that arrive after the activity is destroyed or finishing do nothing.
     */
    private void loadRouterList(final boolean hasCachedRouters) {
        RouterApi.getRouterList(new ApiRequest.Callback<CoreResponseData.RouterListResult>() {
            @Override
            public void onSuccess(CoreResponseData.RouterListResult result) {
                if (wasDestroyed() || isFinishing()) {
                    return;
                }
                // A successful answer clears any error flag left by an earlier failed load.
                if (RouterBridge.getInstance().isGetAdminRouterListApiError()) {
                    RouterBridge.getInstance().setGetAdminRouterListApiError(false);
                }
                // With at least one router, the loading view is hidden and initAfterRouterReady
                // runs only if the screen did not already start from cache, then refreshOnResume
                // starts the per-router refreshes.
                if (result.routerList != null && result.routerList.size() > 0) {
                    mLoadingView.setVisibility(View.GONE);
                    fetchDialogMessage();
                    if (!hasRouters) {
                        initAfterRouterReady();
                        hasRouters = true;
                    }
                    showClientFragment();
                    refreshOnResume();
                } else {
                    showClientFragment();
                    checkInvitations();
                }
            }

            @Override
            public void onError(RouterError error) {
                BackupLogger.logError("MainActivity getAdminRouterList onFailure: " + error.name());
                if (wasDestroyed() || isFinishing()) {
                    return;
                }
                // On failure the loading view is hidden and the dialog messages are still fetched,
                // so the screen is usable with whatever list is in memory.
                mLoadingView.setVisibility(View.GONE);
                fetchDialogMessage();
                List<CoreResponseData.RouterInfo> routers = RouterBridge.getInstance().getRouterList();
                // 没有任何路由器缓存时提示加载失败
                if (routers == null || routers.isEmpty()) {
                    UiHelper.showToastRes(R.string.common_get_admin_router_list_fail);
                    // Only these two error kinds raise the device-list-error reminder; other
                    // errors stop after the toast.
                    if (error == RouterError.ROUTER_MANAGER_UNEXPECTED_RESPONSE
                            || error == RouterError.ROUTER_MANAGER_ENGINE_EXCEPTION) {
                        // The bridge's API error flag is set only when the screen did not start
                        // from a cached list; the next successful load clears it.
                        if (!hasCachedRouters) {
                            RouterBridge.getInstance().setGetAdminRouterListApiError(true);
                        }
                        RouterBridge.getInstance().setBindNothing(false);
                        ReminderManager.getInstance();
                        ReminderManager.postReminderType(BaseReminder.Type.DEVICE_LIST_ERROR);
                        ReminderManager.getInstance();
                        ReminderManager.postReminder(new DeviceListErrorReminder());
                    }
                }
                showClientFragment();
                // A pending gray upgrade is offered after a failed load too, since the success
                // path reaches it only through refreshOnResume.
                if (hasGrayUpgrade) {
                    showGrayUpgrade(MainActivity.this, grayUpgradeData);
                }
            }
        });
    }

    /**
     * One-time setup once a router list exists: MAC report, status polling, init callbacks,
     * flushing work queued on the application, launch intent handling, stats upload, the sync
     * service and the upgrade, rating and device info reports.
     */
    private void initAfterRouterReady() {
        reportMac(this);
        // The poller fires getDeviceStatusList every STATUS_POLL_INTERVAL; the response content is
        // not used here, each callback only schedules the next poll.
        statusPoller = new Poller(this, false);
        statusPoller.start(new Poller.PollCallback() {
            @Override
            public void onPoll(final Handler a) {
                RouterApi.getDeviceStatusList(new ApiRequest.Callback<CoreResponseData.RouterStatusResult>() {
                    @Override
                    public void onSuccess(CoreResponseData.RouterStatusResult result) {
                        // isCurrent rejects callbacks from a round that the poller no longer
                        // tracks, so a late answer cannot schedule a duplicate chain.
                        if (!statusPoller.isCurrent(a)) {
                            return;
                        }
                        statusPoller.scheduleNext(a);
                    }

                    @Override
                    public void onError(RouterError error) {
                        if (!statusPoller.isCurrent(a)) {
                            return;
                        }
                        statusPoller.scheduleNext(a);
                    }
                });
            }
        }, STATUS_POLL_INTERVAL);

        // Must run before the first refreshOnResume that uses upgradeChecker; until then
        // refreshOnResume skips the init check because upgradeChecker is null.
        initRouterCallbacks();

        // The ensureLogin call is made only when the server locale is CN.
        if (RouterConstants.getServerLocale() == RouterConstants.ServerLocale.CN) {
            XunleiApi.ensureLogin(this, RouterBridge.getInstance());
        }
        XMRouterApplication.pushManager.flushPending();
        XMRouterApplication.localNotificationManager.flushPending();
        // Tasks queued on the application before routers were ready run now, then the list is
        // cleared so none runs twice.
        for (Runnable task : XMRouterApplication.pendingTasks) {
            task.run();
        }
        XMRouterApplication.pendingTasks.clear();
        DeviceModelManager.getInstance().reset();
        PromoteManager.getInstance().clearCache();
        UpgradeCheckHelper.getInstance().markChecked();

        // Handling the launch intent here lets actions that need a current router, such as
        // switching tabs or routers, run after setup; the intent is marked cleared afterwards.
        handleIntent();

        // 定时上传统计
        statsTimer = new HandlerTimer(new Handler());
        statsTimer.scheduleTask(new StatsTimerTask(getApplicationContext()), 20000L, 3600000L);
        HashMap<String, String> dimens = new HashMap<>();
        dimens.put("type", RouterBridge.getInstance().getRouter().routerModel);
        AnalyticsUtils.trackEventWithMap(this, "router_manager", dimens);

        // start task sync service.
        Intent taskSyncService = new Intent(this, TaskSyncService.class);
        // re_login is passed as false for this start.
        taskSyncService.putExtra("re_login", false);
        // From Android O a background start must be a foreground service, so it is started that
        // way only when DisplayUtil allows it; otherwise the start is skipped and logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (DisplayUtil.canStartForegroundService()) {
                RouterLog.info("MainActivity startForegroundService");
                startForegroundService(taskSyncService);
            } else {
                BackupLogger.logError("MainActivity did not start TaskSyncService, should be use WorkManager");
            }
        } else {
            RouterLog.info("main startService");
            startService(taskSyncService);
        }

        checkUpgrade();
        showRatingDialog();
        reserved();
        reportDeviceInfo();
        // The receiver registrar is created only on Android O and later, which is why onDestroy
        // checks it for null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            backgroundSyncHelper = new ReceiverRegistrar(this);
            backgroundSyncHelper.registerReceivers();
        }
    }

    /**
     * Called when no router is bound: hides the loading view and shows the first guest invitation
     * if any, otherwise starts the add-router flow; a failed fetch goes straight to adding a
     * router.
     */
    private void checkInvitations() {
        InvitationManager.getInstance().fetchGuestInvitations(new InvitationCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                mLoadingView.setVisibility(View.GONE);
                if (InvitationManager.getInstance().getGuestInvitations().size() > 0) {
                    showInvitation((CoreResponseData.GuestInvitation) InvitationManager.getInstance()
                            .getGuestInvitations().get(0));
                } else {
                    checkLocationAndAdd();
                }
            }

            @Override
            public void onError(RouterError e) {
                mLoadingView.setVisibility(View.GONE);
                checkLocationAndAdd();
            }
        });
    }

    /**
     * Stores the router-reported MAC for this phone under MAC_ADDRESS in the WiFiUtil store; it
     * runs only on Android M and later and only when connected locally, and errors are ignored.
     */
    public static void reportMac(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && RouterBridge.getInstance().isLocal()) {
            DeviceApi.getDeviceMac(new ApiRequest.Callback<DeviceMacResponse>() {
                @Override
                public void onSuccess(DeviceMacResponse response) {
                    PreferencesStore preferencesStore = new PreferencesStore(context, "WiFiUtil");
                    preferencesStore.putString("MAC_ADDRESS", response.mac);
                }

                @Override
                public void onError(RouterError e) {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Daily usage reports are sent on every resume; the second carries the app version code.
        StatLogUploader.reportDaily(false, "gel_use_app", 1);
        StatLogUploader.reportDaily(true, "gel_use_2.0", VersionUtils.getVersionCode(this));
        // Reading the notification setting can throw, so failures are only logged and the check
        // repeats on the next resume.
        if (!notificationOpened) {
            try {
                notificationOpened = NotificationHelper.areNotificationsEnabled(instance);
                RouterLog.info("isNotification : " + notificationOpened);
                AnalyticsUtils.trackEventWithProps(instance, "notification_open", "reason", String.valueOf(notificationOpened));
            } catch (Exception e) {
                RouterLog.logException(e);
            }
        }
        // Runs after the checks above so the per-router refreshes happen on every return to the
        // screen.
        refreshOnResume();
    }

    /**
     * Per-router refreshes run each time the screen resumes or a router is added; it does nothing
     * until hasRouters is set.
     */
    private void refreshOnResume() {
        if (!hasRouters) {
            return;
        }
        // The router init check calls back into initCallback, which can open the bootstrap or bind
        // dialogs.
        if (upgradeChecker != null) {
            upgradeChecker.checkRouterInit(this, initCallback);
        }
        if (statusPoller != null) {
            statusPoller.resume();
        }
        FileFragment.refreshStorage();

        BadgeManager.getInstance().fetchNotices();
        UpgradeCheckHelper.getInstance().checkUpdate(false);
        SettingBackupManager.getInstance().refresh(false);
        // The gray upgrade offer is re-checked on every refresh; showGrayUpgrade itself skips
        // versions already dismissed.
        if (hasGrayUpgrade) {
            showGrayUpgrade(this, grayUpgradeData);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the init check and pauses polling while the screen is hidden; refreshOnResume
        // restarts both.
        if (upgradeChecker != null) {
            upgradeChecker.cancel();
        }
        if (statusPoller != null) {
            statusPoller.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Receivers, the stats timer and the event subscription are released before the routerLost
        // check, so they are released on every path.
        if (backgroundSyncHelper != null) {
            backgroundSyncHelper.unregisterReceivers();
        }
        if (statsTimer != null) {
            statsTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
        if (routerLost) {
            return;
        }
        BadgeManager.getInstance().stop();
        // A self-restart keeps the reminder receiver and the static instance, which the
        // replacement activity relies on.
        if (restarting) {
            return;
        }
        ReminderManager.getInstance().unregisterReceiver();
        MainActivity.instance = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        RouterLog.info("MainActivity onNewIntent");
        // setIntent makes getIntent return the new intent, which handleIntent reads.
        setIntent(intent);
        handleIntent();
    }

    /**
     * Dispatches on the key_intent_action extra of the current intent; 0 and unknown codes go to
     * DeepLinkHandler, and once handled the intent is marked cleared so later calls ignore it.
     */
    private void handleIntent() {
        // The storage status refresh happens on every call, before the cleared check.
        if (RouterBridge.getInstance().getRouter().isSupportStorage()) {
            RouterStatusCache.getInstance().fetchStatus(null, null);
        }
        Intent intent = getIntent();
        // An already-handled intent stops here, for example when initAfterRouterReady calls this
        // again after onNewIntent did.
        if (intent.getBooleanExtra("key_intent_cleared", false)) {
            return;
        }
        // A toast resource id of 0 means no message.
        int showMsgId = intent.getIntExtra("key_show_toast_id", 0);
        if (showMsgId != 0) {
            Toast.makeText(this, showMsgId, Toast.LENGTH_SHORT).show();
        }
        // 关闭可能仍在显示的引导、绑定和邀请对话框
        dismissDialogs();

        final int intentAction = intent.getIntExtra("key_intent_action", 0/*NO_ACTION*/);
        // Switches to the router named by key_router_id and refreshes the client tab.
        if (intentAction == 1) {//需要切换路由器
            String routerId = intent.getStringExtra("key_router_id");
            switchRouterById(routerId);
        } else if (intentAction == 16) {
            String url = intent.getStringExtra("key_tencent_jiasu_url");
            startJiasu(url);
        } else if (intentAction == 2) {// 有路由器被添加
            if (intent.hasExtra("result_router_id")
                    && intent.hasExtra("result_router_name")) {
                onRouterAdded(intent.getStringExtra("result_router_id"),
                        intent.getStringExtra("result_router_name"), true);
            }
        } else if (intentAction == 3) {// 刷新路由器页
            refreshClientTab();
        } else if (intentAction == 4) {
            // The restarting flag is set before finish so onDestroy of this instance keeps shared
            // state for the new one.
            boolean restart = intent.getBooleanExtra("key_restart", false);
            if (restart) {
                restarting = true;
                finish();
                BackupLogger.logDebug("MainActivity receive restart action");
                startActivity(new Intent(this, MainActivity.class));
            }
        } else if (intentAction == 5) {
            // With key_exit set, services and the current router are cleared and the process ends
            // with System.exit; without it, the client tab is shown instead.
            boolean exit = intent.getBooleanExtra("key_exit", false);
            if (exit) {
                clearAppState();
                RouterBridge.getInstance().clearCurrentRouter();
                ReminderManager.getInstance().stopRouterStatusPolling();
                XMRouterApplication.userAgreed = false;
                finish();
                try {
                    ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(getPackageName());
                } catch (SecurityException e) {
                    RouterLog.warn("Exception-Security,{}", e.getMessage());
                }
                System.exit(0);
            } else {
                showClientFragment();
            }
        } else if (intentAction == 6) {
            // The logout and login redirect run only when both key_exit_then_login and a userId
            // extra are present.
            boolean exit = intent.getBooleanExtra("key_exit_then_login", false);
            if (exit) {
                if (intent.hasExtra("userId")) {
                    RouterManager.getInstance(this).logout();
                    clearAppState();
                    PushManager.unregister(XMRouterApplication.sContext);
                    SettingBackupManager.getInstance().clear();
                    finish();

                    Intent toLoginIntent = new Intent(this, RouterLoginActivity.class);
                    startActivity(toLoginIntent);
                }
            }
        } else if (intentAction == 7) {
            // Passes the router id to handleLackOfPermission, which switches to another online
            // router or logs out.
            String routerId = intent.getStringExtra("key_lack_of_permission");
            if (routerId != null) {
                handleLackOfPermission(routerId);
            }
        } else if (intentAction == 8) {
            boolean isExceptionException = intent.getBooleanExtra("key_account_exception", false);
            // Shows a toast that depends on key_account_change, then logs out, including from
            // RouterManager since false is passed.
            if (isExceptionException) {
                boolean accountChange = intent.getBooleanExtra("key_account_change", false);
                if (accountChange) {
                    UiHelper.showToastRes(R.string.main_handle_account_change);
                } else {
                    Toast.makeText(this, R.string.main_handle_account_exception, Toast.LENGTH_SHORT).show();
                }
                logoutAndRedirect(false);
            }
        } else if (intentAction == 9) {
            // Defaults to the client tab when no tab id is given.
            int tabId = intent.getIntExtra(EXTRA_TAB_ID, TAB_CLIENT);
            Bundle data = intent.getBundleExtra(EXTRA_DATA);
            switchTab(tabId, data);
        } else if (intentAction == 11) {
            String routerId = intent.getStringExtra("routerId");
            int type = intent.getIntExtra("type", -1);
            String userId = intent.getStringExtra("userId");
            // All three of userId, routerId and type must be present; missing any sends the intent
            // to DeepLinkHandler.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(routerId) && type != -1) {
                // When the target router is not current and switching to it fails, DeepLinkHandler
                // takes over; when it is already current or the switch works, the type picks the
                // tab.
                if (!routerId.equals(RouterBridge.getInstance().getRouter().routerPrivateId) && !trySwitchRouter(routerId, true)) {
                    // 自动切换失败
                    DeepLinkHandler.handleIntent(this, intent);
                } else {
                    Bundle bundle = new Bundle();
                    // Type maps to tab: 0 file, 1 tools, 2 downloads with show_tab 1, 3 downloads
                    // with show_tab 2, 4 client, 5 downloads with show_tab 0, 6 devices; for
                    // example type 3 opens FileActivity with show_tab 2 and FILE_TAB set to
                    // download.
                    if (type == 0) {
                        switchTab(TAB_FILE, bundle);
                    } else if (type == 1) {
                        switchTab(TAB_TOOLS, bundle);
                    } else if (type == 2) {
                        bundle.putInt("show_tab", 1);
                        switchTab(TAB_FILE_DOWNLOAD, bundle);
                    } else if (type == 3) {
                        bundle.putInt("show_tab", 2);
                        switchTab(TAB_FILE_DOWNLOAD, bundle);
                    } else if (type == 4) {
                        switchTab(TAB_CLIENT, bundle);
                    } else if (type == 5) {
                        bundle.putInt("show_tab", 0);
                        switchTab(TAB_FILE_DOWNLOAD, bundle);
                    } else if (type == 6) {
                        switchTab(TAB_DEVICES, bundle);
                    } else {
                        DeepLinkHandler.handleIntent(this, intent);
                    }
                }
            } else {
                // userId, routerId, type 有缺失
                DeepLinkHandler.handleIntent(this, intent);
            }
        } else if (intentAction == 12) {
            String routerId = intent.getStringExtra("routerId");
            String source = intent.getStringExtra("source");
            // Without a router id, the first video record for the given source supplies one; with
            // neither, the download tab opens for the current router.
            if (TextUtils.isEmpty(routerId) && !TextUtils.isEmpty(source)) {
                List records = VideoDao.getVideosBySource(getApplicationContext(), source);
                if (records != null && !records.isEmpty()) {
                    routerId = ((VideoDao.VideoRecord) records.get(0)).routerId;
                }
            }
            // A switch is tried only for a different router; whether it succeeds or not, the
            // download tab opens with show_tab 1.
            if (!TextUtils.isEmpty(routerId) && !routerId.equals(RouterBridge.getInstance().getRouter().routerPrivateId)) {
                trySwitchRouter(routerId, true);
            }
            Bundle bundle = new Bundle();
            bundle.putInt("show_tab", 1);
            switchTab(TAB_FILE_DOWNLOAD, bundle);
        } else if (intentAction == 10) {
            // Opens the activity named by target_activity and passes every extra of this intent on
            // to it; an unknown class name is only logged.
            String targetClassName = intent.getStringExtra("target_activity");
            if (!TextUtils.isEmpty(targetClassName)) {
                try {
                    Class targetActivityClass = Class.forName(targetClassName);
                    Intent targetIntent = new Intent(this, targetActivityClass);
                    targetIntent.putExtras(intent);
                    startActivity(targetIntent);
                } catch (ClassNotFoundException e) {
                    RouterLog.warn("Class not found: " + targetClassName);
                }
            }
        } else if (intentAction == 13) {
            refreshClientTab();
            // The invitation comes from the guest_invitation extra after the client tab is
            // refreshed.
            showInvitation((CoreResponseData.GuestInvitation) intent.getSerializableExtra("guest_invitation"));
        } else if (intentAction == 15) {
            showDevicesFragment();
        } else {
            DeepLinkHandler.handleIntent(this, intent);
        }
        // The flag is written to the same intent object getIntent returns, so the check at the top
        // stops it being handled twice.
        intent.putExtra("key_intent_cleared", true);
    }

    /**
     * Switches to the tools tab first, then opens a web page whose query carries the code, openid
     * and test parameters from the given url plus the gateway ip, falling back to the router's ip,
     * and the router id.
     */
    private void startJiasu(String url) {
        switchTab(TAB_TOOLS, null);
        try {
            String code = DisplayUtil.getQueryParam(url, "code");
            String openId = DisplayUtil.getQueryParam(url, "openid");
            String ip = WifiUtil.getGatewayIp(XMRouterApplication.sContext);
            if (TextUtils.isEmpty(ip)) {
                ip = RouterBridge.getInstance().getRouter().ip;
            }
            String test = DisplayUtil.getQueryParam(url, "test");
            String finalUrl = "http://s.router.example/dist/qq_jiasu/index.html"
                    .concat("?code=".concat(code).concat("&openid=").concat(openId)).concat("&ip=").concat(ip)
                    .concat("&from=router").concat("&test=").concat(test).concat("&gatewayIp=").concat(ip)
                    .concat("&deviceID=").concat(RouterBridge.getInstance().getRouter().routerPrivateId);
            CommonWebActivity.start(this, finalUrl);
        } catch (Exception e) {
            RouterLog.error("startJiasu err ,{}", e.toString());
        }
    }

    /**
     * Each view is closed through its own method; the fields are cleared later when the dialogs
     * report back in onResult.
     */
    private void dismissDialogs() {
        if (bootstrapView != null) {
            bootstrapView.cancel();
        }
        if (checkMiwifiView != null) {
            checkMiwifiView.cancelAndFinish();
        }
        if (processInvitationView != null) {
            processInvitationView.dismissDialog();
        }
    }

    private void switchRouterById(String routerId) {
        switchRouter(routerId, true);
    }

    /**
     * Unlike trySwitchRouter, this also refreshes the client tab before switching; the result
     * tells whether the bridge accepted the id.
     */
    private boolean switchRouter(String routerId, boolean showToast) {
        refreshClientTab();
        if (RouterBridge.getInstance().switchRouterById(routerId, showToast)) {
            onRouterSwitched();
            return true;
        }
        return false;
    }

    /**
     * Public form without the client tab refresh, used by deep link handling where the tab is
     * chosen afterwards.
     */
    public boolean trySwitchRouter(String routerId, boolean showToast) {
        if (RouterBridge.getInstance().switchRouterById(routerId, showToast)) {
            onRouterSwitched();
            return true;
        }
        return false;
    }

    /**
     * Index-based switching from the router popup also records the switch time for
     * AutoSwitchHelper.
     */
    private boolean switchRouterByIndex(int index) {
        if (RouterBridge.getInstance().switchRouterByIndex(index)) {
            AutoSwitchHelper.recordSwitchTime();
            onRouterSwitched();
            return true;
        }
        return false;
    }

    /**
     * Resets everything tied to the previous router: admin info, each reminder type and its
     * polling, parent control and blocked records, badges, the new-feature check and the MAC
     * report.
     */
    private void onRouterSwitched() {
        reservedInit();
        InvitationManager.getInstance().clearAdminInfo();
        ReminderManager.postReminderType(BaseReminder.Type.SAFE_MODE);
        ReminderManager.getInstance().restartWorkModePolling();
        ReminderManager.postReminderType(BaseReminder.Type.OFFLINE);
        ReminderManager.getInstance().restartPolling();
        ReminderManager.postReminderType(BaseReminder.Type.DISK_SYNC);
        if (MigrateHelper.supportsInnerDiskMigrate()) {
            ReminderManager.getInstance().restartDiskSyncPolling();
        } else {
            ReminderManager.getInstance().restartDiskSyncPolling();
        }
        ReminderManager.postReminderType(BaseReminder.Type.TIMEZONE);
        ReminderManager.getInstance().checkTimezone();
        ReminderManager.postReminderType(BaseReminder.Type.TIMEOUT);
        ReminderManager.postReminderType(BaseReminder.Type.CPU_LOAD);
        ReminderManager.postReminderType(BaseReminder.Type.CLEAN_CACHE);
        ReminderManager.getInstance().checkCacheClean(RouterBridge.getInstance().getRouter().routerPrivateId);
        ReminderManager.getInstance().checkWifiSwitch(false);

        ParentControlManager.getInstance().reset();
        BlockedRecordManager.getInstance().clearRecords();

        BadgeManager.getInstance().resetAll();
        BadgeManager.getInstance().stop();
        BadgeManager.getInstance().fetchNotices();
        // upgradeInfo is null until checkUpgrade's first response, so the new-feature check is
        // skipped before then.
        if (upgradeInfo != null) {
            NewFeatureSwitchActivity.showIfNeeded(MainActivity.this, upgradeInfo.getRouterVersionInfo(RouterBridge.getInstance().getRouter().routerPrivateId));
        }
        reportMac(MainActivity.this);
    }

    /**
     * When the client tab is already showing, only reminder polling restarts, since
     * showClientFragment would return without doing anything.
     */
    private void refreshClientTab() {
        if (currentTab != TAB_CLIENT) {
            showClientFragment();
        } else {
            ReminderManager.getInstance().restartPolling();
        }
    }

    /**
     * Shows one tab's fragment, creating it on first use; file and download ids open FileActivity
     * instead, and reselecting the current tab only passes the extras to the fragment's
     * onLazyLoad.
     */
    void switchTab(int tabId, Bundle extras) {
        // In relay mode the devices id is replaced by the legacy one, so both entry points use the
        // legacy fragment.
        if (RouterBridge.getInstance().getRouter().isWorkingInRelayMode()) {
            if (tabId == TAB_DEVICES) {
                tabId = TAB_DEVICES_LEGACY;
            }
        }

        if (tabId == TAB_FILE_DOWNLOAD || tabId == TAB_FILE) {
            // 文件和离线下载在单独的 activity 中打开
            if (tabId == TAB_FILE_DOWNLOAD) {
                if (extras != null) {
                    // Only the download id adds FILE_TAB, and only when a bundle was given; a null
                    // bundle opens FileActivity without extras.
                    extras.putString("FILE_TAB", "download");
                }
            } else if (tabId == TAB_FILE) {
                if (extras != null) {
                    extras.getString(FileFragment.KEY_TAB);
                }
            }
            Intent intent = new Intent(this, FileActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            startActivity(intent);
            return;
        }

        // Reselecting the shown tab does not touch the transaction; onLazyLoad receives the
        // extras, which may be null.
        if (currentTab == tabId) {
            TabHolder tab = tabs[tabId];
            if (tab != null && tab.fragment != null) {
                tab.fragment.onLazyLoad(extras);
            }
            return;
        }

        FragmentTransaction tx = fragmentManager.beginTransaction();
        // Hides every other created fragment and deselects every other tab; because the two
        // devices holders share one view, the target's own selection is set only after this loop.
        for (int i = 0; i < tabs.length; ++i) {
            if (tabId != i && tabs[i] != null && tabs[i].fragment != null) {
                tx.hide(tabs[i].fragment);
            }
            if (tabId != i && tabs[i] != null && tabs[i].tabView != null && tabs[i].tabView.isSelected()) {
                tabs[i].tabView.setSelected(false);
                tabs[i].iconView.setSelected(false);
            }
        }
        tabs[tabId].tabView.setSelected(true);

        TabHolder tab = tabs[tabId];
        // The fragment is created by reflection on first selection, gets the extras as arguments,
        // and is added to main_content; later selections pass extras to onLazyLoad only when there
        // are any.
        if (tab.fragment == null) {
            try {
                tab.fragment = (LazyPermissionFragment) tab.fragmentClass.newInstance();
                if (extras != null) {
                    tab.fragment.setArguments(extras);
                }
                tx.add(R.id.main_content, tab.fragment);
            } catch (Exception e) {
                RouterLog.logException(e);
            }
        } else if (extras != null) {
            tab.fragment.onLazyLoad(extras);
        }
        tx.show(tab.fragment);
        // commitAllowingStateLoss lets a switch proceed after state is saved, and
        // executePendingTransactions applies it at once so currentFragment is attached when
        // returned; an IllegalStateException there is printed and the switch still records the new
        // tab.
        tx.commitAllowingStateLoss();

        try {
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        currentTab = tabId;
        currentFragment = tab.fragment;

        // The status bar tint is turned on only for the two devices tabs, for example true for 7
        // and false for 3.
        StatusBarUtil.setStatusBarTint(this, currentTab == TAB_DEVICES || currentTab == TAB_DEVICES_LEGACY);
    }

    void selectTab(int tabId) {
        switchTab(tabId, null);
    }

    /**
     * The early return skips both the switch and the page tracking when the client tab is already
     * showing; the other tab handlers have no such check.
     */
    @OnClick(R.id.main_client)
    void showClientFragment() {
        if (currentTab == TAB_CLIENT) {
            return;
        }
        selectTab(TAB_CLIENT);
        StatLogUploader.logPair(false, "ui_tab_2", "router");
        AnalyticsUtils.trackPage(this, "tab_client");
    }

    /**
     * In relay mode this opens the legacy devices tab through switchTab's remapping, and tapping
     * it again reaches onLazyLoad with null extras.
     */
    @OnClick(R.id.main_devices)
    void showDevicesFragment() {
        selectTab(TAB_DEVICES);
        StatLogUploader.logPair(false, "ui_tab_2", "devices");
        AnalyticsUtils.trackPage(this, "tab_devices");
    }

    @OnClick(R.id.main_tools)
    void showToolsFragment() {
        selectTab(TAB_TOOLS);
        StatLogUploader.logPair(false, "ui_tab_2", "tool");
        AnalyticsUtils.trackPage(this, "tab_tool");
    }

    @OnClick(R.id.main_setting)
    void showSettingFragment() {
        selectTab(TAB_SETTING);
        StatLogUploader.logPair(false, "ui_tab_2", "setting");
        AnalyticsUtils.trackPage(this, "tab_setting");
    }

    @Override
    public void onBackPressed() {
        // When the current fragment reports shouldRefreshOnResume, the back press is consumed and
        // nothing happens.
        LazyPermissionFragment f = currentFragment;
        if (f != null && f.shouldRefreshOnResume()) {
            return;
        }
        // The task is sent to the background instead of finishing the activity, so state survives
        // the back press.
        moveTaskToBack(true);

        final Intent intent = getIntent();
        final int intentAction = intent.getIntExtra("key_intent_action", 0/*NO_ACTION*/);
        // For intents with action 11 the action extra is removed and a slide animation is set.
        if (intentAction == 11) {
            intent.removeExtra("key_intent_action");
            overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
        }
    }

    /**
     * Shows a popup of routers, invitations and an add entry; the adapter decides which kind each
     * row is and calls the matching binder method.
     */
    @Override
    public void onTabSelected(final int id) {
        final RouterListAdapter adapter = new RouterListAdapter(this);
        ListPopupHelper.createListPopupAt(this, -1, adapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.bindItem(position, new RouterListAdapter.ItemBinder() {
                    @Override
                    public void bindRouterItem(int position) {
                        switchRouterByIndex(position);
                    }

                    @Override
                    public void bindInvitationItem(CoreResponseData.GuestInvitation invitation) {
                        showInvitation(invitation);
                    }

                    @Override
                    public void bindAddItem() {
                        checkLocationAndAdd();
                    }
                });
            }
        });
    }

    /**
     * Builds the add dialog whose rows depend on the current router: no valid router leaves only
     * the add-router and cancel rows, a mi_net router adds MiNET, and the others hide the detail
     * texts.
     */
    @Override
    public void onRefreshRequested() {
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.main_activity_add_device_dialog_layout, null);
        // The new badge in the dialog mirrors the one in the client fragment's title bar, and the
        // add-router row clears both.
        if (currentFragment instanceof ClientFragment) {
            LazyPermissionFragment temp = currentFragment;
            if (((ClientFragment) temp).mTitleBar != null) {
                dialogView.findViewById(R.id.router_new_badge_iv).setVisibility(
                        ((ClientFragment) currentFragment).mTitleBar.routerNewBadgeIv.getVisibility());
            }
        }
        final MLAlertDialog dialog = new MLAlertDialog.MLAlertBuilder(this)
                .setView(dialogView)
                .setCancelable(true)
                .create();

        dialogView.findViewById(R.id.dialog_add_router_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLocationAndAdd();
                dialogView.findViewById(R.id.router_new_badge_iv).setVisibility(View.GONE);
                if (currentFragment instanceof ClientFragment) {
                    ((ClientFragment) currentFragment).mTitleBar.routerNewBadgeIv.setVisibility(View.GONE);
                }
                dialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.dialog_add_wps_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, WPSConnectActivity.class));
                dialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.dialog_add_mesh_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMeshCheck();
                dialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.main_add_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The Wi-Fi mesh row goes through startMeshInitialization, which may refuse with a toast
        // and leave the dialog open.
        dialogView.findViewById(R.id.dialog_add_wifi_mesh_layout).setOnClickListener(v -> startMeshInitialization(dialog, v));

        dialogView.findViewById(R.id.dialog_add_smart_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWifiSetup();
                dialog.dismiss();
            }
        });
        if (!RouterBridge.getInstance().getRouter().isValid()) {
            dialogView.findViewById(R.id.dialog_add_wps_layout).setVisibility(View.GONE);
            dialogView.findViewById(R.id.dialog_add_mesh_layout).setVisibility(View.GONE);
            dialogView.findViewById(R.id.dialog_add_smart_layout).setVisibility(View.GONE);
            dialogView.findViewById(R.id.dialog_add_minet_layout).setVisibility(View.GONE);
            dialogView.findViewById(R.id.dialog_add_wifi_mesh_layout).setVisibility(View.GONE);
            dialogView.findViewById(R.id.dialog_add_smart_line).setVisibility(View.GONE);
            dialogView.findViewById(R.id.dialog_add_minet_line).setVisibility(View.GONE);
        } else if (RouterBridge.getInstance().getRouter().hasCapability("mi_net")) {
            dialogView.findViewById(R.id.dialog_add_minet_layout).setVisibility(View.VISIBLE);
            dialogView.findViewById(R.id.dialog_add_minet_line).setVisibility(View.VISIBLE);
            dialogView.findViewById(R.id.dialog_add_minet_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag stays set until the status request answers, so repeated taps before
                    // then are ignored.
                    if (minetEnabling) return;
                    minetEnabling = true;
                    MinetStatusManager.getInstance().fetchStatus(true, new ApiRequest.Callback<ToolResponseData.MiNETStatusResponse>() {
                        @Override
                        public void onSuccess(final ToolResponseData.MiNETStatusResponse response) {
                            minetEnabling = false;
                            if (wasDestroyed() || isFinishing()) {
                                return;
                            }
                            // If MiNET is already enabled the connect screen opens; otherwise a
                            // confirm dialog asks first and, on OK, enables it and opens the
                            // connect screen once the router accepts.
                            if (response.data.isEnabled()) {
                                dialog.dismiss();
                                startActivity(new Intent(MainActivity.this, MiNETConnectActivity.class));
                            } else {
                                dialog.dismiss();
                                new MLAlertDialog.MLAlertBuilder(instance)
                                        .setTitleRes(R.string.common_hint)
                                        .setMessageRes(R.string.minet_hint_content)
                                        .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (minetEnabling) {
                                                    return;
                                                }

                                                // The response object from the status call is
                                                // changed and sent back as the new setting.
                                                response.data.setEnable(true);
                                                minetEnabling = true;
                                                RouterApi2.setMiNetStatus(response.data, new ApiRequest.Callback<BaseResponse>() {
                                                    @Override
                                                    public void onSuccess(BaseResponse response) {
                                                        minetEnabling = false;
                                                        if (wasDestroyed() || isFinishing()) {
                                                            return;
                                                        }
                                                        startActivity(new Intent(MainActivity.this, MiNETConnectActivity.class));
                                                    }

                                                    @Override
                                                    public void onError(RouterError error) {
                                                        minetEnabling = false;
                                                        if (wasDestroyed() || isFinishing()) {
                                                            return;
                                                        }
                                                        Toast.makeText(MainActivity.this, R.string.common_failed, Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }
                                        }).create().show();
                            }
                        }

                        @Override
                        public void onError(RouterError routerError) {
                            minetEnabling = false;
                            if (wasDestroyed() || isFinishing()) {
                                return;
                            }
                            Toast.makeText(MainActivity.this, R.string.common_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } else {
            dialogView.findViewById(R.id.dialog_add_router_detail).setVisibility(View.GONE);
            dialogView.findViewById(R.id.dialog_add_wps_detail).setVisibility(View.GONE);
            dialogView.findViewById(R.id.dialog_add_smart_detail).setVisibility(View.GONE);
            // The smart setup row is shown only when the router supports neither MeshNet nor mesh
            // easy setup.
            if (!RouterBridge.getInstance().getRouter().isSupportMeshNet() && !RouterBridge.getInstance().getRouter().isSupportMeshEasy()) {
                dialogView.findViewById(R.id.dialog_add_smart_layout).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.dialog_add_smart_line).setVisibility(View.VISIBLE);
            }
        }

        // This runs after the branches above, so it decides the Wi-Fi mesh row in every case,
        // including when the router is not valid.
        if (RouterBridge.getInstance().getRouter().isSupportMeshNet() || RouterBridge.getInstance().getRouter().isSupportMiMeshRom()) {
            dialogView.findViewById(R.id.dialog_add_wifi_mesh_layout).setVisibility(View.VISIBLE);
            dialogView.findViewById(R.id.dialog_add_wifi_mesh_line).setVisibility(View.VISIBLE);
        } else {
            dialogView.findViewById(R.id.dialog_add_wifi_mesh_layout).setVisibility(View.GONE);
            dialogView.findViewById(R.id.dialog_add_wifi_mesh_line).setVisibility(View.GONE);
        }
        dialog.show();
    }

    /**
     * Routers that cannot control mesh over wireless get a toast and the dialog stays open;
     * otherwise mesh setup starts and the dialog closes.
     */
    private void startMeshInitialization(MLAlertDialog dialog, View v) {
        if (RouterBridge.getInstance().getRouter().isNotSupportControlMeshForWireLess()) {
            Toast.makeText(this, R.string.tool_not_support_relay, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, MeshInitializationActivity.class);
        startActivity(intent);
        dialog.dismiss();
    }

    @Deprecated
    private void showWifiSetup() {
        // Runs only when the quick link prerequisites hold; the first Wi-Fi entry, or null when
        // the request fails or returns none, is passed to quick link.
        if (ClientDeviceUtils.checkQuickLinkPrerequisites(this)) {
            final CombinedProgressDialog progress = new CombinedProgressDialog(this);
            progress.setMessage((CharSequence) getString(R.string.common_waiting));
            progress.setCancelable(false);
            // The progress dialog appears only if the request takes longer than 1000 ms.
            progress.setShowDelay(1000);
            if (!progress.isShowing()) {
                progress.show();
            }
            SystemApi.getWifiDetailAll(RouterBridge.getInstance().getRouter().routerPrivateId,
                    new ApiRequest.Listener<SystemResponseData.WifiInfoResponse>() {
                        @Override
                        public void onSuccess(SystemResponseData.WifiInfoResponse response) {
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }
                            SystemResponseData.WifiInfo info = null;
                            if (response != null && response.info != null && !response.info.isEmpty()) {
                                info = response.info.get(0);
                            }
                            ClientDeviceUtils.startQuickLink(MainActivity.this, info);
                        }

                        @Override
                        public void onError(RouterError error) {
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }

                            ClientDeviceUtils.startQuickLink((Context) MainActivity.this, (SystemResponseData.WifiInfo) null);
                        }
                    }
            );
        }
    }

    /**
     * Builds the init checker and the callback it reports to; both auto popups show at most once
     * per router id, only while resumed and only when no bind check dialog is open.
     */
    private void initRouterCallbacks() {
        upgradeChecker = new RouterInitializer();
        initCallback = new RouterInitializer.InitCallback() {
            @Override
            public void onRouterInitialized(String routerIp, final SystemResponseData.RouterInitInfo initInfo) {
                if (!resumed) {
                    return;
                }
                if (checkMiwifiView != null) {
                    return;
                }

                // The per-router preference is written before the dialog, so an unknown model
                // returns without marking and is tried again later, while a known one is never
                // offered twice.
                String key = "auto_popup_for_bootstrap_" + initInfo.routerPrivateId;
                if (PreferenceUtil.getBoolean(MainActivity.this, key, false)) {
                    return;
                }

                if (RouterModels.isUnknownModel(initInfo.hardware)) {
                    return;
                }

                PreferenceUtil.putBoolean(MainActivity.this, key, true);
                // No bootstrap dialog is shown for hardware D01, but the key is already stored, so
                // it is not retried.
                if (!initInfo.hardware.equals("D01")) {
                    bootstrapView = (BootstrapStartView) LayoutInflater.from(MainActivity.this).inflate(R.layout.bootstrap_start_view, null);
                    bootstrapView.putInt("key_source", 3);
                    bootstrapView.putBoolean("key_after_login", true);
                    bootstrapView.putString("key_router_ip", routerIp);
                    bootstrapView.putSerializable("key_router_init_info", initInfo);
                    // Result code 504 lets onResult clear bootstrapView when this dialog closes.
                    new CenterDialog.Builder(MainActivity.this).setView(bootstrapView).setResultListener(MainActivity.this).buildAndShowWithCode(504);
                }
            }

            @Override
            public void onRouterUnbound(String routerIp, SystemResponseData.RouterInitInfo initInfo, int netMode) {
                if (!resumed) {
                    return;
                }
                if (checkMiwifiView != null) {
                    return;
                }

                // Uses its own key prefix, so a router can get both the bootstrap and the bind
                // popup once each.
                String key = "auto_popup_for_bind_" + initInfo.routerPrivateId;
                if (PreferenceUtil.getBoolean(MainActivity.this, key, false)) {
                    return;
                }

                if (RouterModels.isUnknownModel(initInfo.hardware)) {
                    return;
                }

                PreferenceUtil.putBoolean(MainActivity.this, key, true);
                checkMiwifiView = (CheckMiwifiView) LayoutInflater.from(MainActivity.this).inflate(R.layout.bind_check_miwifi_view, null);
                checkMiwifiView.putBoolean("key_from_main", true);
                checkMiwifiView.putBoolean("key_direct_bind", true);
                checkMiwifiView.putString("key_direct_bind_ip", routerIp);
                checkMiwifiView.putSerializable("key_direct_bind_init_info", (Serializable) initInfo);
                checkMiwifiView.putInt("key_direct_bind_net_mode", netMode);
                // The bind check dialog uses code 505 and cannot be cancelled, so it closes only
                // through its own result.
                new CenterDialog.Builder(MainActivity.this)
                        .setView(checkMiwifiView)
                        .setResultListener(MainActivity.this)
                        .buildAndShowWithCode(505)
                        .setCancelable(false);
            }
        };
    }

    /**
     * Any open invitation dialog is closed first; the new one gets the invitation's ids, names and
     * hardware version and reports back with code 503.
     */
    private void showInvitation(CoreResponseData.GuestInvitation invitation) {
        if (processInvitationView != null) {
            processInvitationView.dismissDialog();
        }
        processInvitationView = (ProcessInvitationView) LayoutInflater.from(this)
                .inflate(R.layout.invitation_process_view, null);
        processInvitationView.putLong("key_invitation_id", invitation.invitationId);
        processInvitationView.putLong("key_sponsor_id", invitation.sponsorId);
        processInvitationView.putString("key_sponsor_name", invitation.sponsorName);
        processInvitationView.putString("key_router_private_id", invitation.routerPrivateId);
        processInvitationView.putString("key_router_name", invitation.routerName);
        processInvitationView.putString("key_hardware_version", invitation.hardwareVersion);
        new CenterDialog.Builder(this).setView(processInvitationView)
                .setResultListener(this).buildAndShowWithCode(503);
    }

    private void startMeshCheck() {
        // Devices below KitKat get a toast and no mesh check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Toast.makeText(this, R.string.common_version_low, Toast.LENGTH_LONG).show();
            return;
        }
        // Bluetooth permission is requested before the mesh check; refusal shows the permission
        // text as a toast.
        requestPermission(this, R.string.permission_blue_tooth, new PermissionCallback() {
            @Override
            public void onContinue() {
                BootstrapLauncher.setPendingResult(5, false);
                CheckMeshDialogView checkMeshDialogView = (CheckMeshDialogView) LayoutInflater.from(MainActivity.instance).inflate(R.layout.bind_check_mesh_layout, null);
                checkMeshDialogView.putBoolean("key_from_main", true);
                // The mesh check shares result code 505 with the bind check, so its result takes
                // the same path in onResult.
                new CenterDialog.Builder(MainActivity.this).setView(checkMeshDialogView).setResultListener(MainActivity.this).buildAndShowWithCode(505);
            }

            @Override
            public void onCancel() {
                Toast.makeText(MainActivity.this, R.string.permission_blue_tooth, Toast.LENGTH_LONG).show();
            }
        }, new String[]{"android.permission.BLUETOOTH"});
    }

    @Override
    public ActionBarEditController getEditor() {
        return editActionBarHelper;
    }

    /**
     * From Android M, Wi-Fi scans need location services on, so a dialog offers the settings
     * screen first; otherwise the Wi-Fi check starts at once.
     */
    public void checkLocationAndAdd() {
        // Android 6.0 以上扫描 Wi-Fi 需要先开启定位服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !LocationUtil.isLocationEnabled(currentActivity)) {
            MLAlertDialog.MLAlertBuilder locationDialog = new MLAlertDialog.MLAlertBuilder(MainActivity.this);
            locationDialog.setTitleRes(R.string.location_enable_title).setMessageRes(R.string.location_provider_android_M_tips)
                    .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // 打开系统定位设置，由用户手动开启
                                final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // Opening the settings screen can fail on some devices, which
                                // shows a toast instead; a successful return is handled under
                                // REQUEST_LOCATION_SETTINGS.
                                startActivityForResult(intent, REQUEST_LOCATION_SETTINGS);
                            } catch (Exception e) {
                                UiHelper.showToastRes(R.string.toast_turn_on_location_provider);
                            }
                        }
                    }).setNegativeButton(R.string.common_cancel, null).show();
        } else {
            showCheckWifiDialog();
        }
    }

    /**
     * Cancels the automatic init check so its popups cannot compete with this dialog, and returns
     * when a bind check is already open.
     */
    public void showCheckWifiDialog() {
        if (upgradeChecker != null) {
            upgradeChecker.cancel();
        }
        if (checkMiwifiView != null) {
            return;
        }
        // Whether or not location permission is granted, the same bind check dialog opens.
        requestPermission(this, R.string.permission_scan_wifi_need_location, new PermissionCallback() {
            @Override
            public void onContinue() {
                checkMiwifiView = (CheckMiwifiView) LayoutInflater.from(MainActivity.this).inflate(R.layout.bind_check_miwifi_view, null);
                checkMiwifiView.putBoolean("key_from_main", true);
                new CenterDialog.Builder(MainActivity.this).setView(checkMiwifiView).setResultListener(MainActivity.this).buildAndShowWithCode(505)
                        .setCancelable(false);
            }

            @Override
            public void onCancel() {
                checkMiwifiView = (CheckMiwifiView) LayoutInflater.from(MainActivity.this).inflate(R.layout.bind_check_miwifi_view, null);
                checkMiwifiView.putBoolean("key_from_main", true);
                new CenterDialog.Builder(MainActivity.this).setView(checkMiwifiView).setResultListener(MainActivity.this).buildAndShowWithCode(505)
                        .setCancelable(false);
            }
        }, Permission.Group.LOCATION);
    }

    /**
     * Opened without a result listener, so onResult receives nothing when it closes.
     */
    private void showQuickLinkSearch() {
        QuickLinkSearchView v = (QuickLinkSearchView) LayoutInflater.from(this).inflate(R.layout.quicklink_search_view, null);
        new CenterDialog.Builder(this).setView(v).show();
    }

    /**
     * Receives dialog results by code: 503 invitation, 504 bootstrap, 505 bind or mesh check; each
     * first clears the matching view field so a new dialog of that kind can open.
     */
    @Override
    public void onResult(int id, int which, Intent intent) {
        if (id == 503) {
            processInvitationView = null;
            if (which == Activity.RESULT_OK) {
                // An accepted invitation switches to the router without running
                // initAfterRouterReady, unlike the 505 bind path below.
                if (intent.hasExtra("result_router_id") && intent.hasExtra("result_router_name")) {
                    onRouterAdded(intent.getStringExtra("result_router_id"),
                            intent.getStringExtra("result_router_name"), false);
                    if (!hasRouters) {
                        hasRouters = true;
                    }
                    refreshOnResume();
                }
                // The title bar is refreshed for any OK result, even without router extras.
                if (currentFragment instanceof ClientFragment) {
                    LazyPermissionFragment temp = currentFragment;
                    ((ClientFragment) temp).refreshTitleBar();
                }
            }
        } else if (id == 504) {
            bootstrapView = null;
        } else if (id == 505) {
            checkMiwifiView = null;
            if (which == Activity.RESULT_OK) {
                // A bound router is switched to; otherwise a country code with a router ip starts
                // the ip bind, and a country code with ip and password starts the credential bind,
                // in that order of checks.
                if (intent != null) {
                    if (intent.hasExtra("result_router_id") && intent.hasExtra("result_router_name")) {
                        // 有新路由器被绑定
                        onRouterAdded(intent.getStringExtra("result_router_id"),
                                intent.getStringExtra("result_router_name"), true);
                        if (!hasRouters) {
                            initAfterRouterReady();
                            hasRouters = true;
                        }
                        refreshOnResume();
                    } else if (intent.hasExtra("result_country_code") && intent.hasExtra("result_router_ip")) {
                        countryCode = intent.getStringExtra("result_country_code");
                        pendingBindRouterIp = intent.getStringExtra("result_router_ip");
                        pendingBindByIp = true;
                        this.onBindRouterChanged();
                    } else if (intent.hasExtra("result_country_code") && intent.hasExtra("result_ip") &&
                            intent.hasExtra("result_password")) {
                        countryCode = intent.getStringExtra("result_country_code");
                        pendingBindUserIp = intent.getStringExtra("result_ip");
                        pendingBindPassword = intent.getStringExtra("result_password");
                        pendingBindByCredentials = true;
                        this.onBindRouterChanged();
                    }
                }
            } else {
                // Any non-OK result from these dialogs falls back to the client tab and offers a
                // pending gray upgrade.
                showClientFragment();
                if (hasGrayUpgrade) {
                    showGrayUpgrade(this, grayUpgradeData);
                }
            }
        }
    }

    /**
     * Continues a pending bind: the ip path opens BindConfirmActivity under request 106, the
     * credentials path runs BindExecutor, and with neither flag set it asks whether to switch to
     * the country from countryCode.
     */
    protected void onBindRouterChanged() {
        if (pendingBindByIp) {
            mLoadingView.setVisibility(View.GONE);
            // An empty country code or one failing BindConstants.isValidIp stops the bind with a
            // toast and resets the pending state.
            if (TextUtils.isEmpty(countryCode) || !BindConstants.isValidIp(countryCode)) {
                hasRouters = true;
                refreshOnResume();
                resetBindState();
                Toast.makeText(this, R.string.bind_deny_for_server_locale_1, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, BindConfirmActivity.class);
                intent.putExtra("key_router_ip", pendingBindRouterIp);
                startActivityForResult(intent, 106);
            }
        } else if (pendingBindByCredentials) {
            if (TextUtils.isEmpty(countryCode) || !BindConstants.isValidIp(countryCode)) {
                hasRouters = true;
                refreshOnResume();
                mLoadingView.setVisibility(View.GONE);
                resetCredentialBindState();
                Toast.makeText(this, R.string.bind_deny_for_server_locale_1, Toast.LENGTH_SHORT).show();
            } else {
                // Both BindExecutor outcomes set hasRouters and refresh; only an error also resets
                // the credentials and shows a toast.
                BindExecutor executor = new BindExecutor(pendingBindUserIp, pendingBindPassword, new BindExecutor.BindCallback() {
                    @Override
                    public void onSuccess(String userId, String token) {
                        hasRouters = true;
                        refreshOnResume();
                    }

                    @Override
                    public void onError(BindExecutor.Error error) {
                        hasRouters = true;
                        refreshOnResume();
                        mLoadingView.setVisibility(View.GONE);
                        resetCredentialBindState();
                        Toast.makeText(MainActivity.this, R.string.login_auto_bind_failed, Toast.LENGTH_SHORT).show();
                    }
                });
                executor.checkRouterInitStatus();
            }
        } else {
            hasRouters = true;
            refreshOnResume();
            final LoginConstants.Country country = LoginConstants.Country.fromCode(countryCode);
            String netCountry = getString(country.getNameResId());
            // 询问是否切换到路由器所在国家或地区
            new MLAlertDialog.MLAlertBuilder(this)
                    .setTitle(getString(R.string.country_change_title, netCountry))
                    .setMessage(getString(R.string.bind_after_switch_server_locale_tip_2, netCountry))
                    .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the OK button saves the locale; cancel and dismiss use the
                            // empty handlers below.
                            LoginConstants.saveLocale(country.getCode());
                        }
                    }).setNegativeButton(R.string.common_cancel, MainActivity::onDialogClick)
                    .show().setOnDismissListener(MainActivity::onDialogDismiss);
        }
    }

    private static void onDialogDismiss(DialogInterface i) {

    }

    private static void onDialogClick(DialogInterface i, int a) {

    }

    private void reservedInit() {}

    /**
     * Clears the ip bind fields and countryCode; the credential fields have their own reset.
     */
    protected void resetBindState() {
        countryCode = null;
        pendingBindByIp = false;
        pendingBindRouterIp = null;
    }

    private void resetCredentialBindState() {
        countryCode = null;
        pendingBindByCredentials = false;
        pendingBindUserIp = null;
        pendingBindPassword = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 106 returns from BindConfirmActivity: OK finishes an open bind check with the data, or
        // refreshes if none is open; anything else resets the ip bind.
        if (requestCode == 106) {
            if (resultCode == Activity.RESULT_OK) {
                if (checkMiwifiView != null) {
                    checkMiwifiView.finishWithIntent(data);
                } else {
                    hasRouters = true;
                    refreshOnResume();
                }
            } else {
                resetBindState();
            }
        } else if (requestCode == 107) {
            // 107 and 505 pass a chosen router back to the open bind check, if any; 505 is used
            // here as a request code as well as a dialog code.
            if (resultCode == Activity.RESULT_OK) {
                MiwifiInfo meshRouter = (MiwifiInfo) data.getSerializableExtra("result_miwifi_info");
                if (checkMiwifiView != null) {
                    checkMiwifiView.updateOtherRouter(meshRouter);
                }
            }
        } else if (requestCode == 505) {
            if (resultCode == Activity.RESULT_OK) {
                SystemResponseData.MigrateWifiInfo meshRouter = (SystemResponseData.MigrateWifiInfo) data.getSerializableExtra("result_migrate_router");
                if (checkMiwifiView != null) {
                    checkMiwifiView.updateMigrateRouter(meshRouter);
                }
            }
        } else if (requestCode == 502 || requestCode == 506) {
            // The checks run in order: logout wins over unbinding, which wins over demoting
            // oneself.
            if (resultCode == Activity.RESULT_OK) {
                boolean logout = data.getBooleanExtra("result_logout", false);
                if (logout) {
                    logoutAndRedirect(true);
                } else {
                    boolean shouldUnbindRouter = data.getBooleanExtra("result_unbind", false);
                    if (shouldUnbindRouter) {
                        unbindAndSwitch(true);
                    } else {
                        boolean demoteSelf = data.getBooleanExtra("result_demote_self", false);
                        if (demoteSelf) {
                            unbindAndSwitch(false);
                        }
                    }
                }
            }
        } else if (requestCode == 507) {
            // Sends the returned disk sync status for the given router to the reminder manager.
            if (resultCode == Activity.RESULT_OK) {
                String routerId = data.getStringExtra("result_router_id");
                FileResponseData.DiskSyncStatus syncStatus = (FileResponseData.DiskSyncStatus) data.getSerializableExtra("result_sync_status");
                ReminderManager.getInstance().handleDiskSyncStatus(routerId, syncStatus, null);
            }
        } else if (requestCode == REQUEST_LOCATION_SETTINGS) {// 从定位设置返回后继续搜索 wifi
            // Returning from location settings retries the Wi-Fi check only if location is now on.
            if (LocationUtil.isLocationEnabled(currentActivity)) {
                showCheckWifiDialog();
            } else {//仍未开启定位
                UiHelper.showToastRes(R.string.toast_turn_on_location_provider);
            }
        }
    }

    private void onRouterAdded(String newRouterId, String newRouterName, boolean isBind) {
        // A new router id is switched to; the same id as the current router only refreshes the tab
        // and the router's data.
        if (!newRouterId.equals(RouterBridge.getInstance().getCurrentRouter().routerId)) {// 并不是当前路由器，做个自动切换
            switchRouter(newRouterId, true);
        } else {
            refreshClientTab();
            RouterBridge.getInstance().refreshCurrentRouter(newRouterId);
        }
        // The toast text differs for a bind and an accepted invitation.
        Toast.makeText(this, getString(isBind ? R.string.main_auto_switch_after_bind
                : R.string.main_auto_switch_after_accept_invitation, newRouterName), Toast.LENGTH_SHORT).show();
        // 触发路由器列表刷新
        RouterApi.getRouterList(null);
    }

    /**
     * Switches to the first online router with a toast; when none is online, transfers, caches,
     * services, push, backups and the bridge are all cleared and the app restarts.
     */
    private void unbindAndSwitch(boolean removedByOthers) {
        CoreResponseData.RouterInfo router = RouterBridge.getInstance().getFirstOnlineRouter();
        if (router != null) {
            switchRouter(router.routerId, true);
            Toast.makeText(this, getString(removedByOthers ? R.string.main_auto_switch_after_unbind
                    : R.string.main_auto_switch_after_demote_self, router.routerName), Toast.LENGTH_SHORT).show();
        } else {
            TransferManager.getInstance().cancelCurrentRouterTasks();
            ToolManager.getInstance().clearCaches();
            clearAppState();
            PushManager.unregister(XMRouterApplication.sContext);
            SettingBackupManager.getInstance().clear();
            RouterBridge.getInstance().clearAll();
            RouterBridge.releaseInstance();
            DisplayUtil.restartApp(this);
        }
    }

    /**
     * Pass true when the account side already logged out, which skips the RouterManager logout;
     * the agreementStatement preference defaults to true and picks the login screen, false picks
     * the splash screen.
     */
    private void logoutAndRedirect(boolean fromMiAccount) {
        if (!fromMiAccount) {
            RouterManager.getInstance(this).logout();
        }
        clearAppState();
        PushManager.unregister(XMRouterApplication.sContext);
        SettingBackupManager.getInstance().clear();
        XMRouterApplication.appReady = false;
        RouterLog.info("MainActivity set isLogin false, Then jump RouterLoginActivity");
        Class targetClass = !PreferenceUtil.getBoolean(this, "agreementStatement", true) ? SplashActivity.class : RouterLoginActivity.class;
        startActivity(new Intent(this, targetClass));
        finish();
    }

    /**
     * The toast names the router that lost permission and, when possible, the router switched to;
     * with none online the user is logged out.
     */
    private void handleLackOfPermission(String routerId) {
        CoreResponseData.RouterInfo router = RouterBridge.getInstance().getFirstOnlineRouter();
        if (router != null) {
            switchRouter(router.routerId, true);
            Toast.makeText(this, getString(R.string.main_handle_lack_of_permission_and_switch,
                    routerId, router.routerName), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.main_handle_lack_of_permission, routerId), Toast.LENGTH_SHORT).show();
            logoutAndRedirect(false);
        }
    }

    private void clearAppState() {
        XMRouterApplication.releaseServices();
    }

    /**
     * Shows a toast when the router lacks server_device_list.
     */
    private void checkServerDeviceList() {
        if (!RouterBridge.getInstance().getRouter().hasCapability("server_device_list")) {
            Toast.makeText(this, R.string.main_rom_incompatible, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Set by checkUpgrade's response and read by onRouterSwitched for the new-feature check.
     */
    private SystemResponseData.UpgradeInfo upgradeInfo;

    /**
     * Sends router id, device uuid, app version code, user id and locale; a conflict opens the
     * update assistant, and the data is kept for later router switches and the tool cache.
     */
    private void checkUpgrade() {
        try {
            AuthInfo authInfo = RouterBridge.getInstance().getAuthInfo();
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String routerId = RouterBridge.getInstance().getRouter().routerPrivateId;
            String userId = authInfo != null ? authInfo.getUserId() : "";
            String locale = getResources().getConfiguration().locale.toString();
            SystemApi.checkUpgrade(routerId, DebugFlags.getDeviceUuid(this),
                    String.valueOf(pInfo.versionCode), userId, locale, new ApiRequest.Listener<SystemResponseData.UpgradeResponse>() {
                        @Override
                        public void onSuccess(SystemResponseData.UpgradeResponse response) {
                            if (response.data.conflict) {
                                Intent intent = new Intent(MainActivity.this, UpdateAssistantActivity.class);
                                startActivity(intent);
                            }
                            upgradeInfo = response.data;
                            NewFeatureSwitchActivity.showIfNeeded(MainActivity.this, upgradeInfo.getRouterVersionInfo(RouterBridge.getInstance().getRouter().routerPrivateId));
                            ToolCache.getInstance().setUpgradeInfo(upgradeInfo);
                        }

                        @Override
                        public void onError(RouterError error) {
                        }
                    });
        } catch (PackageManager.NameNotFoundException e) {
            // The package lookup is for this app's own name, and a failure is only printed.
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BadgeEvent event) {
        // Both offsets are 0 dp, so badges sit at the icon's corner.
        int leftX = (int) DisplayUtil.dpToPx(this, 0.0F);
        int topY = (int) DisplayUtil.dpToPx(this, 0.0F);
        ImageView v;
        // Only these four keys map to an icon; others, such as a devices key, are ignored.
        switch (event.key) {
            case "CLIENT":
                v = mMainClientIcon;
                break;
            case "FILE":
                v = mMainFileIcon;
                break;
            case "TOOLS":
                v = mMainToolsIcon;
                break;
            case "SETTING":
                v = mMainSettingIcon;
                break;
            default:
                v = null;
                break;
        }
        if (v != null) {
            if (event.shown) {
                BadgeHelper.showBadge(v, leftX, topY);
            } else {
                BadgeHelper.hideRedPoint(v);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.ErrorModel event) {
        // Each error model event resets the ongoing download count badge to 0, logs the router
        // model and checks the backup setting.
        EventBus.getDefault().post(new BadgeEvent.BadgeCount("download_ongoing_number", 0));
        HashMap<String, String> dimens = new HashMap<>();
        dimens.put("type", RouterBridge.getInstance().getRouter().routerModel);
        AnalyticsUtils.trackEventWithMap(this, "router_manager", dimens);
        reportDeviceStatus();
    }

    private void reportDeviceStatus() {
        // Runs only when MiuiUtils.isMiui() is true and auto backup is off; it may turn the
        // setting on but never off.
        if (MiuiUtils.isMiui() && !MiuiUtils.isAutoBackupEnabled(getApplicationContext())) {
            // 读取路由器备份配置，同步自动备份开关
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String backupFile = FileUtils.getCacheFilePath("BackupConfiguration", RouterBridge.getInstance().getRouter().routerPrivateId);
                    File file = new File(backupFile);
                    if (file.exists()) {
                        try (FileReader reader = new FileReader(file)) {
                            JsonParser parser = new JsonParser();
                            JsonObject jsonObject = (JsonObject) parser.parse(reader);
                            // A missing AutoBackup key makes get return null and the call throws,
                            // which the catch logs like any parse failure.
                            if (jsonObject.get("AutoBackup").getAsBoolean()) {
                                MiuiUtils.setAutoBackupEnabled(getApplicationContext(), true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvenSplashUpdateCheck(AppUpgradeCheckJob.UpgradeEvent event) {
        BackupLogger.logDebug("MainActivity onEvenSplashUpdateCheck receive sticky update event");
        // The sticky event is removed once received so it is not delivered again to later
        // subscribers.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Read by loadRouterList, refreshOnResume and onResult before showGrayUpgrade is called.
     */
    private boolean hasGrayUpgrade;
    private SystemResponseData.GrayUpgradeData grayUpgradeData;
    private MLAlertDialog upgradeDialog;

    /**
     * Skips when there is no data or this version was already dismissed; the dialog is built only
     * once and kept in upgradeDialog.
     */
    private void showGrayUpgrade(final Context context, final SystemResponseData.GrayUpgradeData grayUpgradeData) {
        String lastVersion = PreferenceUtil.getString(context, "pref_last_update_version", "");
        if (grayUpgradeData == null || lastVersion.equals(grayUpgradeData.versionName)) {
            return;
        }
        SplashUpgradeDialogView upgradeDialogView = (SplashUpgradeDialogView) LayoutInflater.from(context)
                .inflate(R.layout.layout_app_force_upgrade, null, false);
        if (upgradeDialog == null) {
            upgradeDialog = new MLAlertDialog.MLAlertBuilder(context).setView(upgradeDialogView).setCancelable(false)
                    .setTheme(R.color.transparent).create();
            upgradeDialog.getWindow().setGravity(Gravity.CENTER);
            upgradeDialog.setCanceledOnTouchOutside(false);
            upgradeDialogView.setShowUpgradeMsg(true);
            upgradeDialogView.setForceUpdate(false);

            upgradeDialogView.setListener(new SplashUpgradeDialogView.OnBottomBtnClickListener() {
                @Override
                public void onBottomBtnClick() {
                    AnalyticsUtils.trackPage(context, "optionalupdate_noremind");
                    upgradeDialog.dismiss();
                    // Storing the version name makes later calls for the same version return at
                    // the first check.
                    PreferenceUtil.putString(context, "pref_last_update_version", grayUpgradeData.versionName);
                }
            });
            upgradeDialogView.showUpgrade(upgradeDialog, grayUpgradeData);
        }
    }

    /**
     * USB changes refetch the router status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UsbEvent event) {
        RouterStatusCache.getInstance().fetchStatus(null, null);
    }

    /**
     * Pairs a fragment class with its tab and icon views; fragment is created lazily by switchTab
     * and then reused.
     */
    public static class TabHolder {
        Class fragmentClass;
        public LazyPermissionFragment fragment;
        View tabView;
        View iconView;

        public TabHolder(Class fragmentClass, View tabView, View iconView) {
            this.fragmentClass = fragmentClass;
            this.tabView = tabView;
            this.iconView = iconView;
        }
    }

    /**
     * Holds the application context passed in initAfterRouterReady and uploads stats on each timer
     * run.
     */
    private static final class StatsTimerTask extends TimerTask {

        private Context context;

        StatsTimerTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            StatLogUploader.uploadStats(this.context);
        }
    }

    private void showRatingDialog() {
        String countryCode = RouterBridge.getInstance().getRouter().countryCode;
        // Applies only when MiuiUtils.isMiui() is true and the router's country code is CN; the
        // counter in boot_info rises by one on each call.
        if (MiuiUtils.isMiui() && "CN".equals(countryCode)) {
            final SharedPreferences prefs = getSharedPreferences("boot_info", Context.MODE_PRIVATE);
            int bootCounter = prefs.getInt("boot_counter_for_app3", 0);
            boolean hasPopupRatingDlg = prefs.getBoolean("rating_dlg_has_popup_for_app3", false);
            // With the counter starting at 0, the sixth call reads 5 and shows the dialog once;
            // the popup flag then blocks it for good.
            if (bootCounter >= 5 && !hasPopupRatingDlg) {
                View v = LayoutInflater.from(this).inflate(R.layout.rating_dlg, null);
                final View go = v.findViewById(R.id.go);
                final View deny = v.findViewById(R.id.deny);

                final AlertDialog dialog;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    dialog = new AlertDialog.Builder(this, R.style.CommonCenterDialog).setCancelable(false).setView(v).create();
                } else {
                    dialog = new AlertDialog.Builder(this).setCancelable(false).setView(v).create();
                }
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();

                go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Any failure to open the store page is printed, and the dialog still
                            // closes.
                            Intent i = Intent.parseUri("market://comments?id=53711", 0);
                            startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });

                deny.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("rating_dlg_has_popup_for_app3", true);
                editor.apply();
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("boot_counter_for_app3", bootCounter + 1);
            editor.apply();
        }
    }

    /**
     * Registers this client with its id, device uuid, app version code and locale; the result is
     * only logged.
     */
    private void reportDeviceInfo() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String deviceId = DeviceIdUtils.getClientId(this);
            String locale = getResources().getConfiguration().locale.toString();
            RouterApi.registerClient(deviceId, DebugFlags.getDeviceUuid(this),
                    String.valueOf(pInfo.versionCode), locale, new ApiRequest.Callback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            RouterLog.info("success");
                        }

                        @Override
                        public void onError(RouterError error) {
                            RouterLog.info("fail");
                        }
                    });
        } catch (Exception e) {
            RouterLog.logException(e);
        }
    }

    private void reserved() {}

    /**
     * The base activity's status bar tint is turned off here; switchTab sets the tint itself.
     */
    @Override
    public boolean isStatusBarTintEnabled() {
        return false;
    }

    /**
     * Returns false, so this activity tells the base activity it does not require a router.
     */
    @Override
    public boolean requiresRouter() {
        return false;
    }
}
