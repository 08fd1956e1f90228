package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.view.View;

/**
 * The back arrow of the title: the same as the back key.
 */
class BackClickListener implements View.OnClickListener {
    final GarbageMain main;

    BackClickListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        main.onBackPressed();
    }
}
