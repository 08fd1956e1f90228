package com.xiaomi.router.file.mediafilepicker;

import android.widget.Toast;

import com.xiaomi.router.common.application.XMRouterApplication;

/**
 * The helpers of {@link UiHelper} under the name the callers use, with the short forms
 * {@code show} and {@code showToast(int)}.
 */
public class ToastUtil extends UiHelper {

    public static void show(int resId) {
        showToastRes(resId);
    }

    public static void show(String text) {
        showToast(text);
    }

    public static void showToast(int resId) {
        Toast.makeText(XMRouterApplication.sContext, resId, Toast.LENGTH_SHORT).show();
    }
}
