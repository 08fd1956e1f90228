package com.xiaomi.smarthome;

public class SmartHomeConfig {

	// Apk's Mode: true-smarthome, false-router
	public static boolean smartHomeMode = false;
}
