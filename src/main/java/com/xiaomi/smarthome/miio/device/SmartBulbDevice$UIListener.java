/*
 * Callbacks SmartBulbDevice raises after brightness, name and state results come back from the
 * router.
 */
package com.xiaomi.smarthome.miio.device;

public interface SmartBulbDevice$UIListener
{
	public abstract void onBrightnessChanged();

	public abstract void onNameChanged();

	public abstract void onNameChangeFailed();

	public abstract void onStateRefreshed();
}
