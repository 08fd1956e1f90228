/*
 * Serializable holder for a country's code, display name and machine code.
 */
package com.xiaomi.router.common.api.model;

import java.io.Serializable;

/**
 * 国家信息
 */
public class CountryData implements Serializable {
    /**
     * 国家码
     */
    public String countryCode;
    /**
     * 国家名称
     */
    public String name;
    public String machineCode;
}
