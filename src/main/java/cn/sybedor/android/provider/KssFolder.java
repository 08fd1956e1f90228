package cn.sybedor.android.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import cn.sybedor.android.utils.DatabaseHelper;
import cn.sybedor.android.utils.SQLUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * The "folders" table: one row per folder of the cloud disk (fid, its path "parent" and its depth),
 * and the map of paths to folder ids kept in memory for the provider and the queries.
 */
public class KssFolder {
    public static final String FID = "fid";
    public static final String PARENT = "parent";
    public static final String DEPTH = "depth";
    /** The folder holding what other users share with this one. */
    private static final String SHARE_ROOT = "/sharebox";

    private static Uri sContentUri = null;
    private static FolderMap sMap = null;

    public static Uri getContentUri() {
        if (sContentUri == null) sContentUri = Uri.withAppendedPath(KssProvider.getBaseUri(), "folder");
        return sContentUri;
    }

    public static String getShareRoot() {
        return SHARE_ROOT;
    }

    /** path as the table holds it: absolute, no trailing "/" (but "/" itself); lowerCase: folded. */
    public static String normalizePath(String path, boolean lowerCase) {
        String p = FileProvider.collatePath(path);
        if (p == null) {
            return null;
        }
        return lowerCase ? p.toLowerCase() : p;
    }

    public static synchronized FolderMap getMap(ContentResolver resolver) {
        if (sMap == null) {
            sMap = new FolderMap(resolver);
            sMap.reload();
        }
        return sMap;
    }

    /** Inserts the folders of paths (and the folders above them) that the table lacks. */
    public static void insertMissingPaths(ContentResolver resolver, Collection<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        FolderMap map = getMap(resolver);
        LinkedHashSet<String> missing = new LinkedHashSet<String>();
        for (String path : paths) {
            String p = normalizePath(path, false);
            ArrayList<String> chain = new ArrayList<String>();
            while (p != null && map.getIdByPath(p) == null) {
                chain.add(0, p);
                p = new File(p).getParent();
            }
            missing.addAll(chain);
        }
        if (missing.isEmpty()) {
            return;
        }
        ContentValues[] values = new ContentValues[missing.size()];
        int i = 0;
        for (String p : missing) {
            ContentValues v = new ContentValues();
            v.put(PARENT, p);
            v.put(DEPTH, KssFile.getDepth(p));
            values[i++] = v;
        }
        resolver.bulkInsert(getContentUri(), values);
        map.reload();
    }

    /** Deletes the rows of the folders paths. */
    public static void deletePaths(ContentResolver resolver, Collection<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        FolderMap map = getMap(resolver);
        ArrayList<String> args = new ArrayList<String>();
        StringBuilder where = new StringBuilder(PARENT).append(" IN (");
        for (String path : paths) {
            if (args.size() > 0) {
                where.append(',');
            }
            where.append('?');
            args.add(normalizePath(path, false));
        }
        where.append(')');
        resolver.delete(getContentUri(), where.toString(), args.toArray(new String[args.size()]));
        map.reload();
    }

    /** The folder paths and their ids, loaded from the table. */
    public static class FolderMap {
        private final ContentResolver resolver;
        private final HashMap<String, Integer> idsByPath = new HashMap<String, Integer>();
        private final HashMap<Integer, String> pathsById = new HashMap<Integer, String>();

        FolderMap(ContentResolver resolver) {
            this.resolver = resolver;
        }

        /** Reads the whole table again. */
        public synchronized void reload() {
            idsByPath.clear();
            pathsById.clear();
            Cursor c = null;
            try {
                c = resolver.query(getContentUri(), new String[] {FID, PARENT}, null, null, null);
                if (c != null) {
                    while (c.moveToNext()) {
                        put(c.getString(1), c.getInt(0));
                    }
                }
            } catch (RuntimeException e) {
                // no provider yet: the map stays empty until the next reload
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        public synchronized void put(String path, int id) {
            if (path == null || id <= 0) {
                return;
            }
            String p = normalizePath(path, false);
            idsByPath.put(p, id);
            pathsById.put(id, p);
        }

        public synchronized void putAll(String[] paths, int[] ids) {
            for (int i = 0; i < paths.length && i < ids.length; i++) {
                put(paths[i], ids[i]);
            }
        }

        public synchronized Integer getIdByPath(String path) {
            return path == null ? null : idsByPath.get(normalizePath(path, false));
        }

        /** The id of the folder at path; -1 when there is none. */
        public int getFolderId(String path) {
            Integer id = getIdByPath(path);
            return id == null ? -1 : id;
        }

        /** The id of the folder at path, inserting its row first when it has none. */
        public long obtainId(String path) {
            Integer id = getIdByPath(path);
            if (id == null) {
                ArrayList<String> list = new ArrayList<String>();
                list.add(path);
                insertMissingPaths(resolver, list);
                id = getIdByPath(path);
            }
            return id == null ? -1 : id;
        }

        public synchronized String getPathById(int id) {
            return pathsById.get(id);
        }

        public synchronized void updatePath(int id, String path) {
            String old = pathsById.remove(id);
            if (old != null) {
                idsByPath.remove(old);
            }
            put(path, id);
        }

        public synchronized void removeById(int id) {
            String old = pathsById.remove(id);
            if (old != null) {
                idsByPath.remove(old);
            }
        }

        private static int relativeDepth(String root, String path) {
            String r = normalizePath(root, false);
            String p = normalizePath(path, false);
            if (p.equals(r)) {
                return 0;
            }
            String prefix = r.equals("/") ? "/" : r + "/";
            if (!p.startsWith(prefix)) {
                return -1;
            }
            return KssFile.getDepth(p) - KssFile.getDepth(r);
        }

        /**
         * The ids of the folders at path and below, whose depth below path lies in from..to;
         * the folders under excludes (when given) are left out, those under includes (when given)
         * are the only ones kept.
         */
        public synchronized Integer[] queryIds(String path, int from, int to, String[] includes, String[] excludes) {
            ArrayList<Integer> ids = new ArrayList<Integer>();
            for (Map.Entry<String, Integer> e : idsByPath.entrySet()) {
                int d = relativeDepth(path, e.getKey());
                if (d < from || d > to || !matches(e.getKey(), includes, excludes)) {
                    continue;
                }
                ids.add(e.getValue());
            }
            return ids.toArray(new Integer[ids.size()]);
        }

        private static boolean matches(String path, String[] includes, String[] excludes) {
            if (excludes != null) {
                for (String x : excludes) {
                    if (x != null && relativeDepth(x, path) >= 0) {
                        return false;
                    }
                }
            }
            if (includes != null) {
                for (String x : includes) {
                    if (x != null && relativeDepth(x, path) >= 0) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /** The paths of the folders at path and below, whose depth below path lies in from..to. */
        public synchronized String[] queryPaths(String path, int from, int to) {
            ArrayList<String> paths = new ArrayList<String>();
            for (String p : idsByPath.keySet()) {
                int d = relativeDepth(path, p);
                if (d >= from && d <= to) {
                    paths.add(p);
                }
            }
            return paths.toArray(new String[paths.size()]);
        }

        /** Like queryPaths, without path itself. */
        public String[] queryChildPaths(String path, int from, int to) {
            return queryPaths(path, Math.max(1, from), to);
        }
    }

    // Creates the "folders" table and seeds the root (fid 1) and the share box (fid 2).
    static final DatabaseHelper.DBBuilder DB_BUILDER = new DatabaseHelper.AbsDBBuilder("folders") {

        @Override
        public void onCreate(Context ctx, SQLiteDatabase db) {
            SQLUtility.createTable(db, "folders", FID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + PARENT + " TEXT NOT NULL UNIQUE, " + DEPTH + " INTEGER NOT NULL DEFAULT 0");
            ContentValues values = new ContentValues();
            values.put(FID, 1);
            values.put(PARENT, "/");
            values.put(DEPTH, 0);
            db.insert("folders", null, values);
            values.clear();
            values.put(FID, 2);
            values.put(PARENT, SHARE_ROOT);
            values.put(DEPTH, 1);
            db.insert("folders", null, values);
        }

        @Override
        public boolean onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
            return true;
        }
    };

}
