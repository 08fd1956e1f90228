package com.baidu.security.scansdk.localscan;

/**
 * threat risk description
 */
public enum LocalScanEngineConstant$Risk {

    /**
     * Leak user privacy
     */
    PRIVACY,

    /**
     * Financial or consumer deception
     */
    PAYMENT,

    /**
     * Long-range control
     */
    REMOTE,

    /**
     * Privacy Spread
     */
    SPREAD,

    /**
     * Fees
     */
    EXPENSE,

    /**
     * Destructive system
     */
    SYSTEM,

    /**
     * Fraud
     */
    FRAUD,

    /**
     * Rogue software
     */
    ROGUE
}
