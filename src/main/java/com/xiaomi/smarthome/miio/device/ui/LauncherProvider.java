package com.xiaomi.smarthome.miio.device.ui;

/**
 * The launcher screen that the Application keeps a weak reference to.
 */
public interface LauncherProvider {
}
