/*
 * Runnable that passes a resource id and duration to ToastUtils.makeHtmlToast with the application
 * context.
 */
package com.baidu.mobileguardian.common.utils;

import com.baidu.mobileguardian.common.intent.ToastUtils;

final class ResIdToastTask implements Runnable {

    final int resId;

    final int duration;

    ResIdToastTask(int resId, int duration) {
        this.resId = resId;
        this.duration = duration;
    }

    @Override
    public void run() {
        ToastUtils.makeHtmlToast(ApplicationUtils.getApplicationContext(), resId, duration);
    }


}
