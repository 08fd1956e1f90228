package com.xiaomi.router.common.application;

/**
 * The router model checks of {@link RouterModelUtils}, under the names the setup and settings
 * screens use.
 */
public class RouterModels extends RouterModelUtils {

    /** Same as {@link #isRA70(String)}. */
    public static boolean isRa70Model(String hardware) {
        return isRA70(hardware);
    }

    /** Same as {@link #isNotDesktopModel(String)}: neither R1D nor R2D. */
    public static boolean isNotR1Or2D(String model) {
        return isNotDesktopModel(model);
    }

    /** Same as {@link #isNotBaseModel(String)}: not one of the 2.4 GHz-only models. */
    public static boolean isNotSpecialLayout(String model) {
        return isNotBaseModel(model);
    }

    /** Same as {@link #isSpecialHardware(String)}. */
    public static boolean isExtendedModel(String hardware) {
        return isSpecialHardware(hardware);
    }

    /** Same as {@link #isMeshCapableHardware(String)}. */
    public static boolean isMeshCapable(String hardware) {
        return isMeshCapableHardware(hardware);
    }

    /** Same as {@link #isRA67InRomRange(String, String)}. */
    public static boolean isFirmwareInRange(String model, String romVersion) {
        return isRA67InRomRange(model, romVersion);
    }

    /** Same as {@link #isRomSupported(String, String)}. */
    public static boolean isFirmwareAtLeast(String hardware, String romVersion) {
        return isRomSupported(hardware, romVersion);
    }

    /** Same as {@link #getBindCartoonFoundIcon(String)}. */
    public static int getBindFoundIcon(String model) {
        return getBindCartoonFoundIcon(model);
    }
}
