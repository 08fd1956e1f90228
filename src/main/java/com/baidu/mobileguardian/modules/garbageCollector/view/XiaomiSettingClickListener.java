/*
 * Opens the settings screen through an intent limited to this app's own package, with the clean
 * screen recorded as its source. It then reports action "5", as a main action when the manager's
 * source is 2 and as an entry action otherwise.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.content.Intent;
import android.view.View;

import com.baidu.mobileguardian.modules.SettingCenter.model.SettingCenterSource;

class XiaomiSettingClickListener implements View.OnClickListener {
    final GarbageMain main;

    XiaomiSettingClickListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent("com.baidu.mobileguardian.XiaomiSettingCenter");
        i.setPackage(main.getPackageName());
        i.putExtra("fromActivity", SettingCenterSource.accCleanSource);
        main.startActivity(i);
        if (main.mManager.getFromSource() == 2) {
            main.mManager.getController().reportMainAction("5");
        } else {
            main.mManager.getController().reportEntryAction("5");
        }
    }
}
