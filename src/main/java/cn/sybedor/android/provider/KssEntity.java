/*
 * Models one row of the "entities" table, a file or folder entry with per-type counts, previews
 * and timestamps, on top of AbsData's typed column storage. Instances are filled from a Cursor,
 * from the constructors, from a SybedorFile (loadFromFile) or from a local path (loadFromPath).
 * Folder rows then gather extension lists through addExtension and removeExtension, and statistics
 * through setFolderStats and setTypeStats. All per-type column names come from one TypeDefine
 * instance and are indexed by the same type index. DB_BUILDER creates and upgrades the table from
 * those same names, and static helpers parse paths, extensions and preview strings.
 */
package cn.sybedor.android.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import cn.sybedor.android.sdk.model.SybedorFile;
import cn.sybedor.android.service.ConfigFactory;
import cn.sybedor.android.utils.AbsData;
import cn.sybedor.android.utils.DatabaseHelper;
import cn.sybedor.android.utils.LongComparator;
import cn.sybedor.android.utils.SQLUtility;
import cn.sybedor.android.utils.SortableMap;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class KssEntity extends AbsData {
    public static final String FILE_ID = "file_id";
    public static final String FOLDER_ID = "folder_id";
    public static final String NAME = "name";
    public static final String SHA1 = "sha1";
    public static final String TYPE = "type";
    public static final int TYPE_FOLDER = 0;
    public static final int TYPE_FILE = 1;
    public static final String SIZE = "size";
    public static final String CREATE_TIME = "create_time";
    public static final String MODIFY_TIME = "modify_time";
    public static final String REV = "rev";
    public static final String EXT = "extension";
    public static final String FILE_COUNT = "file_count";
    public static final String FILE_CREATE_PREVIEW = "file_create_preview";
    public static final String FILE_CREATE_TIME = "file_create_time";
    public static final String FILE_MODIFY_TIME = "file_modify_time";
    public static final String SHARE_STATE = "share_state";
    public static final String EXTRA = "extra";

    /**
     * The per-type name arrays and TYPE_SIZE_LIMIT are read with the same index i, bounded by
     * getTypeCount() or TYPE_COUNT_COLUMNS.length. Methods here therefore rely on every array
     * having one entry per type.
     */
    protected static final TypeDefine TYPE_DEFINE = TypeDefine.getInstance();
    protected static final String[] TYPE_COUNT_COLUMNS = TYPE_DEFINE.getTypeNames();
    protected static final int[] TYPE_SIZE_LIMIT = TYPE_DEFINE.getSizeLimits();
    protected static final String[] TYPE_CREATE_PREVIEW_COLUMNS = TYPE_DEFINE
            .getCpreKeys();
    protected static final String[] TYPE_PREVIEW_COLUMNS = TYPE_DEFINE.getPrefixes();
    protected static final String[] TYPE_CREATE_COLUMNS = TYPE_DEFINE
            .getCreateTimeColumns();
    protected static final String[] TYPE_MODIFY_COLUMNS = TYPE_DEFINE
            .getModifyTimeColumns();

    public static final int MAX_DEPTH = 127;

    /**
     * These sets are handed to every AbsData constructor, so a column's membership decides which
     * typed accessor applies to it; COLUMNS_BOOL stays empty.
     */
    private static final HashSet<String> COLUMNS_INT;
    private static final HashSet<String> COLUMNS_LONG;
    private static final HashSet<String> COLUMNS_STR;
    private static final HashSet<String> COLUMNS_BOOL;
    static {
        COLUMNS_INT = new HashSet<String>();
        COLUMNS_LONG = new HashSet<String>();
        COLUMNS_STR = new HashSet<String>();
        COLUMNS_BOOL = new HashSet<String>();

        // "_id" and "_count" have no public constants but are typed here too; "_count" is written
        // by setFolderStats.
        COLUMNS_INT.add("_id");
        COLUMNS_INT.add("_count");

        COLUMNS_STR.add(FILE_ID);
        COLUMNS_INT.add(FOLDER_ID);
        COLUMNS_STR.add(NAME);
        COLUMNS_STR.add(SHA1);
        COLUMNS_STR.add(REV);
        COLUMNS_INT.add(TYPE);
        COLUMNS_LONG.add(SIZE);
        COLUMNS_LONG.add(CREATE_TIME);
        COLUMNS_LONG.add(MODIFY_TIME);
        COLUMNS_STR.add(EXT);
        COLUMNS_INT.add(FILE_COUNT);
        COLUMNS_STR.add(FILE_CREATE_PREVIEW);
        COLUMNS_LONG.add(FILE_CREATE_TIME);
        COLUMNS_LONG.add(FILE_MODIFY_TIME);
        COLUMNS_INT.add("cache_id");
        COLUMNS_INT.add(SHARE_STATE);
        COLUMNS_STR.add(EXTRA);

        // Every generated per-type column is registered here. A new per-type array needs a loop
        // here and a matching column in DB_BUILDER.onCreate and onUpgrade.
        for (String key : KssEntity.TYPE_COUNT_COLUMNS) {
            COLUMNS_INT.add(key);
        }

        for (String key : KssEntity.TYPE_CREATE_PREVIEW_COLUMNS) {
            COLUMNS_STR.add(key);
        }

        for (String key : KssEntity.TYPE_PREVIEW_COLUMNS) {
            COLUMNS_STR.add(key);
        }

        for (String key : KssEntity.TYPE_CREATE_COLUMNS) {
            COLUMNS_LONG.add(key);
        }

        for (String key : KssEntity.TYPE_MODIFY_COLUMNS) {
            COLUMNS_LONG.add(key);
        }
    }

    private static Uri sContentUri = null;
    /**
     * Built on first use from KssProvider's base URI plus "entry", then cached in sContentUri.
     */
    static Uri getContentUri() {
        if (sContentUri == null) sContentUri = Uri.withAppendedPath(
                KssProvider.getBaseUri(), "entry");
        return sContentUri;
    }

    @Override
    protected Uri getBaseUri() {
        return getContentUri();
    }

    protected KssEntity(Cursor c) {
        super(c, true, COLUMNS_STR, COLUMNS_INT, COLUMNS_LONG, COLUMNS_BOOL);
    }

    /**
     * Builds a folder row whose path goes into NAME, with no FILE_ID. TYPE must be set to folder
     * before addExtension, which returns at once for non-folders.
     */
    protected KssEntity(int folderId, String path, String extensions) {
        super(COLUMNS_STR, COLUMNS_INT, COLUMNS_LONG, COLUMNS_BOOL);
        setInt(FOLDER_ID, folderId);
        setString(NAME, path);
        setInt(TYPE, TYPE_FOLDER);

        addExtension(extensions);
    }

    protected KssEntity(int folderId, String path, String name, int type,
            String sha1, long size, Long ctime, Long mtime, String rev,
            int shareState) {
        super(COLUMNS_STR, COLUMNS_INT, COLUMNS_LONG, COLUMNS_BOOL);
        setInt(FOLDER_ID, folderId);
        setString(FILE_ID, path);
        setString(NAME, name);
        // Any type other than TYPE_FOLDER is stored as TYPE_FILE.
        setInt(TYPE, type == TYPE_FOLDER ? TYPE_FOLDER : TYPE_FILE);
        setString(SHA1, sha1);
        setLong(SIZE, size);
        if (ctime != null) setLong(CREATE_TIME, ctime);
        if (mtime != null) setLong(MODIFY_TIME, mtime);
        setString(REV, rev);
        setInt(SHARE_STATE, shareState);

        // For files, EXT holds the "/ext/" form. Each type matching the bare extension gets 1 when
        // size reaches its limit, else 0; e.g. size 500 with limit 1024 gives 0. Types not matched
        // are left unset.
        if (type != TYPE_FOLDER) {
            setString(EXT, getExt(name, true));
            String ext = getExt(name, false);
            int[] types = TYPE_DEFINE.getTypesForExtension(ext);
            for (int t : types) if (size >= TYPE_SIZE_LIMIT[t]) {
                setInt(TYPE_COUNT_COLUMNS[t], 1);
            } else {
                setInt(TYPE_COUNT_COLUMNS[t], 0);
            }
        }
    }

    @Override
    public ContentValues getAllValues(boolean ignoreTemp, boolean removeId) {
        ContentValues v = super.getAllValues(ignoreTemp, removeId);
        // FILE_ID is dropped from the values whenever ignoreTemp is false.
        if (!ignoreTemp) v.remove(FILE_ID);
        return v;
    }

    /**
     * True for empty input. Otherwise the old list minus empty entries is unioned with the new
     * entries, and any overlap, or any entry repeated in the new list, makes the summed lengths
     * exceed the union. Example: old "/jpg/png/" gives {jpg, png}, size 2; "jpg,gif" adds gif; 2 +
     * 2 > 3 is true.
     */
    boolean hasExtension(String extensions) {
        if (TextUtils.isEmpty(extensions)) return true;
        String oldExt = getString(EXT);
        if (oldExt == null) oldExt = "";
        // Commas are accepted as separators the same as slashes.
        extensions = extensions.replaceAll(",", "/");

        String[] oldArry = TextUtils.split(oldExt, "/");
        String[] newArry = TextUtils.split(extensions, "/");
        HashSet<String> set = new HashSet<String>();
        set.addAll(Arrays.asList(oldArry));
        set.remove("");
        int oldSize = set.size();
        set.addAll(Arrays.asList(newArry));
        return oldSize + newArry.length > set.size();
    }

    /**
     * Only folders keep a merged extension list. The union is normalised by joinExtensions into
     * the lowercase "/a/b/" form.
     */
    void addExtension(String extensions) {
        if (getInt(TYPE) != TYPE_FOLDER) return;
        if (TextUtils.isEmpty(extensions)) return;

        String oldExt = getString(EXT);
        if (oldExt == null) oldExt = "";
        extensions = extensions.replaceAll(",", "/");

        String[] oldArry = TextUtils.split(oldExt, "/");
        String[] newArry = TextUtils.split(extensions, "/");
        HashSet<String> set = new HashSet<String>();
        set.addAll(Arrays.asList(oldArry));
        set.addAll(Arrays.asList(newArry));
        String newExt = joinExtensions(set);
        setString(EXT, newExt);

        // getTypesForList may return null, so no type column is touched then.
        int[] types = TYPE_DEFINE.getTypesForList(newExt);
        if (types == null) return;
        for (int type : types) {
            int tcount = getInt(TYPE_COUNT_COLUMNS[type]);
            // Counts already at 1 or above, or already marked -2, are kept. Otherwise -2 is
            // written only for types whose size limit is zero or negative.
            if (tcount >= 1 || tcount == -2) continue;
            if (TYPE_SIZE_LIMIT[type] <= 0) {
                setInt(TYPE_COUNT_COLUMNS[type], -2);
            }
        }
    }

    /**
     * Overwrites identity, type, size and times from a remote file. Times arrive as Date and are
     * stored in seconds, e.g. 5000 ms becomes 5.
     */
    void loadFromFile(int folderId, SybedorFile f) {
        String name = getBaseName(f.path);
        setString(FILE_ID, f.file_id);
        setInt(FOLDER_ID, folderId);
        setString(NAME, name);
        int type = f.isFile() ? TYPE_FILE : TYPE_FOLDER;
        setInt(TYPE, type);

        // SHA1 and REV are replaced only by non-empty values, so earlier ones survive an
        // incomplete listing.
        if (!TextUtils.isEmpty(f.sha1)) setString(SHA1, f.sha1);
        setLong(SIZE, f.size);
        if (f.create_time != null) {
            setLong(CREATE_TIME, f.create_time.getTime() / 1000);
        }

        if (f.modify_time != null) {
            setLong(MODIFY_TIME, f.modify_time.getTime() / 1000);
        }

        if (!TextUtils.isEmpty(f.rev)) setString(REV, f.rev);

        // Paths under the share root are marked -1. A negative state left from an earlier path
        // resets to 0, while positive states are kept.
        if (inShare(f.path)) {
            setInt(SHARE_STATE, -1);
        } else if (getInt(SHARE_STATE) < 0) {
            setInt(SHARE_STATE, 0);
        }

        // Unlike the constructor, every type column is written, so types the new extension no
        // longer matches are cleared to 0. The extension is taken from f.path, not the stored
        // name.
        if (type != TYPE_FOLDER) {
            setString(EXT, getExt(f.path, true));
            String ext = getExt(f.path, false);
            int[] oldTypes = TYPE_DEFINE.getTypesForExtension(ext);

            HashSet<Integer> set = new HashSet<Integer>();
            for (int t : oldTypes) set.add(t);
            int tcount = TYPE_DEFINE.getTypeCount();

            for (int i = 0; i < tcount; i++) if (set.contains(i)
                    && f.size >= TYPE_SIZE_LIMIT[i]) {
                setInt(TYPE_COUNT_COLUMNS[i], 1);
            } else {
                setInt(TYPE_COUNT_COLUMNS[i], 0);
            }
        }
    }

    /**
     * Re-derives name, parent folder id, share state and type columns from a local path. TYPE and
     * SIZE already on the row are reused, not reloaded.
     */
    void loadFromPath(ContentResolver resolver, String path) {
        String file = FileProvider.collatePath(path);
        String parent = new File(file).getParent();

        setString(NAME, getBaseName(file));

        // The parent directory is turned into a folder id through KssFolder's map.
        int folderId = KssFolder.getMap(resolver).getFolderId(parent);
        setInt(FOLDER_ID, folderId);

        if (inShare(file)) {
            setInt(SHARE_STATE, -1);
        } else if (getInt(SHARE_STATE) < 0) {
            setInt(SHARE_STATE, 0);
        }

        if (getInt(TYPE) != TYPE_FOLDER) {
            setString(EXT, getExt(file, true));
            String ext = getExt(file, false);
            int[] oldTypes = TYPE_DEFINE.getTypesForExtension(ext);

            HashSet<Integer> set = new HashSet<Integer>();
            for (int t : oldTypes) set.add(t);
            int tcount = TYPE_DEFINE.getTypeCount();
            long fsize = getLong(SIZE);

            for (int i = 0; i < tcount; i++) if (set.contains(i)
                    && fsize >= TYPE_SIZE_LIMIT[i]) {
                setInt(TYPE_COUNT_COLUMNS[i], 1);
            } else {
                setInt(TYPE_COUNT_COLUMNS[i], 0);
            }
        }
    }

    /**
     * Set difference of the stored list and the given entries; type count columns are not
     * recalculated here.
     */
    void removeExtension(String extensions) {
        if (getInt(TYPE) != TYPE_FOLDER) return;
        if (TextUtils.isEmpty(extensions)) return;

        String oldExt = getString(EXT);
        if (oldExt == null) oldExt = "";

        if (extensions == null) extensions = "";
        extensions = extensions.replaceAll(",", "/");

        String[] oldArry = TextUtils.split(oldExt, "/");
        String[] newArry = TextUtils.split(extensions, "/");
        HashSet<String> set = new HashSet<String>();
        set.addAll(Arrays.asList(oldArry));
        set.removeAll(Arrays.asList(newArry));
        setString(EXT, joinExtensions(set));
    }

    /**
     * Codes outside 0 to getTypeCount()-1 are ignored. Otherwise every type index returned for the
     * code has its count zeroed, and folders also get that type's preview cleared.
     */
    void resetTypeCounts(int action) {
        if (action < 0 || action >= TYPE_DEFINE.getTypeCount()) return;
        int[] changed = TYPE_DEFINE.getTypesForCode(action);
        for (int i : changed) {
            setInt(TYPE_COUNT_COLUMNS[i], 0);
            if (getInt(TYPE) == TYPE_FOLDER) {
                setString(TYPE_PREVIEW_COLUMNS[i], "");
            }
        }
    }

    /**
     * Overwrites a folder's aggregate columns. Preview and extra are written only when the
     * configured preview count is above zero; otherwise their old values stay.
     */
    void setFolderStats(Context ctx, int count, String extensions, int fileCount,
            String filePreview, String extra, long cfTime, long mfTime) {
        setInt("_count", count);
        setString(EXT, extensions);
        setInt(FILE_COUNT, fileCount);
        setLong(FILE_CREATE_TIME, cfTime);
        setLong(FILE_MODIFY_TIME, mfTime);
        if (ConfigFactory.getConfig(ctx).getPreviewCount() > 0) {
            setString(FILE_CREATE_PREVIEW, filePreview);
            setString(EXTRA, extra);
        }
    }

    /**
     * Does nothing unless the row is a folder and all five arrays are non-null with exactly
     * getTypeCount() entries each, so partial input is never applied.
     */
    void setTypeStats(int[] typeCount, String[] typeCreatePreivew,
            String[] typePreview, long[] typeTime, long[] typeMTime) {
        int length = TYPE_DEFINE.getTypeCount();
        if (getInt(TYPE) != TYPE_FOLDER
                || typeCount == null || typeCreatePreivew == null
                || typePreview == null || typeTime == null 
                || typeMTime == null || typeCount.length != length
                || typeCreatePreivew.length != length
                || typeTime.length != length || typePreview.length != length
                || typeMTime.length != length) return;
        for (int i = 0; i < length; i++) {
            setInt(TYPE_COUNT_COLUMNS[i], typeCount[i]);
            setString(TYPE_CREATE_PREVIEW_COLUMNS[i], typeCreatePreivew[i]);
            setString(TYPE_PREVIEW_COLUMNS[i], typePreview[i]);
            setLong(TYPE_CREATE_COLUMNS[i], typeTime[i]);
            setLong(TYPE_MODIFY_COLUMNS[i], typeMTime[i]);
        }
    }

    /**
     * Sorts the map in place with the comparator from LongComparator.getInstance(true), takes keys
     * 0 to max through getKeys, and joins them with "/". Keys a and b give "a/b"; no keys gives
     * null.
     */
    static String joinTopKeys(SortableMap<String, Long> edits, int max) {
        edits.sort(LongComparator.getInstance(true));
        List<String> files = edits.getKeys(0, max);
        if (files == null || files.isEmpty()) return null;
        String value = "";
        for (int i = 0; i < files.size(); i++) {
            if (i > 0) value += "/";
            value += files.get(i);
        }
        return value;

    }

    // Splits "relative=preview" entries separated by '/' into (path, preview) pairs.
    public static Pair<String, String>[] parserPreviews(String rootPath,
            String value) {
        // Null or empty input yields null, not an empty array.
        if (TextUtils.isEmpty(value)) return null;
        String[] strs = value.split("/");
        @SuppressWarnings("unchecked")
        Pair<String, String>[] result = new Pair[strs.length];
        for (int i = 0; i < result.length; i++) {
            String name = strs[i];
            String cpre;
            String path;
            // The last "=" splits path from preview, so a path segment may itself contain "=".
            // Entries are already split on "/", so each relative path is one segment. Example:
            // root "/r", value "a.jpg=p1/p2" gives ("/r/a.jpg", "p1") and ("/r", "p2").
            int pos = name.lastIndexOf("=");
            if (pos >= 0) {
                cpre = name.substring(pos + 1);
                path = new File(rootPath, name.substring(0, pos)).getPath();
            } else {
                cpre = name;
                path = rootPath;
            }
            result[i] = Pair.create(path, cpre);
        }
        return result;
    }

    /**
     * Returns the last non-empty segment: "/a/b/" gives "b", while null or "/" gives "".
     */
    static String getBaseName(String path) {
        if (path == null) path = "/";
        String[] strSet = path.split("/");
        String name = null;
        for (int i = strSet.length - 1; i >= 0; i--) if (!TextUtils
                .isEmpty(strSet[i])) {
            name = strSet[i];
            break;
        }
        if (name == null) name = "";
        return name;
    }

    /**
     * The path counts as shared when it equals the share root or lies below it. Appending "/"
     * keeps a sibling that only shares the root's prefix from matching.
     */
    protected static boolean inShare(String path) {
        String file = FileProvider.collatePath(path);
        String base = KssFolder.getShareRoot();

        return file.startsWith(base + "/") || TextUtils.equals(file, base);
    }

    /**
     * Returns "" for a null or empty set, and null when the set holds only empty strings. It
     * removes "" from the caller's set. Otherwise each entry is stripped of "/" and lowercased
     * into "/a/b/", ordered by HashSet iteration.
     */
    static String joinExtensions(HashSet<String> set) {
        if (set == null || set.size() <= 0) return "";
        set.remove("");
        if (set.size() <= 0) return null;

        StringBuilder sbuilder = new StringBuilder();
        sbuilder.append("/");
        for (String ext : set) {
            sbuilder.append(ext.replaceAll("/", "").toLowerCase());
            sbuilder.append("/");
        }
        return sbuilder.toString();
    }

    /**
     * Trailing slashes are trimmed and only the last segment is examined. A dot at index 0 or no
     * dot gives "", so ".bashrc" and "a." return "". "Photo.JPG" gives "jpg", or "/jpg/" when full
     * is true.
     */
    public static String getExt(String fname, boolean full) {
        String value;

        if (fname == null) fname = "/";
        int end = fname.length();
        while (end > 0 && fname.charAt(end - 1) == '/')
            end--;
        fname = fname.substring(0, end);

        int start = fname.lastIndexOf('/');
        if (start >= 0) fname = fname.substring(start + 1);
        end = fname.lastIndexOf('.');
        if (end > 0) {
            value = fname.substring(end + 1);
        } else {
            value = "";
        }
        if (TextUtils.isEmpty(value)) return "";

        if (full) {
            value = String.format("/%s/", value);
            value = value.toLowerCase();
        } else {
            value = value.toLowerCase();
        }
        return value;
    }

    // Creates and upgrades the "entities" table; seeds the root and share-box folder rows.
    static final DatabaseHelper.DBBuilder DB_BUILDER = new DatabaseHelper.AbsDBBuilder("entities") {

        // Builds the full current schema, so a fresh install never runs onUpgrade's ALTER steps.
        @Override
        public void onCreate(Context ctx, SQLiteDatabase db) {
            StringBuilder sb = new StringBuilder();
            sb.append("_id").append(
                    " INTEGER PRIMARY KEY AUTOINCREMENT, ");
            sb.append(KssEntity.FILE_ID).append(" TEXT, ");
            sb.append(KssEntity.FOLDER_ID).append(" INTEGER NOT NULL, ");
            sb.append(KssEntity.NAME).append(" TEXT NOT NULL, ");
            sb.append(KssEntity.SHA1).append(" TEXT, ");
            sb.append(KssEntity.TYPE).append(
                    " INTEGER NOT NULL DEFAULT 0, ");
            sb.append(KssEntity.SIZE).append(" LONG, ");
            sb.append(KssEntity.CREATE_TIME).append(" LONG, ");
            sb.append(KssEntity.MODIFY_TIME).append(" LONG, ");
            sb.append(KssEntity.REV).append(" TEXT, ");

            sb.append(KssEntity.EXT).append(" TEXT DEFAULT '', ");
            sb.append("_count").append(
                    " INTEGER DEFAULT -1, ");
            sb.append(KssEntity.FILE_COUNT).append(" INTEGER DEFAULT -1, ");
            sb.append(KssEntity.FILE_CREATE_PREVIEW).append(" TEXT, ");
            sb.append(KssEntity.FILE_CREATE_TIME).append(" LONG, ");
            sb.append(KssEntity.FILE_MODIFY_TIME).append(" LONG, ");
            String[] tcounts = KssEntity.TYPE_COUNT_COLUMNS;
            String[] tcpres = KssEntity.TYPE_CREATE_PREVIEW_COLUMNS;
            String[] tpres = KssEntity.TYPE_PREVIEW_COLUMNS;
            String[] tctimes = KssEntity.TYPE_CREATE_COLUMNS;
            String[] tmtimes = KssEntity.TYPE_MODIFY_COLUMNS;

            // Five columns per type, from the same arrays the static block registers, so AbsData
            // types match the schema.
            for (int i = 0; i < KssEntity.TYPE_COUNT_COLUMNS.length; i++) {
                sb.append(tcounts[i]).append(" INTEGER DEFAULT 0, ");
                sb.append(tcpres[i]).append(" TEXT, ");
                sb.append(tpres[i]).append(" TEXT, ");

                sb.append(tctimes[i]).append(" LONG, ");
                sb.append(tmtimes[i]).append(" LONG, ");
            }

            sb.append("cache_id").append(" INTEGER, ");
            sb.append(KssEntity.SHARE_STATE).append(
                    " INTEGER NOT NULL DEFAULT 0, ");
            sb.append(KssEntity.EXTRA).append(" TEXT");

            SQLUtility.createTable(db, "entities", sb.toString());
            // folder_id is indexed, serving queries that list one folder's entries.
            SQLUtility.createIndex(db, "entities", "indexByfolder",
                    KssEntity.FOLDER_ID);

            // Two folder rows are seeded: one with folder_id 1 and an empty name, and "sharebox"
            // with folder_id 2 and share_state -1, the same mark inShare-based code writes.
            ContentValues values = new ContentValues();
            values.put(KssEntity.FOLDER_ID, 1);
            values.put(KssEntity.NAME, "");
            values.put(KssEntity.TYPE, TYPE_FOLDER);

            db.insert("entities", null, values);
            values.clear();
            values.put(KssEntity.FOLDER_ID, 2);
            values.put(KssEntity.NAME, "sharebox");
            values.put(KssEntity.TYPE, TYPE_FOLDER);
            values.put(KssEntity.SHARE_STATE, -1);
            db.insert("entities", null, values);
        }

        @Override
        public boolean onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
            if (oldVer < 2) {
                db.execSQL("ALTER TABLE entities ADD COLUMN "
                        + KssEntity.FILE_MODIFY_TIME + " LONG");
                String[] tmtimes = KssEntity.TYPE_MODIFY_COLUMNS;
                for (int i = 0; i < tmtimes.length; i++) {
                    db.execSQL("ALTER TABLE entities ADD COLUMN "
                            + tmtimes[i] + " LONG");
                }
            }

            if (oldVer < 3) {
                db.execSQL("ALTER TABLE entities ADD COLUMN "
                        + KssEntity.FILE_CREATE_PREVIEW + " TEXT");
                db.execSQL("ALTER TABLE entities ADD COLUMN "
                        + KssEntity.FILE_CREATE_TIME + " LONG");

                String[] tctimes = KssEntity.TYPE_CREATE_COLUMNS;
                String[] tcpres = KssEntity.TYPE_CREATE_PREVIEW_COLUMNS;
                for (int i = 0; i < tctimes.length; i++) {
                    db.execSQL("ALTER TABLE entities ADD COLUMN "
                            + tcpres[i] + " TEXT");
                    db.execSQL("ALTER TABLE entities ADD COLUMN "
                            + tctimes[i] + " LONG");
                }
            }

            return true;
        }

    };

}
