/*
 * Holds three public, non-final String fields, each null until assigned.
 */
package com.xiaomi.router.common.api;

/**
 * 字符串三元组
 */
public class ApiTriple {
    public String first;
    public String second;
    public String third;
}
