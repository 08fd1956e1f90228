package com.baidu.mobileguardian.common.receiverhub;

import android.content.Context;
import android.content.Intent;

/**
 * 广播接受后的处理
 * 
 */
public interface BroadcastObserver {

	/**
	 * 广播接收后处理.
	 * 
	 * @param context
	 *            接收广播的Context环境
	 * @param intent
	 *            接收到的广播
	 */
	void onBroadcast(Context context, Intent intent);
}
