package cn.sybedor.android.content;

import android.content.Context;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

/**
 * A cursor loader that reloads at most once per DELAY ms while its uri keeps changing, so a
 * burst of provider notifications (a folder refreshed from the cloud) gives one reload.
 */
public class DelayedCursorLoader extends CursorLoader {

    public static final long DELAY = 500;

    public DelayedCursorLoader(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
        setUpdateThrottle(DELAY);
    }
}
