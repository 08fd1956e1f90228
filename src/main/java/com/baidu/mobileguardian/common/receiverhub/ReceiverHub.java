/*
 * Lazily creates one hub per process, holding five subjects at fixed indexes: 0 battery, 1
 * network, 2 module update, 3 cloud control and 4 notification. Receivers fetch a subject by its
 * index and dispatch intents to it, and observers register on the same subject object. Only index
 * 0 holds a BatteryBroadcastSubject, which starts its own battery listening when it gets its first
 * observer.
 */
package com.baidu.mobileguardian.common.receiverhub;

import android.content.Context;

import com.baidu.mobileguardian.common.receiverhub.receivers.BatteryBroadcastSubject;

/**
 * 按索引管理各类广播主题的单例
 * 
 */
public class ReceiverHub {
	/**
	 * ReceiverHub上下文
	 */
	private Context appContext;
	
	/**
	 * 主题对象存储类
	 */
	private BroadcastSubject[] subjects;
	
	/**
	 * 电池广播主题
	 */
	private BroadcastSubject batterySubject;
	/**
	 * 网络广播主题
	 */
	private BroadcastSubject networkSubject;
	
	/**
	 * 模块更新广播主题
	 */
	private BroadcastSubject moduleUpdateSubject;
	/**
	 * 云控广播主题
	 */
	private BroadcastSubject cloudControlSubject;
	
	/**
	 * 通知广播主题
	 */
	private BroadcastSubject notificationSubject;
	
	/**
	 * 按索引获取广播主题
	 * 
	 * @param intent
	 *            主题索引
	 * @return 对应的广播主题，索引越界时返回null
	 */
	public BroadcastSubject getSubject(int intent) {
		// Indexes outside 0 to 4, such as -1 or 5, return null, so every caller checks for null
		// before dispatching.
		if (intent >= 0 && intent < subjects.length) {
			return subjects[intent];
		} else {
			return null;
		}
	}
	
	private static volatile ReceiverHub instance = null;

	/**
	 * 单例实现
	 * 
	 * @param context
	 *            ReceiverHub上下文
	 */
	public static ReceiverHub getInstance(Context context) {
		if (instance == null) {
			synchronized (ReceiverHub.class) {
				// The second check runs under the class lock, so two threads that both saw null
				// still build only one hub. The application context of the first caller is the one
				// kept.
				if (instance == null) {
					instance = new ReceiverHub(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 私有化ReceiverHub构造方法，采用单例模式，避免重复创建
	 * 
	 * @param context
	 *            该方法上下文
	 */
	private ReceiverHub(Context context) {
		this.appContext = context.getApplicationContext();

		subjects = new BroadcastSubject[5];

		batterySubject = new BatteryBroadcastSubject(appContext);
		subjects[0] = batterySubject;

		networkSubject = new BroadcastSubject();
		subjects[1] = networkSubject;

		moduleUpdateSubject = new BroadcastSubject();
		subjects[2] = moduleUpdateSubject;

		cloudControlSubject = new BroadcastSubject();
		subjects[3] = cloudControlSubject;
		
		notificationSubject = new BroadcastSubject();
		subjects[4] = notificationSubject;
	}
}
