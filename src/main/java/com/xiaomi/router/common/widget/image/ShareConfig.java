/*
 * Holds share constants: two string keys, an 800 thumbnail size, a 2048 by 2048 limit and the
 * external storage root.
 */
package com.xiaomi.router.common.widget.image;

import android.os.Environment;

public final class ShareConfig {

    public static final String SINA_SHARE_URL = "sina_share_url";
    public static final String SINA_SHARE_TITLE = "sina_share_title";

    public static final int THUMB_SIZE = 800;
    public static final int MAX_WIDTH = 2048;
    public static final int MAX_HEIGHT = 2048;

    /**
     * Read once, when the class is first initialized.
     */
    public static final String EXTERNAL_STORAGE_PATH= Environment
            .getExternalStorageDirectory()
            .getAbsolutePath();
}
