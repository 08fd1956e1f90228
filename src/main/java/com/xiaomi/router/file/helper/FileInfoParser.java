package com.xiaomi.router.file.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.xiaomi.router.common.api.model.FileResponseData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Splits file paths into name and extension, reads local file facts and hashes local content.
 */
public class FileInfoParser {

    private FileInfoParser() {
    }

    /**
     * The part after the last '/', or the whole path when it has none.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int index = path.lastIndexOf('/');
        return index >= 0 ? path.substring(index + 1) : path;
    }

    /**
     * The text after the last '.' of the name, without the dot; "" when the name has none.
     */
    public static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        String fileName = getFileName(name);
        int index = fileName.lastIndexOf('.');
        return index >= 0 ? fileName.substring(index + 1) : "";
    }

    public static String getFileExtension(String name) {
        return getExtension(name);
    }

    /**
     * The lower-case extension, which is how file types are told apart.
     */
    public static String getFileType(String path) {
        return getExtension(path).toLowerCase();
    }

    public static String getNameWithoutExtension(String name) {
        if (name == null) {
            return "";
        }
        String fileName = getFileName(name);
        int index = fileName.lastIndexOf('.');
        return index > 0 ? fileName.substring(0, index) : fileName;
    }

    public static String getMimeType(String path) {
        String extension = getFileType(path);
        String mimeType = TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType != null ? mimeType : "*/*";
    }

    /**
     * A local file's facts, or null when nothing exists at the path.
     */
    public static FileResponseData.FileInfo getFileInfo(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        FileResponseData.FileInfo info = new FileResponseData.FileInfo();
        info.setName(file.getName());
        info.setPath(file.getAbsolutePath());
        info.setSize(file.length());
        info.setModifyTime(file.lastModified());
        info.setIsLocal(true);
        info.setHide(file.isHidden());
        if (file.isDirectory()) {
            info.setType(FileResponseData.FileInfo.TYPE_FOLDER);
        }
        return info;
    }

    /**
     * The local path behind a content or file uri, or null when it has none.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * The MD5 of the file's bytes in lower-case hex, or null when it cannot be read.
     */
    public static String getContentHash(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
