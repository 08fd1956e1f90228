/*
 * Opens each page of the migration flow from a calling activity: it first records the step for
 * that page and then starts the target with its extras. Every page is launched for result with the
 * single code REQUEST_MIGRATE_PAGE, so the caller cannot tell pages apart by request code. Three
 * methods store the step through BootstrapLauncher. The power confirmation page instead stores it
 * in MigrateHelper.pendingStep, which MigrateHelper.resolveStep reads.
 */
package com.xiaomi.router.account.migrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.router.account.bind.MiwifiInfo;
import com.xiaomi.router.account.bind.SelectMiwifiActivity;
import com.xiaomi.router.account.bootstrap.BootstrapLauncher;
import com.xiaomi.router.common.api.model.SystemResponseData;

public class MigrateNavigator {

    /**
     * 迁移：开始使用寻址
     */
    public static void startSelectMiwifi(Activity fromPage, int step, boolean success, String routerAddress, SystemResponseData.RouterInitInfo info) {
        BootstrapLauncher.setPendingResult(step, success);
        Bundle extras = new Bundle();
        extras.putString("key_router_ip", routerAddress);
        extras.putSerializable("key_router_init_info", info);
        startActivityWithExtras(fromPage, SelectMiwifiActivity.class, extras);
    }

    /**
     * 迁移：开始使用迁移模式页面
     *
     * @param miwifiInfo MiwifiInfo
     */
    public static void startMigrateModeWithInfo(Activity fromPage, int step, boolean success, MiwifiInfo miwifiInfo) {
        BootstrapLauncher.setPendingResult(step, success);
        Bundle extras = new Bundle();
        extras.putSerializable("key_miwifi_info", miwifiInfo);
        startActivityWithExtras(fromPage, MigrateModeActivity.class, extras);
    }

    /**
     * 迁移：开始迁移
     *
     * @param migrateWifiInfo MigrateWifiInfo
     */
    public static void startMigrateWifi(Activity fromPage, SystemResponseData.MigrateWifiInfo migrateWifiInfo) {
        // Always records step 3 as successful, whatever state the caller is in.
        BootstrapLauncher.setPendingResult(3, true);
        Bundle extras = new Bundle();
        extras.putSerializable("key_migrate_wifi_info", migrateWifiInfo);
        startActivityWithExtras(fromPage, MigrateModeActivity.class, extras);
    }

    /**
     * 迁移：开始给新路由器提供电源
     *
     * @param step int
     */
    public static void startPowerConfirm(Activity fromPage, int step) {
        // MigrateHelper.resolveStep reads this back: steps 1 and 3 give state 1, and steps 2 and 0
        // give state 2.
        MigrateHelper.pendingStep = step;
        startActivityWithExtras(fromPage, PowerConfirmActivity.class, null);
    }

    private static void startActivityWithExtras(Activity fromPage, Class<?> target, Bundle extras) {
        Intent intent = new Intent(fromPage, target);
        // startPowerConfirm passes null, so in that case the intent carries no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        fromPage.startActivityForResult(intent, MigrateHelper.REQUEST_MIGRATE_PAGE);
    }

}
