/*
 * Lists the lifecycle states of a toolbox tool and provides static checks that group them. NONE
 * and the three finished states (INSTALLED aside) count as neither installing nor uninstalling.
 */
package com.xiaomi.router.toolbox;

public enum ToolStatus {
    NONE,
    NOT_INSTALLED,
    WAITING_TO_INSTALL,
    INSTALLLING,
    INSTALLED,
    INSTALL_FAILED,
    WAITING_TO_UNINSTALL,
    UNISTALLING,
    UNINSTALLED,
    UNINSTALL_FAILED;

    /**
     * True for the two waiting states and the two in-progress states, and false for all the
     * others.
     */
    public static boolean isPending(ToolStatus toolStatus) {
        return isInstalling(toolStatus) || isUninstalling(toolStatus);
    }

    public static boolean isInstalling(ToolStatus toolStatus) {
        return toolStatus == WAITING_TO_INSTALL || toolStatus == INSTALLLING;
    }

    public static boolean isUninstalling(ToolStatus toolStatus) {
        return toolStatus == WAITING_TO_UNINSTALL || toolStatus == UNISTALLING;
    }

    // 是否处于已安装或正在卸载
    public static boolean isInstalled(ToolStatus toolStatus) {
        return toolStatus == INSTALLED || toolStatus == WAITING_TO_UNINSTALL || toolStatus == UNISTALLING;
    }
}
