/*
 * Shared helpers for Sybedor file listings on the router's user disk: a check for the
 * /userdisk/data prefix, a filter for names that should be hidden, a provider call that refreshes
 * one directory, and the conversion of provider cursor rows into FileInfo objects. refreshPath
 * uses userdiskPrefixLength to turn an absolute path into a path relative to that root.
 */
package com.xiaomi.router.sybedor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.sybedor.android.provider.FileReq;
import cn.sybedor.android.provider.KssFile;
import cn.sybedor.android.provider.KssProvider;

import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;

import java.io.File;
import java.util.ArrayList;

public class SybedorConstants {
    public static final int userdiskPrefixLength;
    public static final ArrayList<String> hiddenNames;

    static {
        userdiskPrefixLength = "/userdisk/data".length();
        // isHiddenName compares lower-cased names, so only entries written in lower case can
        // match.
        hiddenNames = new ArrayList<String>();

        hiddenNames.add(".pic_cache");
        hiddenNames.add("\u6444\u50cf\u673a\u89c6\u9891");
        hiddenNames.add("\u6444\u50cf\u673a\u76d1\u63a7\u89c6\u9891");
        hiddenNames.add("shuijing_cache");
        hiddenNames.add("\u4e0b\u8f7d");
        hiddenNames.add("tddownload");
        hiddenNames.add("<sybedor_path>");
    }

    public static boolean isUserdiskPath(String p) {
        return (p != null && p.startsWith("/userdisk/data"));
    }

    // The two int parameters are not used.
    public static void refreshPath(Context context, String parentPath, String fileName, int reserved1, int reserved2) {
        // The root is cut off by character count, e.g. /userdisk/data/movies gives /movies, and
        // the root itself gives an empty string, which is sent as /.
        File dirFile = new File(parentPath, fileName);
        String path = dirFile.getAbsolutePath().substring(userdiskPrefixLength);
        Uri uri = FileReq.buildFileListUri(TextUtils.isEmpty(path) ? "/" : path, 1, 1, null, -1, null, FileReq.ActionRule.AUTO, true);
        KssProvider.callProvider(context.getContentResolver(), KssProvider.getCallUri(), "refresh_path", uri.toString(), null);
    }

    public static boolean isHiddenName(String name) {
        if (!TextUtils.isEmpty(name)) {
            String lowerCase = name.toLowerCase();
            // Any name that starts with a dot is hidden even if it is not in the list; null or
            // empty names are never hidden.
            return ((hiddenNames.contains(lowerCase)) || (lowerCase.startsWith(".")));
          } else
            return false;
    }

    public static FileInfo toFileInfo(Cursor cursor) {
        KssFile file = new KssFile(cursor);

        FileInfo info = new FileInfo();
        info.setFileCount(file.getInt("file_count"));
        // Type 0 marks a directory and every other type a file; hidden is always set to false
        // here, since isHiddenName is not consulted.
        info.setDirectory(file.getInt("type") == 0);
        info.setSelected(false);
        info.setLocal(false);
        info.setHidden(false);
        info.setModifyTime(file.getTime("modify_time"));
        info.setPath(file.getPath());
        info.setName(new File(file.getPath()).getName());
        info.setSize(file.getLong("size"));
        return info;
    }
}
