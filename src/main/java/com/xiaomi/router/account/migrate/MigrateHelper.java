/*
 * Holds the migration flow's shared static state, its request codes and intent keys, and checks
 * whether the connected router supports migration. MigrateNavigator writes pendingStep before it
 * opens the power confirmation page. resolveStep later folds that step into one of two states, or
 * into -1 when no known step was stored. Both support checks read the router info from
 * RouterBridge, and each needs the "replacement_assistant" capability plus one more condition.
 */
package com.xiaomi.router.account.migrate;

import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.application.RouterBridge;

import java.util.List;

public class MigrateHelper {

    public static List<SystemResponseData.MigrateWifiInfo> migrateWifiList;

    public static SystemResponseData.MigrateWifiInfo migrateWifiInfo;

    /**
     * Starts at STEP_UNSET, so resolveStep yields -1 until a navigator call stores a real step.
     */
    static int pendingStep = MigrateHelper.STEP_UNSET;

    static String routerAddress = "";

    static String routerToken = "";

    static String routerSsid = "";

    // 请求码
    public static final int REQUEST_MIGRATE_PAGE = 501;
    public static final int REQUEST_SELECT_MIWIFI = 502;
    public static final int REQUEST_MIGRATE_ROUTER = 503;
    public static final int REQUEST_MIGRATE_RESULT = 504;
    public static final int REQUEST_MIGRATE_MODE = 505;
    public static final int REQUEST_POWER_CONFIRM = 506;
    public static final int REQUEST_SELECT_FILES = 507;
    public static final int REQUEST_EXTEND_RESULT = 508;
    public static final int REQUEST_SELECTED_STATE = 509;
    public static final int REQUEST_FINISH = 510;

    // Intent key
    public static final String KEY_ONLY_SELECT_NEW_MIWIFI = "key_only_select_new_miwifi";
    /**
     * MigrateNavigator puts the MiwifiInfo extra under this same text written as a literal, so
     * both places must change together.
     */
    public static final String KEY_MIWIFI_INFO = "key_miwifi_info";
    /**
     * MigrateNavigator.startMigrateWifi also writes this key as a literal string.
     */
    public static final String KEY_MIGRATE_WIFI_INFO = "key_migrate_wifi_info";
    public static final String KEY_ALL_FILES = "key_all_files";
    public static final String KEY_SELECTED_STATE = "key_selected_state";
    public static final String KEY_MIGRATE_RESULT = "key_migrate_result";
    public static final String KEY_MIGRATE_INCLUDE_FILES = "key_migrate_include_files";
    public static final String KEY_EXTEND_RESULT = "key_extend_result";

    // Result key
    public static final String RESULT_MIGRATE_ROUTER = "result_migrate_router";
    public static final String RESULT_SELECTED_STATE = "result_selected_state";

    public static boolean migrateEnabled;

    static final int STEP_NONE = 0;
    static final int STEP_FIRST = 1;
    static final int STEP_SECOND = 2;
    static final int STEP_THIRD = 3;
    static final int STEP_UNSET = 999;

    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = 2;
    private static final int STATE_INVALID = -1;

    /**
     * Steps 1 and 3 map to state 1, and steps 2 and 0 map to state 2. Any other value, including
     * the initial 999, falls through to -1. For example, after startPowerConfirm(page, 2) this
     * returns 2.
     */
    static int resolveStep() {
        switch (pendingStep) {
            case STEP_FIRST:
            case STEP_THIRD:
                return STATE_ONE;
            case STEP_SECOND:
            case STEP_NONE:
                return STATE_TWO;
        }
        return STATE_INVALID;
    }

    /**
     * 是否支持使用自带 Wi-Fi 寻址即支持迁移功能
     */
    public static boolean supportsWifiMigrate() {
        // True only when the router reports both the Wi-Fi scan-and-connect capability and the
        // replacement assistant capability.
        return RouterBridge.getInstance().getRouterInfo().hasCapability("wifi_scan_and_connect") && RouterBridge.getInstance().getRouterInfo().hasCapability("replacement_assistant");
    }

    /**
     * 存在内置硬盘即支持迁移功能
     */
    public static boolean supportsInnerDiskMigrate() {
        // Needs an inner disk as well as the replacement assistant capability; a disk alone is not
        // enough.
        return RouterBridge.getInstance().getRouterInfo().isHasInnerDisk() && RouterBridge.getInstance().getRouterInfo().hasCapability("replacement_assistant");
    }

}
