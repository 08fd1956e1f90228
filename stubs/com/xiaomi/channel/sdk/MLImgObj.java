// Stands in for com.xiaomi.channel.sdk.MLImgObj of the MiLiao share SDK (served by no registry):
// the picture of a share.
package com.xiaomi.channel.sdk;

import android.graphics.Bitmap;

public class MLImgObj {
    public Bitmap bitmap;
    /** The largest size in bytes the picture may take. */
    public int maxSize;

    public MLImgObj(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
