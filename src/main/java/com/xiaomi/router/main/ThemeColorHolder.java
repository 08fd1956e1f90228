/*
 * Holds a color resource id, app_style_background_color_4 until setColorRes replaces it, and
 * getColor resolves it through the context's resources on each call.
 */
package com.xiaomi.router.main;

import android.content.Context;

import com.xiaomi.router.R;

public class ThemeColorHolder {

    private Context context;
    private int colorRes = R.color.app_style_background_color_4;

    public ThemeColorHolder(Context context) {
        this.context = context;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public int getColor(){
        return context.getResources().getColor(colorRes);
    }
}
