package cn.sybedor.android.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * One row of a table as typed values. Columns are declared as string, int, long or boolean;
 * reading a row takes those columns from the cursor. Changes made with the setters are kept apart
 * until {@link #commitChange} writes them (an update of the row, or an insert for a new one).
 */
public abstract class AbsData implements BaseColumns {

    private final Set<String> mStrColumns;
    private final Set<String> mIntColumns;
    private final Set<String> mLongColumns;
    private final Set<String> mBoolColumns;
    /** Whether the row has an "_id" that identifies it. */
    protected final boolean mHasId;
    protected final ContentValues mValues = new ContentValues();
    protected final ContentValues mChanges = new ContentValues();

    protected AbsData(Set<String> strColumns, Set<String> intColumns, Set<String> longColumns,
            Set<String> boolColumns) {
        this(true, strColumns, intColumns, longColumns, boolColumns);
    }

    protected AbsData(boolean hasId, Set<String> strColumns, Set<String> intColumns,
            Set<String> longColumns, Set<String> boolColumns) {
        mHasId = hasId;
        mStrColumns = orEmpty(strColumns);
        mIntColumns = orEmpty(intColumns);
        mLongColumns = orEmpty(longColumns);
        mBoolColumns = orEmpty(boolColumns);
    }

    protected AbsData(Cursor cursor, boolean hasId, Set<String> strColumns,
            Set<String> intColumns, Set<String> longColumns, Set<String> boolColumns) {
        this(hasId, strColumns, intColumns, longColumns, boolColumns);
        load(cursor);
    }

    private static Set<String> orEmpty(Set<String> s) {
        return s == null ? Collections.<String>emptySet() : s;
    }

    /** Reads the declared columns present in the cursor's current row. */
    protected void load(Cursor cursor) {
        for (int i = 0, n = cursor.getColumnCount(); i < n; i++) {
            String name = cursor.getColumnName(i);
            if (cursor.isNull(i)) {
                if (isDeclared(name)) {
                    mValues.putNull(name);
                }
            } else if (mStrColumns.contains(name)) {
                mValues.put(name, cursor.getString(i));
            } else if (mIntColumns.contains(name)) {
                mValues.put(name, cursor.getInt(i));
            } else if (mLongColumns.contains(name)) {
                mValues.put(name, cursor.getLong(i));
            } else if (mBoolColumns.contains(name)) {
                mValues.put(name, cursor.getInt(i) != 0);
            } else if (mHasId && "_id".equals(name)) {
                mValues.put(name, cursor.getLong(i));
            }
        }
    }

    private boolean isDeclared(String name) {
        return mStrColumns.contains(name) || mIntColumns.contains(name)
                || mLongColumns.contains(name) || mBoolColumns.contains(name);
    }

    /** The content uri of the table; rows are at this uri plus their id. */
    protected abstract Uri getBaseUri();

    public int getId() {
        Long id = mValues.getAsLong("_id");
        return id == null ? -1 : id.intValue();
    }

    public Uri getUri() {
        long id = getId();
        return id < 0 ? getBaseUri() : ContentUris.withAppendedId(getBaseUri(), id);
    }

    public Object get(String column) {
        return mValues.get(column);
    }

    public String getString(String column) {
        return mValues.getAsString(column);
    }

    public int getInt(String column) {
        Integer v = mValues.getAsInteger(column);
        return v == null ? 0 : v;
    }

    public long getLong(String column) {
        Long v = mValues.getAsLong(column);
        return v == null ? 0 : v;
    }

    public boolean getBoolean(String column) {
        Boolean v = mValues.getAsBoolean(column);
        return v != null && v;
    }

    private boolean changed(String column, Object value) {
        Object old = mValues.get(column);
        return !mValues.containsKey(column) || (old == null ? value != null : !old.equals(value));
    }

    public void setString(String column, String value) {
        if (changed(column, value)) {
            mValues.put(column, value);
            mChanges.put(column, value);
        }
    }

    public void setInt(String column, int value) {
        if (changed(column, value)) {
            mValues.put(column, value);
            mChanges.put(column, value);
        }
    }

    public void setLong(String column, long value) {
        if (changed(column, value)) {
            mValues.put(column, value);
            mChanges.put(column, value);
        }
    }

    public void setLong(String column, Long value) {
        if (changed(column, value)) {
            mValues.put(column, value);
            mChanges.put(column, value);
        }
    }

    public void setBoolean(String column, boolean value) {
        if (changed(column, value)) {
            mValues.put(column, value);
            mChanges.put(column, value);
        }
    }

    public boolean needCommitChange() {
        return mChanges.size() > 0 || (mHasId && getId() < 0);
    }

    /**
     * The values set since the last commit; with onlyValues false the row's id is added when it
     * has one.
     */
    public ContentValues getUncommitedValues(boolean onlyValues) {
        ContentValues v = new ContentValues(mChanges);
        if (!onlyValues && mHasId && getId() >= 0) {
            v.put("_id", getId());
        }
        return v;
    }

    /**
     * Every value of the row. ignoreTemp leaves out the changes not yet committed (their old
     * values are not kept, so they are left out); removeId leaves out "_id".
     */
    public ContentValues getAllValues(boolean ignoreTemp, boolean removeId) {
        ContentValues v = new ContentValues(mValues);
        if (ignoreTemp) {
            for (String key : mChanges.keySet()) {
                v.remove(key);
            }
        }
        if (removeId) {
            v.remove("_id");
        }
        return v;
    }

    /** Writes the changes: an update of an existing row, or an insert of a new one. */
    public void commitChange(ContentResolver resolver) {
        if (!needCommitChange()) {
            return;
        }
        if (mHasId && getId() >= 0) {
            resolver.update(getUri(), new ContentValues(mChanges), null, null);
        } else {
            Uri row = resolver.insert(getBaseUri(), getAllValues(false, true));
            if (row != null && mHasId) {
                mValues.put("_id", ContentUris.parseId(row));
            }
        }
        mChanges.clear();
    }

    /** A row kept in a database opened directly (not through a provider). */
    public static abstract class AbsHelperData extends AbsData {

        protected AbsHelperData(boolean hasId, Set<String> strColumns, Set<String> intColumns,
                Set<String> longColumns, Set<String> boolColumns) {
            super(hasId, strColumns, intColumns, longColumns, boolColumns);
        }

        protected AbsHelperData(Cursor cursor, boolean hasId, Set<String> strColumns,
                Set<String> intColumns, Set<String> longColumns, Set<String> boolColumns) {
            super(cursor, hasId, strColumns, intColumns, longColumns, boolColumns);
        }

        protected abstract String getTableName();

        @Override
        protected Uri getBaseUri() {
            return null;
        }

        /** Writes the changes straight to the table of helper's database. */
        public void commitChange(SQLiteOpenHelper helper) {
            if (!needCommitChange()) {
                return;
            }
            SQLiteDatabase db = helper.getWritableDatabase();
            if (mHasId && getId() >= 0) {
                db.update(getTableName(), new ContentValues(mChanges), "_id=?",
                        new String[]{String.valueOf(getId())});
            } else {
                long id = db.insert(getTableName(), null, getAllValues(false, true));
                if (id >= 0 && mHasId) {
                    mValues.put("_id", id);
                }
            }
            mChanges.clear();
        }

        /** Deletes the row from the table of helper's database. */
        public void delete(SQLiteOpenHelper helper) {
            if (mHasId && getId() >= 0) {
                helper.getWritableDatabase().delete(getTableName(), "_id=?",
                        new String[]{String.valueOf(getId())});
            }
        }

        /**
         * Reads the row again from the table of helper's database; clearChanges drops the
         * changes not yet committed.
         */
        public void reload(SQLiteOpenHelper helper, boolean clearChanges) {
            if (!mHasId || getId() < 0) {
                return;
            }
            Cursor c = helper.getReadableDatabase().query(getTableName(), null, "_id=?",
                    new String[]{String.valueOf(getId())}, null, null, null);
            try {
                if (c.moveToFirst()) {
                    load(c);
                }
            } finally {
                c.close();
            }
            if (clearChanges) {
                mChanges.clear();
            } else {
                mValues.putAll(mChanges);
            }
        }
    }
}
