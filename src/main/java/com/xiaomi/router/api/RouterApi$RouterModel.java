package com.xiaomi.router.api;

/**
 * Two models only; declaration order fixes each constant's ordinal.
 */
public enum RouterApi$RouterModel {R1D, R1CM}
