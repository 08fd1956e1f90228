package com.xiaomi.router.common.api.model;

/**
 * Time zone data.
 */
public class TimeZoneData {
    /**
     * Unlike CountryData, this class is not Serializable, so it cannot be passed as a Serializable
     * extra.
     */
    public String timezone;

    public String name;

}
