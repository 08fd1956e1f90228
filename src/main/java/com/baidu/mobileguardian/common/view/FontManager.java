package com.baidu.mobileguardian.common.view;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The one typeface the guardian's text views use: the app's "fonts/bd_font.ttf" asset where it is
 * there, the default typeface otherwise.
 */
class FontManager {
    private static final String FONT_ASSET = "fonts/bd_font.ttf";
    private static volatile FontManager instance;
    private final Typeface typeface;

    private FontManager(Context context) {
        Typeface font;
        try {
            font = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_ASSET);
        } catch (RuntimeException e) {
            font = Typeface.DEFAULT;
        }
        typeface = font;
    }

    static FontManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    instance = new FontManager(context);
                }
            }
        }
        return instance;
    }

    Typeface getTypeface() {
        return typeface;
    }
}
