/*
 * Click handler that starts cleaning. It hides the settings button, reports the action and the
 * size about to be cleaned, and keeps the screen on. It then starts the clean through the
 * controller and plays the interlude animation.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.view.View;

import com.baidu.mobileguardian.common.utils.GuardianLog;

class CleanClickListener implements View.OnClickListener {
    final GarbageMain main;

    CleanClickListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        GuardianLog.logVerbose("GarbageMain", "Clean Click and Run");
        main.mSetBtn.setVisibility(View.GONE);
        main.mManager.getController().reportMainAction("1");

        main.mManager.getController().notifyCleanStart(main.mManager.getCleanSize());

        //开启清理时屏幕常亮
        main.keepScreenLight();

        //清理垃圾
        main.mManager.getController().startClean();

        main.mCleaningInterludeAnimation.start();
    }
}
