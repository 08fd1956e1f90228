package com.baidu.mobileguardian.common.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Builds the guardian's toasts: the message, with the icon drawn left of it where one is given.
 */
public class CustomToastFactory {

    /**
     * @param show whether the toast is shown before it is returned
     */
    public static Toast create(Context context, Drawable icon, CharSequence message, int duration, boolean show) {
        Toast toast = Toast.makeText(context.getApplicationContext(), message, duration);
        if (icon != null && toast.getView() instanceof android.view.ViewGroup) {
            android.view.ViewGroup root = (android.view.ViewGroup) toast.getView();
            for (int i = 0; i < root.getChildCount(); i++) {
                if (root.getChildAt(i) instanceof android.widget.TextView) {
                    android.widget.TextView text = (android.widget.TextView) root.getChildAt(i);
                    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                    text.setCompoundDrawables(icon, null, null, null);
                }
            }
        }
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, toast.getYOffset());
        if (show) {
            toast.show();
        }
        return toast;
    }
}
