/*
 * Holds three public string fields with no logic, read and assigned directly.
 */
package com.xiaomi.router.common.api;

public class RouterInfoBean {

    public String primary;
    public String secondary;
    public String tertiary;
}
