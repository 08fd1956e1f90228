/*
 * Gives activities control over the status bar through static helpers that share no state. Views
 * can be padded by the status bar height when the activity implements StatusBarHost and asks for
 * an immersive, non-fullscreen layout. The bar color is set on the window from Lollipop on, or
 * below that by making the bar translucent and tinting it with SystemBarTintManager. Dark icons
 * are switched by setStatusBarDarkMode, which picks the platform flag on Marshmallow and later,
 * otherwise MIUI or Meizu reflection, through setStatusBarDarkModeByType.
 */
package com.xiaomi.router.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.xiaomi.router.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * In setStatusBarDarkModeByType this value selects the MIUI reflection path, not any padding.
     */
    public static final int TYPE_ADD_PADDING = 0x00;
    public static final int TYPE_MEIZU = 0x01;




    // available 6.0
    public static final int TYPE_MARSHMALLOW = 0x03;
    /**
     * Lint limits the type argument of setStatusBarDarkModeByType to these three values; 0x02 is
     * not among them.
     */
    @IntDef({TYPE_ADD_PADDING, TYPE_MEIZU, TYPE_MARSHMALLOW})
    @Retention(RetentionPolicy.SOURCE)
    @interface StatusBarStub {
    }


    /**
     * Only activities implementing this interface are padded by the two IfNeeded methods; other
     * activities are left untouched without error.
     */
    public interface StatusBarHost {

        /**
         * 是否启用沉浸式状态栏功能
         * true状态下将查看{@link StatusBarHost#isFullscreen()} 决定是否为状态栏添加padding
         *
         * @return true为启用
         */
        boolean isImmersiveEnabled();

        /**
         * 设置是否全屏
         *
         * @return 是否为全屏模式，为全屏时将不为状态栏添加padding
         */
        boolean isFullscreen();

        /**
         * 返回状态栏图标的显示模式
         */
        int getStatusBarMode();


    }



    /**
     * Pads only when immersive mode is on and the host is not fullscreen; this variant also grows
     * a fixed layout height, unlike setStatusBarPaddingIfNeeded.
     */
    public static void addStatusBarPaddingIfNeeded(Activity activity, View paddingView) {
        if (activity instanceof StatusBarHost) {
            StatusBarHost statusBarHost = (StatusBarHost)activity;
            if (isStatusBarSupported() && statusBarHost.isImmersiveEnabled() && !statusBarHost.isFullscreen()) {
                addStatusBarPadding(paddingView);
            }
        }
    }

    public static void setStatusBarPaddingIfNeeded(Activity activity, View paddingView) {
        if (activity instanceof StatusBarHost) {
            StatusBarHost statusBarHost = (StatusBarHost)activity;
            if (isStatusBarSupported() && statusBarHost.isImmersiveEnabled() && !statusBarHost.isFullscreen()) {
                setStatusBarPadding(paddingView);
            }
        }
    }

    /**
     * 为view的高度和顶部padding加上status_bar_height
     *
     * @param view 需要添加padding的view
     */
    public static void addStatusBarPadding(View view) {
        // The view must already have layout params. A fixed height grows by the same amount as the
        // top padding, so the content keeps its space below the status bar; wrap_content and
        // match_parent stay as they are. Each call adds the height again.
        if (view != null) {
            int statusHeight = getStatusBarHeight(view.getContext());
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative, so only an explicit pixel
            // height is grown; e.g. height 48 and status height 24 give height 72 and 24 more top
            // padding.
            if (layoutParams.height >= 0) {
                layoutParams.height += statusHeight;
            }

            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusHeight,
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Adds top padding only and leaves the height alone; each call stacks another status bar
     * height.
     */
    public static void setStatusBarPadding(View view) {
        if (view != null) {
            int statusHeight = getStatusBarHeight(view.getContext());
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusHeight,
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * 获取状态栏的高度【系统值】
     *
     * @param context context
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the framework has no such dimen, and the app's own
        // common_status_bar_height is used instead.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return resources.getDimensionPixelSize(R.dimen.common_status_bar_height);
    }

    /**
     * Assumes the first child of the content frame is a ViewGroup, so a plain View there throws
     * ClassCastException; an empty content frame is left unchanged.
     */
    public static void setContentFitsSystemWindows(Activity activity, boolean fits) {
        ViewGroup parentLayout = (ViewGroup)activity.findViewById(android.R.id.content);
        if (parentLayout.getChildCount() > 0) {
            ViewGroup childLayout = (ViewGroup)parentLayout.getChildAt(0);
            if (childLayout != null) {
                childLayout.setFitsSystemWindows(fits);
            }
        }
    }

    /**
     * 设置状态栏颜色
     *
     * @param color color
     */
    public static void setStatusBarColorRes(Activity activity, @ColorRes int color) {
        // Below Lollipop a new SystemBarTintManager is created on each call, after the bar is made
        // translucent so the tint view shows beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //sdk>=L
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, color));
        } else {
            setTranslucentStatusBar(activity);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(ContextCompat.getColor(activity, color));
        }
    }

    /**
     * Same flow as setStatusBarColorRes, but takes an already resolved ARGB color instead of a
     * resource id.
     */
    public static void setStatusBarColor4(Activity activity, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //sdk>=L
            activity.getWindow().setStatusBarColor(color);
        } else {
            //SDK4.4用SystemBarTintManager
            setTranslucentStatusBar(activity);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(color);
        }
    }

    /**
     * 切换状态栏深色图标
     */
    public static boolean setLightStatusBarM(Activity activity, boolean light) {
        // light true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which gives dark icons; returns true on
        // API 23+ with a decor view even when the flag was already in place, and false otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                int flags = decorView.getSystemUiVisibility();
                if (light) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                if (decorView.getSystemUiVisibility() != flags) {
                    decorView.setSystemUiVisibility(flags);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 切换MIUI状态栏深色图标
     */
    public static void setMiuiStatusBarDarkMode(Activity activity, boolean darkMode) {
        // setExtraFlags takes a value and a mask, so passing the flag as the value sets the bit
        // and passing 0 clears it; any reflection failure is printed and ignored.
        if (MiuiUtils.isMiuiV6OrAbove()) {
            Window window = activity.getWindow();
            try {
                Class<?> clazz = window.getClass();
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(window, darkMode ? darkModeFlag : 0, darkModeFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 切换MIUI状态栏深色图标
     */
    public static boolean setMiuiStatusBarDark(Activity activity, boolean dark) {
        // Unlike setMiuiStatusBarDarkMode there is no MIUI check, so the result tells the caller
        // whether the reflection worked. getDeclaredMethod finds only methods declared on the
        // window's own runtime class, not on its superclasses.
        try {
            Window window = activity.getWindow();
            Class<? extends Window> clazz = activity.getWindow().getClass();
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getDeclaredMethod("setExtraFlags", int.class, int.class);
            extraFlagField.setAccessible(true);
            if (dark) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 切换魅族状态栏深色图标
     */
    public static boolean setMeizuStatusBarDark(Activity activity, boolean dark) {
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The flag bit is a static field, hence getInt(null), while meizuFlags is read from
            // this window's attributes; if either field is absent the exception returns false.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The modified copy has to be set back on the window before the change takes effect.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * On API 23 and later the platform flag is used even on MIUI or Flyme. The result of the
     * by-type call is not checked, so true only means a path was chosen, not that it succeeded.
     */
    public static boolean setStatusBarDarkMode(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarDarkModeByType(activity, TYPE_MARSHMALLOW, dark);
        } else if (MiuiUtils.isMiui()) {
            setStatusBarDarkModeByType(activity, TYPE_ADD_PADDING, dark);
        } else if (MiuiUtils.isFlyme()) {
            setStatusBarDarkModeByType(activity, TYPE_MEIZU, dark);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Any value other than TYPE_ADD_PADDING and TYPE_MEIZU, TYPE_MARSHMALLOW included, falls
     * through to the API 23 flag path.
     */
    public static boolean setStatusBarDarkModeByType(Activity activity, @StatusBarStub int type, boolean dark) {
        switch (type) {
            case TYPE_ADD_PADDING:
                return setMiuiStatusBarDark(activity, dark);
            case TYPE_MEIZU:
                return setMeizuStatusBarDark(activity, dark);
            default:
                return setLightStatusBarM(activity, dark);
        }
    }

    /**
     * On Lollipop and later setSystemUiVisibility replaces every flag, so a light status bar flag
     * set earlier is cleared; call setLightStatusBarM after this method.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be added for the transparent status bar color to
     * apply.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            Window window = activity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(params);
        }
    }

    /**
     * must call on 19
     */
    @Deprecated
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatusBarKitKat(Activity activity, boolean state) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (state) {
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes(params);
    }

    /**
     * Always returns true, so only the StatusBarHost answers decide whether the IfNeeded methods
     * add padding.
     */
    public static boolean isStatusBarSupported() {
        return true;
    }
}
