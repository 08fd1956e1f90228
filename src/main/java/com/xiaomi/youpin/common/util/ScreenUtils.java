package com.xiaomi.youpin.common.util;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Full-screen helpers for the player screens. */
public class ScreenUtils {

    /** Hides the status bar (and the navigation bar until the user touches the screen). */
    public static void applyFullScreen(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Keeps the view clear of whatever system bars are still shown over the full screen. */
    public static void fitFullScreen(View view) {
        view.setFitsSystemWindows(true);
        view.requestApplyInsets();
    }
}
