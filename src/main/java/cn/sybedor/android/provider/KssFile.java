package cn.sybedor.android.provider;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.sybedor.android.sdk.model.SybedorFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A file or folder of the cloud disk as the provider lists it: a row of "entities" joined with
 * the "folders" row of its parent, which gives its path.
 */
public class KssFile extends KssEntity {
    /** The entities joined with the folder each lies in. */
    public static final String JOIN_TABLES = "entities LEFT JOIN folders ON entities.folder_id = folders.fid";
    /** The path of a joined row: its folder's path and its name. */
    static final String PATH_COLUMN = "(CASE WHEN folders.parent = '/' THEN '/' || entities.name"
            + " WHEN entities.name = '' THEN folders.parent"
            + " ELSE folders.parent || '/' || entities.name END)";
    public static final String PATH = "path";

    public static final String[] BASE_COLUMNS = resolveColumns(new String[] {
            "_id", PATH, NAME, TYPE, SIZE, MODIFY_TIME, SHA1});
    public static final String[] FULL_COLUMNS;
    public static final String[] FULL_COLUMNS_WITH_IDS;
    static {
        ArrayList<String> full = new ArrayList<String>(Arrays.asList("_id", PATH, FILE_ID, NAME, SHA1, TYPE,
                SIZE, CREATE_TIME, MODIFY_TIME, REV, EXT, "_count", FILE_COUNT, FILE_CREATE_PREVIEW,
                FILE_CREATE_TIME, FILE_MODIFY_TIME, SHARE_STATE, EXTRA));
        full.addAll(Arrays.asList(TYPE_COUNT_COLUMNS));
        full.addAll(Arrays.asList(TYPE_CREATE_PREVIEW_COLUMNS));
        full.addAll(Arrays.asList(TYPE_PREVIEW_COLUMNS));
        full.addAll(Arrays.asList(TYPE_CREATE_COLUMNS));
        full.addAll(Arrays.asList(TYPE_MODIFY_COLUMNS));
        FULL_COLUMNS = resolveColumns(full.toArray(new String[full.size()]));
        full.add(FOLDER_ID);
        full.add("fid");
        FULL_COLUMNS_WITH_IDS = resolveColumns(full.toArray(new String[full.size()]));
    }

    /** The path of the row, kept apart from its column values (no column of entities holds it). */
    private String mPath;

    private static Uri sFileUri = null;
    private static Uri sPathUri = null;

    /** The provider's file rows ("file"). */
    public static Uri getVFileUri() {
        if (sFileUri == null) sFileUri = Uri.withAppendedPath(KssProvider.getBaseUri(), "file");
        return sFileUri;
    }

    /** The provider's rows by path ("path/..."). */
    public static Uri getPathUri() {
        if (sPathUri == null) sPathUri = Uri.withAppendedPath(KssProvider.getBaseUri(), "path");
        return sPathUri;
    }

    /** The uri that changes of the files of a folder (and of one of them) are told at. */
    public static Uri buildFileUri(Long folderId, Long id) {
        Uri uri = getVFileUri();
        if (folderId != null) {
            uri = Uri.withAppendedPath(uri, String.valueOf(folderId));
            if (id != null) {
                uri = Uri.withAppendedPath(uri, String.valueOf(id));
            }
        }
        return uri;
    }

    /** The columns of a query of the joined tables: "path" worked out, the others of entities. */
    public static String[] resolveColumns(String[] projection) {
        if (projection == null) {
            return null;
        }
        String[] result = new String[projection.length];
        for (int i = 0; i < projection.length; i++) {
            String c = projection[i];
            if (PATH.equals(c)) {
                result[i] = PATH_COLUMN + " AS " + PATH;
            } else if ("fid".equals(c) || "parent".equals(c) || "depth".equals(c)) {
                result[i] = "folders." + c + " AS " + c;
            } else if (c.indexOf('(') >= 0 || c.indexOf('.') >= 0 || c.indexOf(' ') >= 0) {
                result[i] = c;
            } else {
                result[i] = "entities." + c + " AS " + c;
            }
        }
        return result;
    }

    /** How many folders deep path lies: "/" 0, "/a" 1, "/a/b" 2. */
    public static int getDepth(String path) {
        String p = FileProvider.collatePath(path);
        if (p == null || p.equals("/")) {
            return 0;
        }
        int depth = 0;
        for (int i = 0; i < p.length(); i++) {
            if (p.charAt(i) == '/') {
                depth++;
            }
        }
        return depth;
    }

    /**
     * The path the server knows the file at path by: as it is, or for a file under the share box,
     * the sharing user's form made by makeShareRequestPath.
     */
    public static String makeRequestPath(ContentResolver resolver, String path) {
        String p = FileProvider.collatePath(path);
        if (p == null || !inShare(p)) {
            return p;
        }
        String user = KssShareFolder.parserShareUser(p);
        if (TextUtils.isEmpty(user)) {
            return p;
        }
        KssShareUser.UserMap map = KssShareUser.getMap(resolver);
        int uid = map.getIdByName(user);
        if (uid <= 0) {
            return p;
        }
        return makeShareRequestPath(resolver, user, map.getUser(uid).getString("s_user_id"), p);
    }

    /** "share:" and the sharing user's id, then the path below that user's folder in the share box. */
    public static String makeShareRequestPath(ContentResolver resolver, String user, String shareUserId, String path) {
        String p = FileProvider.collatePath(path);
        String base = KssFolder.getShareRoot() + "/" + user;
        String rest = p.length() > base.length() ? p.substring(base.length()) : "/";
        return "share:" + shareUserId + rest;
    }

    public KssFile(Cursor c) {
        super(c);
        int index = c.getColumnIndex(PATH);
        if (index >= 0) {
            mPath = c.getString(index);
        }
    }

    /** The row of the cloud's file f. */
    public KssFile(ContentResolver resolver, SybedorFile f) {
        super(0, f.path, getBaseName(f.path), f.isFile() ? TYPE_FILE : TYPE_FOLDER, f.sha1, f.size,
                null, null, f.rev, 0);
        loadFromPath(resolver, f.path);
        loadFromFile(getInt(FOLDER_ID), f);
        mPath = FileProvider.collatePath(f.path);
    }

    /** The row of the folder at path, listed for the filter category. */
    public KssFile(ContentResolver resolver, String path, String category) {
        super(0, path, category);
        loadFromPath(resolver, path);
        mPath = FileProvider.collatePath(path);
    }

    /** The row of the entity at path with the given values (times in seconds). */
    public KssFile(ContentResolver resolver, String path, int type, String sha1, long size,
            Long ctime, Long mtime, String rev) {
        super(0, null, getBaseName(FileProvider.collatePath(path)), type, sha1, size, ctime, mtime, rev, 0);
        loadFromPath(resolver, path);
        mPath = FileProvider.collatePath(path);
    }

    /** The path of the row (from the join, or the one it was made for). */
    public String getPath() {
        return mPath != null ? mPath : getString(NAME);
    }

    /** The path of the folder this lies in; null for the root. */
    public String getParent() {
        String path = getPath();
        return path == null ? null : new File(path).getParent();
    }

    public boolean isFile() {
        return getInt(TYPE) != TYPE_FOLDER;
    }

    /** The time in column (stored in seconds) in milliseconds; 0 when unset. */
    public long getTime(String column) {
        return get(column) == null ? 0 : getLong(column) * 1000;
    }

    /** Whether this folder is listed for the filter category. */
    public boolean hasParent(String category) {
        return hasExtension(category);
    }

    /** Lists this folder for the filter category. */
    public void setParent(String category) {
        addExtension(category);
    }

    /** Lists this folder no more for the filter category. */
    public void setFolder(String category) {
        removeExtension(category);
    }

    /** Clears the counts of the file type code type, which the filter found no more. */
    public void setFilterType(int type) {
        resetTypeCounts(type);
    }

    /** Takes the values of the cloud's file f, in the folder it already lies in. */
    public void updateFromFile(ContentResolver resolver, SybedorFile f) {
        loadFromFile(getInt(FOLDER_ID), f);
    }

    /** Takes the values of the cloud's file f, lying in the folder folderId. */
    public void updateInFolder(int folderId, SybedorFile f) {
        loadFromFile(folderId, f);
    }
}
