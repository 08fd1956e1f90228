/*
 * Describes one row of the localInfo table, mapping a local path to a unique remote path, with
 * SHA-1, modification time, size and a file-or-folder type. Its column sets tell the AbsHelperData
 * base which columns are strings, ints and longs. BUILDER creates the table through SQLUtility
 * when the database is first built.
 */
package cn.sybedor.android.service.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.sybedor.android.utils.AbsData.AbsHelperData;
import cn.sybedor.android.utils.DatabaseHelper.AbsDBBuilder;
import cn.sybedor.android.utils.SQLUtility;

import java.util.HashSet;
import java.util.Set;

public class LocalFile extends AbsHelperData {

    public LocalFile() {
        super(true,
                COLUMN_STR, COLUMN_INT,
                COLUMN_LONG, null);
    }

    /**
     * Reads a row from the cursor, using the same column sets as the empty constructor.
     */
    public LocalFile(Cursor cursor) {
        super(cursor, true,
                COLUMN_STR, COLUMN_INT,
                COLUMN_LONG, null);
    }

    public static final String TABLE_NAME = "localInfo";
    public static final String DATABASE = ".localInfo.db";
    public static final int DATABASE_VERSION = 1;

    //0 file
    //1 folder
    public static final int TYPE_FILE = 0;
    public static final int TYPE_FOLDER = 1;

    //type
    public static final String TYPE = "type";
    /**
     * TYPE_FILE (0) or TYPE_FOLDER (1); the column defaults to 0 when not set.
     */
    public void setType(int type){
        setInt(TYPE, type);
    }

    // local path
    public static final String PATH = "path";
    public String getPath(){
        return getString(PATH);
    }
    public void setPath(String path){
        setString(PATH, path);
    }

    // remote path
    public static final String REMOTE = "remote";
    public String getRemote(){
        return getString(REMOTE);
    }
    public void setRemote(String path){
        setString(REMOTE, path);
    }

    //SHA-1
    public static final String SHA1 = "sha1";
    public String getSha1(){
        return getString(SHA1);
    }
    public void setSha1(String sha1){
        setString(SHA1, sha1);
    }

    //modification time
    public static final String MODTIME = "modtime";
    public long getModTime(){
        return getLong(MODTIME);
    }
    public void setModTime(long modTime){
        setLong(MODTIME, modTime);
    }

    //file size
    public static final String SIZE = "size";
    public long getSize(){
        return getLong(SIZE);
    }
    public void setSize(long size){
        setLong(SIZE, size);
    }

    /**
     * Filled in the static block below. Each column name must appear in exactly the set matching
     * its SQL type, or the base class will not know how to read or write it.
     */
    private static final Set<String> COLUMN_INT = new HashSet<String>();
    private static final Set<String> COLUMN_STR = new HashSet<String>();
    private static final Set<String> COLUMN_LONG = new HashSet<String>();

    static{
        // "_id" is listed so the autoincrement key created in BUILDER is read as an int.
        COLUMN_INT.add("_id");
        COLUMN_INT.add(TYPE);
        COLUMN_STR.add(PATH);
        COLUMN_STR.add(REMOTE);
        COLUMN_STR.add(SHA1);
        COLUMN_LONG.add(MODTIME);
        COLUMN_LONG.add(SIZE);
    }

    public static final AbsDBBuilder BUILDER = new AbsDBBuilder(
            TABLE_NAME) {
        
        @Override
        public void onCreate(Context cxt, SQLiteDatabase db) {
            // Builds the column list only; SQLUtility.createTable is given the table name
            // separately. REMOTE is UNIQUE, so two rows can never share a remote path, while PATH
            // is only NOT NULL.
            StringBuilder sb = new StringBuilder();
            sb.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            sb.append(PATH).append(" TEXT NOT NULL, ");
            sb.append(REMOTE).append(" TEXT NOT NULL UNIQUE, ");
            sb.append(SHA1).append(" TEXT, ");
            sb.append(MODTIME).append(" LONG, ");
            sb.append(SIZE).append(" LONG, ");
            //1 for folder;
            //0 for file;
            sb.append(TYPE).append(" INTEGER NOT NULL DEFAULT 0");
            SQLUtility.createTable(db, TABLE_NAME, sb.toString());
        }
    };

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

}
