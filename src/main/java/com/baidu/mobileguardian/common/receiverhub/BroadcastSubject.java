/*
 * Keeps a list of observers and hands each broadcast to every one of them in registration order,
 * holding the list's lock for both registering and dispatching.
 */
package com.baidu.mobileguardian.common.receiverhub;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedList;
import java.util.List;

/**
 * 广播观察者基类。本观察者不做任何广播的注册和处理。所有对广播的具体处理应该在将此类集成的子类中完成。
 */
public class BroadcastSubject {
	protected List<BroadcastObserver> observers = new LinkedList<BroadcastObserver>();

	/**
	 * 注册观察者
	 */
	public void register(BroadcastObserver observer) {
		synchronized (observers) {
			for (BroadcastObserver obs : observers) {
				// The check uses identity, not equals, so the same observer object is added at
				// most once.
				if (obs == observer) {
					return;
				}
			}
			observers.add(observer);
		}
	}

	/**
	 * 分发广播.
	 * 
	 * @param context
	 *            Context
	 * @param intent
	 *            intent接收到的广播
	 */
	public void dispatch(Context context, Intent intent) {
		synchronized (observers) {
			for (BroadcastObserver observer : observers) {
				observer.onBroadcast(context, intent);
			}
		}
	}
}
