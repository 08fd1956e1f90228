package com.baidu.security.scansdk.localscan;

/**
 * threat risk grade
 */
public enum LocalScanEngineConstant$RiskGrade {

    /**
     * Malicious
     */
    MALICIOUS,

    /**
     * Risk High
     */
    HIGH_RISK,

    /**
     * Risk Low
     */
    LOW_RISK,

    /**
     * Safety
     */
    SAFE,

    /**
     * unknown risk grade
     */
    UNKNOWN
}
