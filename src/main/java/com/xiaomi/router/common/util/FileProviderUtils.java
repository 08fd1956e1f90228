package com.xiaomi.router.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.xiaomi.router.common.application.XMRouterApplication;

import java.io.File;

/**
 * content:// addresses for the app's files, through the FileProvider with the authority
 * "(package name).fileprovider", so that other apps may open them.
 */
public class FileProviderUtils {

    private FileProviderUtils() {
    }

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, getAuthority(context), file);
    }

    /** The file's address, with the intent allowed to read and write it. */
    public static Uri getUriForFile(Intent intent, File file) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return getUriForFile(XMRouterApplication.sContext, file);
    }

    public static Uri getUriForIntent(Intent intent, File file) {
        return getUriForFile(intent, file);
    }

    public static Uri getShareUri(Intent intent, File file) {
        return getUriForFile(intent, file);
    }
}
