/*
 * After cleaning, ends keep-screen-on, reports the clean as done, shows the settings button again
 * and starts the white ball animation.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.view.View;

class ScreenRestoreTask implements Runnable {
    final GarbageMain main;

    ScreenRestoreTask(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.stopScreenLight();
        main.mManager.getController().reportCleanDone("1");
        main.mSetBtn.setVisibility(View.VISIBLE);
        main.mWhiteBallViews.startAnimation();
    }
}
