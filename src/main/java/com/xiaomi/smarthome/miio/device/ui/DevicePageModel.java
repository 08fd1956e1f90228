package com.xiaomi.smarthome.miio.device.ui;

import android.content.Context;

/**
 * The app-wide model behind the device pages, created once by the Application with its context.
 */
public class DevicePageModel {
    private final Context context;

    public DevicePageModel(Context context) {
        this.context = context;
    }
}
