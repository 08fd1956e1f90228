/*
 * Engine callback for the trust screen: every reported risk, whatever it is, posts a
 * NotifyChangeTask to the UI thread, because notifyChange touches views.
 */
package com.baidu.mobileguardian.modules.antivirus.view;

import com.baidu.mobileguardian.engine.antivirus.scan.Risk;
import com.baidu.mobileguardian.modules.antivirus.presenter.RiskChangeListener;

class UiRiskChangeListener extends RiskChangeListener {
    final AVTrustActivity activity;

    UiRiskChangeListener(AVTrustActivity activity) {
        this.activity = activity;
    }

    public void onRiskFound(Risk r) {
        activity.runOnUiThread(new NotifyChangeTask(this));
    }
}
