package com.xiaomi.router.common;

import android.graphics.Bitmap;

import com.xiaomi.router.common.util.DisplayUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CommonUtils {

    /**
     * The image file decoded at the smallest power-of-two sample that keeps it at least
     * reqWidth x reqHeight; a file that cannot be read throws instead of giving null.
     */
    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) throws IOException {
        File file = new File(path);
        if (!file.isFile() || !file.canRead()) {
            throw new FileNotFoundException(path);
        }
        return DisplayUtil.decodeSampledBitmap(path, reqWidth, reqHeight);
    }
}
