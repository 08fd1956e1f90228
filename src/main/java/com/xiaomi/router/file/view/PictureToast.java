/*
 * Shows a system Toast centred on screen, using an inflated picture layout whose text view holds
 * the given message. A lazily created singleton keeps the most recent Toast so that cancel() can
 * dismiss it.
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

public class PictureToast {

    public static PictureToast instance;
    private Toast toast;

    private PictureToast() {
    }

    public static PictureToast getInstance() {
        if (instance == null) {
            instance = new PictureToast();
        }
        return instance;
    }

    /**
     * The lint check is suppressed because setDuration receives 2000 instead of one of Toast's
     * LENGTH constants.
     */
    @SuppressLint("WrongConstant")
    public void show(Context context, ViewGroup container, String content) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_with_picture, container, false);
        TextView textView = (TextView) view.findViewById(R.id.textToast);
        textView.setText(content);

        // A new Toast is made for every call and replaces the stored reference, so cancel()
        // reaches only the latest one.
        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(2000);
        toast.setView(view);
        toast.show();
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }


}
