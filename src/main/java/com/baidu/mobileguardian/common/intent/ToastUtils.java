/*
 * Toast helpers that all end in one CustomToastFactory.create call with the last argument true, so
 * changing that call changes every toast built here.
 */
package com.baidu.mobileguardian.common.intent;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.Toast;

import com.baidu.mobileguardian.common.toast.CustomToastFactory;

/**
 * Toast辅助方法，便于定制Toast风格
 */
public class ToastUtils {
    // 以HTML格式显示字符串资源的Toast
    public static Toast makeHtmlToast(Context context, int resId, int duration) {
        // Looks up the string resource, parses it as HTML and builds the toast without an icon.
        return makeToastWithIcon(context, null, Html.fromHtml(context.getString(resId)), duration);
    }

    public static Toast makeToast(Context context, CharSequence message, int duration) {
        return makeToastWithIcon(context, null, message, duration);
    }

    public static Toast makeToastWithIcon(Context context, Drawable iconDrawable, CharSequence message, int duration) {
        return CustomToastFactory.create(context, iconDrawable, message, duration, true);
    }
}
