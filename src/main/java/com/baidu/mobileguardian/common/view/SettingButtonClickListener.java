/*
 * Turns a click on the title bar's settings button into a start of the activity for the bar's
 * settingIntentAction.
 */
package com.baidu.mobileguardian.common.view;

import android.content.Intent;
import android.view.View;

/**
 * Opens the screen named by the title bar's setting_btn_intent_action.
 */
class SettingButtonClickListener implements View.OnClickListener {
    final BdTitleBar titleBar;

    SettingButtonClickListener(BdTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        String action = titleBar.settingIntentAction;
        // A null or empty action makes the click do nothing.
        if (action == null || action.isEmpty()) {
            return;
        }
        Intent intent = new Intent(action);
        // Setting the package means only this app's own activities can match the action.
        intent.setPackage(v.getContext().getPackageName());
        v.getContext().startActivity(intent);
    }
}
