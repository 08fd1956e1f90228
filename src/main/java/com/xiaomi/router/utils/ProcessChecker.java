/*
 * Identifies the current process by matching Process.myPid against ActivityManager's list of
 * running app processes. isMainProcess is true only when the matching entry's name equals the
 * package name, the default process name; getCurrentProcessName returns the matching entry's name,
 * or null when no entry matches.
 */
package com.xiaomi.router.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ProcessChecker {
	public static boolean isMainProcess(Context context) {
		List<RunningAppProcessInfo> processInfos = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();

		String packageName = context.getPackageName();
		boolean isMainProcess = false;

		int myPid = Process.myPid();
		for (RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && packageName.equals(info.processName)) {
				isMainProcess = true;
				break;
			}
		}

		return isMainProcess;
	}

	public static String getCurrentProcessName(Context context) {
		String name = null;

		int myPid = Process.myPid();
		List<RunningAppProcessInfo> processInfos = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();

		for (RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid) {
				name = info.processName;
				break;
			}
		}

		return name;
	}
}
