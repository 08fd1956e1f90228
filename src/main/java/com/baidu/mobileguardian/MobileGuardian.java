/*
 * Sets up shared services at application start and wires cloud control, recommendations and
 * antivirus together. initBair runs in every process; it adds crash reporting only in the
 * antivirus and garbage processes, and antivirus start-up only in the first of these. init
 * registers a receiver for the cloud-control change action before subscribing to events under that
 * same action. The two start methods launch screens by action string, limited to this app's
 * package.
 */
package com.baidu.mobileguardian;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.bair.ext.crash.CrashReporter;
import com.baidu.mobileguardian.common.setup.AppSetupManager;
import com.baidu.mobileguardian.common.cloudcontrol.CloudControlManager;
import com.baidu.mobileguardian.common.receiverhub.receivers.CloudControlChangeReceiver;
import com.baidu.mobileguardian.common.utils.ApplicationUtils;
import com.baidu.mobileguardian.common.utils.ReceiverRegistrar;
import com.baidu.mobileguardian.modules.antivirus.presenter.AVService;
import com.baidu.mobileguardian.modules.antivirus.presenter.AntivirusPresenter;
import com.baidu.mobileguardian.modules.recommend.manager.RecommendManager;

import java.util.ArrayList;
import java.util.List;

public class MobileGuardian {

    private static final boolean DEBUG = false;
    private static final String TAG = "MobileGuardian";
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile MobileGuardian sInstance;

    public static MobileGuardian getInstance() {
        if (sInstance == null) {
            synchronized (MobileGuardian.class) {
                if (sInstance == null) {
                    sInstance = new MobileGuardian();
                }
            }
        }
        return sInstance;
    }

    // 初始化Bair，杀毒和清理进程额外初始化崩溃上报
    public void initBair(final Application app) {

        ApplicationUtils.initApplication(app);

        BairInitializer.initialize(app);
        ApplicationUtils.postDelayed(new DelayedInitTask(this), 5000);

        String processName = ApplicationUtils.getCurrentProcessName();

        // The check compares full process names, so any other process, such as one named
        // REAL_PACKAGE_NAME, skips crash reporting and AVService. AppSetupManager.setup below
        // still runs in every process.
        if (processName.equals(Constants.ANTIVIRUS_PROCESS_NAME)) {
            initCrashReport(app);
            AVService.onAppStart(app);
        } else if (processName.equals(Constants.GARBAGE_PROCESS_NAME)) {
            initCrashReport(app);
        }

        AppSetupManager.getInstance(app).setup();
    }

    public void initCrashReport(final Application app) {
        CrashReporter.getInstance().init(app);
        // DEBUG is a compile-time false, so crash reporting always runs with debug mode off.
        CrashReporter.getInstance().setDebugMode(DEBUG);

        // 设置app信息
        CrashReporter.getInstance().setAppInfo(Constants.APP_SOFT_ID,
                Constants.APP_VERSION,
                Constants.APP_SUPPLY_ID);
    }

    public void init(Context context, int supplyId) {
        // 注册
        registerCloudControlReceivers(context);

        // 订阅的云控事件
        List<Integer> event = new ArrayList<Integer>();
        // Event ids 3, 4 and 5 are subscribed with ACTION_CLOUD_CONTROL_CHANGE, the same action
        // the receiver above filters on, so the receiver is already registered when the
        // subscription is made.
        event.add(3);
        event.add(4);
        event.add(5);

        // 注册到CloudControl监听
        CloudControlManager.getInstance(context).register(event, Constants.ACTION_CLOUD_CONTROL_CHANGE);
        RecommendManager.getInstance(context).start(supplyId);
        RecommendManager.getInstance(context).setState(0);
        AntivirusPresenter.init(context);
    }

    private void registerCloudControlReceivers(Context context) {
        CloudControlChangeReceiver receiver = new CloudControlChangeReceiver();
        IntentFilter filter = new IntentFilter(Constants.ACTION_CLOUD_CONTROL_CHANGE);
        ReceiverRegistrar.getInstance(context).register(receiver, filter);
    }

    public void startCleanAccModule(Context context) {
        Intent intent = new Intent(Constants.ACTION_GARBAGE_MAIN_ACTIVITY);
        // Setting the package keeps the action from resolving to activities in other apps. The
        // garbage_start_from extra of "1" is passed along to the started screen.
        intent.setPackage(context.getPackageName());
        intent.putExtra("garbage_start_from", "1");
        context.startActivity(intent);
    }

    public void startAntivirusModule(Context context) {
        Intent intent = new Intent(Constants.ANTIVIRUS_ACTIVITY_LAUNCH_ACTION);
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }
}
