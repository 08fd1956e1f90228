/*
 * Plain mutable holder for a sub-device's identity and model fields; the three string lists start
 * empty and company starts as a fresh RouterApi.ClientDevice.Company, so readers can rely on them
 * being non-null unless a caller reassigns them.
 */
package com.xiaomi.smarthome.miio.config;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice.Company;

import java.util.ArrayList;
import java.util.List;

public class MiioSubDeviceConfig {
    public String did;
    public String mac;
    public String name;
    public String token;
    public String model;
    public String sdModel;
    public String pdModel;
    public String parentModel;
    public String pageClass;
    public List<String> keys = new ArrayList<>();
    public List<String> codes = new ArrayList<>();
    public List<String> tags = new ArrayList<>();
    public RouterApi.ClientDevice.Company company = new RouterApi.ClientDevice.Company();
}
