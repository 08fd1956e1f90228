package com.xiaomi.router.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Immersive status bar: the content is laid out under the status bar, which takes a colour of the
 * screen's own, and title bars get the status bar's height as extra top padding.
 */
public class StatusBarUtil {

    /** Implemented by screens that choose whether and how the status bar is immersive. */
    public interface StatusBarConfig {
        boolean isImmersiveEnabled();

        boolean isStatusBarTintEnabled();

        int getStatusBarColor();
    }

    /** Implemented by screens that can tell the colour of their header. */
    public interface HeaderColorProvider {
        int getHeaderColor();
    }

    private StatusBarUtil() {
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Lays the content out under the status bar, which is made transparent. */
    public static void setImmersive(Activity activity) {
        if (!isSupported()) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setTranslucent(Activity activity, boolean translucent) {
        Window window = activity.getWindow();
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** With tint on, the bar is translucent and darkens what lies under it. */
    public static void setStatusBarTint(Activity activity, boolean tint) {
        setTranslucent(activity, tint);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (!isSupported()) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setStatusBarColorCompat(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void setTintColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    /** Dark icons on a light status bar, from Android 6.0 on. */
    public static void setLightMode(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Adds the status bar's height to the view's top padding, when the activity is immersive.
     */
    public static void applyStatusBarPadding(Activity activity, View view) {
        if (activity == null || view == null || !isSupported()) {
            return;
        }
        if (activity instanceof StatusBarConfig && !((StatusBarConfig) activity).isImmersiveEnabled()) {
            return;
        }
        int height = getStatusBarHeight(activity);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(),
                view.getPaddingBottom());
        if (view.getLayoutParams() != null && view.getLayoutParams().height > 0) {
            view.getLayoutParams().height += height;
            view.setLayoutParams(view.getLayoutParams());
        }
    }

    public static void adaptTitleBar(Activity activity, View titleBar) {
        applyStatusBarPadding(activity, titleBar);
    }

    public static void adjustForStatusBar(Activity activity, View titleBar) {
        applyStatusBarPadding(activity, titleBar);
    }

    public static void adjustTitleBar(Activity activity, View titleBar) {
        applyStatusBarPadding(activity, titleBar);
    }

    public static void applyStatusBar(Activity activity, View titleBar) {
        applyStatusBarPadding(activity, titleBar);
    }

    public static void applyTitleBarStyle(Activity activity, View titleBar) {
        applyStatusBarPadding(activity, titleBar);
    }

    public static void setupTitleBar(Activity activity, View titleBar) {
        applyStatusBarPadding(activity, titleBar);
    }

    /** A full-screen view (a guide image) under a transparent status bar. */
    public static void setTranslucentForView(Activity activity, View view) {
        setImmersive(activity);
        applyStatusBarPadding(activity, view);
    }
}
