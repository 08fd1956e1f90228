/*
 * Stores which remote folders other users share, as rows of user code, remote path (rpath) and
 * local name (lpath) in a share_folders table reached through KssProvider. rebuild replaces all
 * rows from a ShareInfo and then reloads ShareFolderMap. ShareFolderMap is a process-wide
 * in-memory copy that maps (user code, lpath) to rpath and tests whether an rpath is present.
 * normalizePath, parserShareUser and toLocalPath convert between remote paths and local paths
 * under KssFolder's share root.
 */
package cn.sybedor.android.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import cn.sybedor.android.sdk.model.SybedorFile;
import cn.sybedor.android.sdk.model.SybedorUser;
import cn.sybedor.android.sdk.model.ShareInfo;
import cn.sybedor.android.utils.AbsData;
import cn.sybedor.android.utils.DatabaseHelper.AbsDBBuilder;
import cn.sybedor.android.utils.DatabaseHelper.DBBuilder;
import cn.sybedor.android.utils.MoreCloseables;
import cn.sybedor.android.utils.SQLUtility;
import cn.sybedor.android.utils.TwoKeyHashMap;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class KssShareFolder extends AbsData {
    
    public static final String DATABASE = "ksssharefolder.db";
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "share_folders";
    public static final String CONTENT_NAME = "share_folder";
    
    /**
     * Column names grouped by type for AbsData's cursor constructor; COLUMNS_LONG and COLUMNS_BOOL
     * stay empty.
     */
    private final static HashSet<String> COLUMNS_INT = new HashSet<String>();
    private final static HashSet<String> COLUMNS_STR = new HashSet<String>();
    private final static HashSet<String> COLUMNS_LONG = new HashSet<String>();
    private final static HashSet<String> COLUMNS_BOOL = new HashSet<String>();
    static {
        COLUMNS_INT.add("_id");
        COLUMNS_STR.add("rpath");
        COLUMNS_STR.add("lpath");
        COLUMNS_STR.add("s_user_code");
    }
    
    /**
     * Cached as KssProvider's base Uri plus "share_folder"; used for every resolver call here and
     * by getBaseUri.
     */
    static Uri getContentUri() {
        if (sContentUri == null)
            sContentUri = Uri.withAppendedPath(KssProvider.getBaseUri(), CONTENT_NAME);
        return sContentUri;
    }
    private static Uri sContentUri = null;
    
    /**
     * Creates an autoincrement _id and three NOT NULL text columns, so each inserted row must
     * carry rpath, lpath and s_user_code.
     */
    public static final DBBuilder BUILDER = new AbsDBBuilder(TABLE_NAME) {
        @Override
        public void onCreate(Context context, SQLiteDatabase db) {
            StringBuilder sb = new StringBuilder();
            sb.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            
            sb.append("rpath").append(" TEXT NOT NULL, ");
            sb.append("lpath").append(" TEXT NOT NULL, ");
            sb.append("s_user_code").append(" TEXT NOT NULL");
            
            SQLUtility.createTable(db, TABLE_NAME, sb.toString());
        }
    };
    
    private static ShareFolderMap sMap = null;
    /**
     * Synchronized so only one map is ever created; the first call loads it from the provider.
     */
    public static synchronized ShareFolderMap getMap(ContentResolver resolver) {
        if (sMap == null) {
            sMap = ShareFolderMap.create(resolver);
        }
        return sMap;
    }
    
    public KssShareFolder(Cursor cursor) {
        super(cursor, false, COLUMNS_STR, COLUMNS_INT, COLUMNS_LONG, COLUMNS_BOOL);
    }
    
    @Override
    protected Uri getBaseUri() {
        return getContentUri();
    }
    
    
    // Collapses double slashes, starts at the first '|' and drops a trailing slash.
    static String normalizePath(String path) {
        // The loop is needed because one replaceAll pass leaves "//" from "///": "a///b" becomes
        // "a//b" and then "a/b".
        while (path.contains("//")) {
            path = path.replaceAll("//", "/");
        }
        return path.substring(path.indexOf('|'), 
                path.endsWith("/") ? path.length() - 1 : path.length());
    }
    
    /**
     * Returns the segment right after the share root. With share root R, R + "/42/docs/x" gives
     * "42", and R + "/42" also gives "42"; a path outside R + "/" throws.
     */
    public static String parserShareUser(String path) {
        String shareRoot = KssFolder.getShareRoot() + "/";
        if (!path.startsWith(shareRoot)) {
            throw new IllegalArgumentException(
                    "path is not in share root. path=" + path);
        }
        int begin = shareRoot.length();
        int end = path.indexOf('/',  begin);
        return path.substring(begin, end < 0 ? path.length() : end);
    }
    
    static class ShareFolderMap {

        private final ContentResolver resolver;
        private final TwoKeyHashMap<String, String, String> keyMap; // user_code, lpath -> rpath
        private final HashSet<String> pathSet; // rpath set

        private ShareFolderMap(ContentResolver resolver) {
            this.resolver = resolver;
            keyMap = new TwoKeyHashMap<String, String, String>();
            pathSet = new HashSet<String>();
        }

        static ShareFolderMap create(ContentResolver resolver) {
            ShareFolderMap map = new ShareFolderMap(resolver);
            map.reload();
            return map;
        }

        /**
         * Synchronized like the lookups, so readers never see the half-filled state between clear
         * and refill. A null cursor leaves both maps empty. On an empty cursor moveToFirst fails
         * and isAfterLast is true, so nothing is added.
         */
        synchronized void reload() {
            keyMap.clear();
            pathSet.clear();
            Cursor c = resolver.query(getContentUri(), null, null, null, null);
            if (c != null) {
                try {
                    int user = c.getColumnIndexOrThrow("s_user_code");
                    int lpath = c.getColumnIndexOrThrow("lpath");
                    int rpath = c.getColumnIndexOrThrow("rpath");
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        put(c.getString(user), c.getString(lpath), c.getString(rpath));
                        c.moveToNext();
                    }
                } finally {
                    // Runs even when getColumnIndexOrThrow throws for a missing column, so the
                    // cursor is always closed.
                    MoreCloseables.closeQuietly(null, c);
                }
            }
        }

        public synchronized boolean containsPath(String path) {
            return pathSet.contains(path);
        }

        /**
         * Not synchronized itself; it is only called from reload, which already holds the lock.
         */
        private void put(String user, String lpath, String rpath) {
            keyMap.put(user, lpath, rpath);
            pathSet.add(rpath);
        }

        public synchronized String lookupPath(String user, String lpath) {
            return keyMap.get(user, lpath);
        }
    }
    
    /**
     * Cases in order: no user code gives the share root, no file path gives root/userCode, and no
     * share folder gives the root again. Otherwise the normalized path must begin with
     * shareFolder. With shareFolder "/a/docs" and normalized path "/a/docs/x.txt", name is "docs"
     * and the result is root/userCode/docs/x.txt.
     */
    static String toLocalPath(String userCode, String shareFolder, String fileRPath) {
        String root = KssFolder.getShareRoot();
        if (TextUtils.isEmpty(userCode)) {
            return root;
        }
        if (TextUtils.isEmpty(fileRPath)) {
            return new File(root, userCode).getPath();
        }
        if (TextUtils.isEmpty(shareFolder)) {
            return root;
        }
        fileRPath = normalizePath(fileRPath);
        if (!fileRPath.startsWith(shareFolder)) {
            throw new RuntimeException("path not start with shareFolder");
        }
        String name = shareFolder.substring(shareFolder.lastIndexOf("/") + 1);
        String fin = String.format("%s/%s/%s%s", root, userCode, name,
                fileRPath.substring(shareFolder.length()));
        return new File(fin).getPath();
    }
  
    public static void rebuild(ContentResolver resolver, ShareInfo info) {
        // A null info leaves the table and the map untouched.
        if (info == null)
            return;
        
        LinkedList<ContentValues> list = new LinkedList<ContentValues>();
        Map<SybedorUser, Set<SybedorFile>> map = info.getShareMap();
        if (map != null) {
            for (Map.Entry<SybedorUser, Set<SybedorFile>> entry : map.entrySet()) {
                SybedorUser user = entry.getKey();
                Set<SybedorFile> files = entry.getValue();
                // Users with no files add no rows. Each file's lpath is the last name of its
                // normalized rpath, so lookupPath keys on that name.
                if (files != null && !files.isEmpty()) {
                    String userCode = String.valueOf(user.user_id);
                    for (SybedorFile f : files) {
                        String rpath = normalizePath(f.path);
                        String lpath = new File(rpath).getName();
                        ContentValues values = new ContentValues();
                        values.put("s_user_code", userCode);
                        values.put("rpath", rpath);
                        values.put("lpath", lpath);
                        list.add(values);
                    }
                }
            }
        }
        
        Uri uri = getContentUri();
        // Every row is deleted before inserting, even when the list is empty, so an info with no
        // shared files clears the table.
        resolver.delete(uri, null, null);
        if (!list.isEmpty()) {
            ContentValues[] vs = list.toArray(new ContentValues[list.size()]);
            resolver.bulkInsert(uri, vs);
        }
        
        // The map is reloaded last so that it reflects the rows just written.
        getMap(resolver).reload();
    }
}
