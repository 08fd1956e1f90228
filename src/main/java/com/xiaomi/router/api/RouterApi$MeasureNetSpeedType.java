package com.xiaomi.router.api;

/**
 * Declaration order fixes each constant's ordinal; keep it if ordinals are used.
 */
public enum RouterApi$MeasureNetSpeedType {R1C_UPLOAD, R1C_DOWNLOAD, UPLOAD, DOWNLOAD}
