/*
 * Shared state and constants for the router migration flow: consecutive request codes, string
 * keys, the chosen mode and target router details, plus capability checks that read the current
 * router info from RouterBridge. All fields are static, so every class in the package sees one
 * copy. migrateMode starts at MODE_NONE, and resolveModeIndex turns whatever mode was set into an
 * index.
 */
package com.xiaomi.router.account.migrate;

import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.application.RouterBridge;

import java.util.List;

public class MigrateState {
    /**
     * Each later code adds one to the one before, so the codes run from 501 up to 510
     * (REQUEST_DONE); inserting or reordering a line shifts every code after it.
     */
    public static final int REQUEST_MIGRATE = 501;
    public static final int REQUEST_AUTHORIZE = REQUEST_MIGRATE + 1;
    public static final int REQUEST_SELECT_MIWIFI = REQUEST_AUTHORIZE + 1;
    public static final int REQUEST_POWER_CONFIRM = REQUEST_SELECT_MIWIFI + 1;
    public static final int REQUEST_MODE = REQUEST_POWER_CONFIRM + 1;
    public static final int REQUEST_RESULT = REQUEST_MODE + 1;
    public static final int REQUEST_ADMIN_AUTHORIZE = REQUEST_RESULT + 1;
    public static final int REQUEST_EXTEND = REQUEST_ADMIN_AUTHORIZE + 1;
    public static final int REQUEST_FILES = REQUEST_EXTEND + 1;
    public static final int REQUEST_DONE = REQUEST_FILES + 1;

    public static final String KEY_ONLY_SELECT_NEW_MIWIFI = "key_only_select_new_miwifi";
    public static final String KEY_MIWIFI_INFO = "key_miwifi_info";
    public static final String KEY_MIGRATE_WIFI_INFO = "key_migrate_wifi_info";
    public static final String KEY_ALL_FILES = "key_all_files";
    public static final String KEY_SELECTED_STATE = "key_selected_state";
    public static final String KEY_MIGRATE_RESULT = "key_migrate_result";
    public static final String KEY_MIGRATE_INCLUDE_FILES = "key_migrate_include_files";
    public static final String KEY_EXTEND_RESULT = "key_extend_result";

    public static final String RESULT_MIGRATE_ROUTER = "result_migrate_router";
    public static final String RESULT_SELECTED_STATE = "result_selected_state";

    public static boolean onlySelectNewMiwifi;
    public static SystemResponseData.MigrateWifiInfo migrateWifiInfo;
    public static List<SystemResponseData.MigrateWifiInfo> migrateWifiInfoList;

    private static final int DEFAULT_MODE_INDEX = 2;
    private static final int NO_MODE_INDEX = -1;
    private static final int ALTERNATE_MODE_INDEX = 1;

    /**
     * Maps migrateMode to an index: NEW_ROUTER or WIFI give 2, OLD_ROUTER or CABLE give
     * DEFAULT_MODE_INDEX - 1 = 1, and any other value, including the default MODE_NONE (999),
     * gives -1.
     */
    static int resolveModeIndex() {
        int index;
        if (migrateMode == MigrateState.MODE_NEW_ROUTER || migrateMode == MigrateState.MODE_WIFI) {
            index = 2;
        } else if (migrateMode == MigrateState.MODE_OLD_ROUTER || migrateMode == MigrateState.MODE_CABLE) {
            index = DEFAULT_MODE_INDEX - 1;
        } else {
            index = NO_MODE_INDEX;
        }
        return index;
    }

    /**
     * True only when the router reports both capabilities; each operand fetches router info from
     * RouterBridge again.
     */
    public static boolean hasWifiScanAndReplacement() {
        return RouterBridge.getInstance().getRouterInfo().hasCapability("wifi_scan_and_connect")
                && RouterBridge.getInstance().getRouterInfo().hasCapability("replacement_assistant");
    }

    /**
     * Requires an inner disk as well as the replacement capability; both must hold.
     */
    public static boolean hasInnerDiskReplacement() {
        return RouterBridge.getInstance().getRouterInfo().isHasInnerDisk() &&
                RouterBridge.getInstance().getRouterInfo().hasCapability("replacement_assistant");
    }

    /**
     * Starts at MODE_NONE, so resolveModeIndex yields -1 until a mode is set.
     */
    static int migrateMode = MigrateState.MODE_NONE;
    static final int MODE_NEW_ROUTER = 0;
    static final int MODE_OLD_ROUTER = 1;
    static final int MODE_WIFI = 2;
    static final int MODE_CABLE = 3;
    static final int MODE_NONE = 999;

    static String routerAddress = "";
    static String unusedText = "";
    static String routerToken = "";
}
