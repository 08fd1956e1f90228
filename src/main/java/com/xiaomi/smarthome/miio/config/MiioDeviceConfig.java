package com.xiaomi.smarthome.miio.config;

import java.util.ArrayList;
import java.util.List;

/**
 * One device model with the sub-devices it can carry.
 */
public class MiioDeviceConfig {
    public String model;
    public List<MiioSubDeviceConfig> subDeviceConfigs = new ArrayList<>();
}
