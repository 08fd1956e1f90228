/*
 * Resolves a color resource into a color value through the given context. It uses
 * app_style_background_color_4 until setColorRes changes it.
 */
package com.xiaomi.router.main;

import android.content.Context;

import com.xiaomi.router.R;

public class BackgroundColorProvider {

    private int colorRes = R.color.app_style_background_color_4;
    private Context context;

    public BackgroundColorProvider(Context context) {
        this.context = context;
    }

    public int getColor() {
        return context.getResources().getColor(colorRes);
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }
}
