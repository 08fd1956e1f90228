package com.baidu.security.scansdk.localscan;

/**
 * threat style
 */
public enum LocalScanEngineConstant$Style {
    /**
     * Banner ads
     */
    BANNER_AD,

    /**
     * Offer wall ads
     */
    OFFER_WALL_AD,

    /**
     * Pop-up ads
     */
    POP_AD,

    /**
     * Notification bar ads
     */
    NOTIFICATION_AD,

    /**
     * Shortcut
     */
    SHORTCUT_AD
}
