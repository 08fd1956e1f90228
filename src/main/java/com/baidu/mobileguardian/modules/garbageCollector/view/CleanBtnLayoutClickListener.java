package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.view.View;

/**
 * A click beside the clean button counts as a click on it.
 */
class CleanBtnLayoutClickListener implements View.OnClickListener {
    final GarbageMain main;

    CleanBtnLayoutClickListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        main.mCleanBtn.performClick();
    }
}
