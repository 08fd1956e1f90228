/*
 * Runnable that shows a toast with the text and duration captured at construction, using the
 * application context rather than holding a Context of its own.
 */
package com.baidu.mobileguardian.common.utils;

import com.baidu.mobileguardian.common.intent.ToastUtils;

final class CharSequenceToastTask implements Runnable {

    final CharSequence text;

    final int duration;

    CharSequenceToastTask(CharSequence text, int duration) {
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        ToastUtils.makeToast(ApplicationUtils.getApplicationContext(), text, duration);
    }
}
