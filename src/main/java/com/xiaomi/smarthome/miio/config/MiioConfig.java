package com.xiaomi.smarthome.miio.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The device configs read from the raw config file, in file order.
 */
public class MiioConfig {
    public List<MiioDeviceConfig> deviceConfigs = new ArrayList<>();
}
