/*
 * Holds three public string fields named first, second and third, with no behavior.
 */
package com.xiaomi.router.common.api;

public class ApiInfoBean {
    public String first;
    public String second;
    public String third;
}
