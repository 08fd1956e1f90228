/*
 * Keeps one shared manager that shows a centred custom toast, built from a layout with a text
 * view. Only the most recently shown toast is kept, so cancel affects that one alone.
 */
package com.xiaomi.router.file.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.R;

public class ToastManager {

    public static ToastManager instance = null;
    private Toast toast;

    private ToastManager() {}

    public static ToastManager getInstance(){
        if (instance == null) {
            instance = new ToastManager();
        }
        return instance;
    }

    public void cancel(){
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * The suppression covers setDuration, which gets the plain value 2000 rather than one of
     * Toast's length constants.
     */
    @SuppressLint("WrongConstant")
    public void show(Context context, ViewGroup group, String text){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against group only for its layout params, without attaching it.
        View view = inflater.inflate(R.layout.toast_with_picture, group, false);
        TextView textView = view.findViewById(R.id.textToast);
        textView.setText(text);
        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0,0);
        toast.setDuration(2000);
        toast.setView(view);
        toast.show();

    }
}
