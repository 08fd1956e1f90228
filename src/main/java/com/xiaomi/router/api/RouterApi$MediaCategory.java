package com.xiaomi.router.api;

/**
 * Three media kinds; declaration order fixes each constant's ordinal.
 */
public enum RouterApi$MediaCategory {
    MEDIA_CATEGORY_IMAGE, MEDIA_CATEGORY_VIDEO, MEDIA_CATEGORY_AUDIO
}
