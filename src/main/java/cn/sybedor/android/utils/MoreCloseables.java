package cn.sybedor.android.utils;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

/**
 * Close helpers for use in finally blocks, so that a failing close does not replace the original
 * exception.
 */
public class MoreCloseables {
    /**
     * Closes the given {@code Cursor cursor}, ignoring any exception thrown on close.
     * The exception is logged as a warning under {@code TAG} unless the tag is empty.
     *
     * @param cursor The {@code Cursor} to be closed, or {@code null} in which
     *     case nothing is done.
     */
    public static void closeQuietly(String TAG, Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable e) {
                if(!TextUtils.isEmpty(TAG)) {
                    Log.w(TAG, "Error on close.", e);
                }
            }
        }
    }
    
    /**
     * Closes the given {@code Closeable closeable}, ignoring an {@code IOException} thrown on close.
     * The exception is logged as a warning under {@code TAG} unless the tag is empty.
     *
     * @param closeable The {@code Closeable} to be closed, or {@code null} in which
     *     case nothing is done.
     */
    public static void closeQuietly(String TAG, Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                if(!TextUtils.isEmpty(TAG)) {
                    Log.w(TAG, "Error on close.", e);
                }
            }
        }
    }

    /**
     * Closes the given cursor without logging; null does nothing.
     */
    public static void close(Cursor cursor) {
        closeQuietly(null, cursor);
    }
}
