/*
 * Refreshes the trust screen by calling notifyChange on the listener's activity;
 * UiRiskChangeListener posts it to the UI thread.
 */
package com.baidu.mobileguardian.modules.antivirus.view;

class NotifyChangeTask implements Runnable {
    final UiRiskChangeListener listener;

    NotifyChangeTask(UiRiskChangeListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.activity.notifyChange();
    }
}
