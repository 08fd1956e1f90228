package com.xiaomi.router.api;

import android.text.TextUtils;

public class RouterApi$SybedorSyncTask {
    public String path;
    public String direction;
    public double totalSize;
    public double uploaded;
    public double speed;

    /**
     * Only the exact lowercase "up" counts as upload; null or any other value does not.
     */
    public boolean isUpload() {
        return TextUtils.equals("up", direction);
    }
}
