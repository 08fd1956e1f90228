/*
 * Plain data for one status problem row: icon, texts and optional screen to open.
 */
package com.xiaomi.router.status;

class StatusErrorInfo {
    public int iconResId;
    public String title;
    public String summary;
    public Class targetClass;
}
