package cn.sybedor.android.utils;

import android.content.res.AssetFileDescriptor;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Builds SQL text for selections, tables, views and triggers of the service's databases, and runs
 * a few statements. Selections use '?' placeholders; values go in the selection arguments.
 */
public final class SQLUtility {

    private SQLUtility() {
    }

    /** String.format over the given arguments. */
    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    /** Same as {@link #format}, for selections. */
    public static String formatSelection(String format, Object... args) {
        return String.format(format, args);
    }

    /** "column=?" */
    public static String placeholderEquals(String column) {
        return column + "=?";
    }

    /** "column=?" */
    public static String columnEquals(String column) {
        return placeholderEquals(column);
    }

    /** "column=?" */
    public static String equalSelection(String column) {
        return placeholderEquals(column);
    }

    /** "column=?" */
    public static String getEqualSelection(String column) {
        return placeholderEquals(column);
    }

    /** "column=?" */
    public static String getSelection(String column) {
        return placeholderEquals(column);
    }

    /** "a=? AND b=? ..." over the given columns. */
    public static String andEquals(String... columns) {
        String[] clauses = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            clauses[i] = placeholderEquals(columns[i]);
        }
        return joinClauses(clauses);
    }

    /** Joins the non-empty clauses with AND, each in parentheses; null when all are empty. */
    public static String joinClauses(String... clauses) {
        return joinWith(" AND ", clauses);
    }

    /** Joins the non-empty clauses with OR, each in parentheses; null when all are empty. */
    public static String joinClausesOr(String... clauses) {
        return joinWith(" OR ", clauses);
    }

    public static String joinSelections(String... clauses) {
        return joinWith(" AND ", clauses);
    }

    public static String joinEquals(String... clauses) {
        return joinWith(" AND ", clauses);
    }

    public static String and(String... clauses) {
        return joinWith(" AND ", clauses);
    }

    public static String andSelection(String... clauses) {
        return joinWith(" AND ", clauses);
    }

    public static String or(String... clauses) {
        return joinWith(" OR ", clauses);
    }

    public static String concatenateWhere(String a, String b) {
        return joinWith(" AND ", a, b);
    }

    public static String concatenateWhereOr(String a, String b) {
        return joinWith(" OR ", a, b);
    }

    private static String joinWith(String op, String... clauses) {
        StringBuilder sb = new StringBuilder();
        if (clauses != null) {
            for (String c : clauses) {
                if (TextUtils.isEmpty(c)) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(op);
                }
                sb.append('(').append(c).append(')');
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    /** The values joined with commas, as they are (numbers, ids). */
    public static String join(Object... values) {
        StringBuilder sb = new StringBuilder();
        for (Object v : values) {
            if (v == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(v);
        }
        return sb.toString();
    }

    /** The values as SQL literals (strings quoted), joined with commas: for "IN ( ... )". */
    public static String sqlValues(Object... values) {
        StringBuilder sb = new StringBuilder();
        for (Object v : values) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            if (v == null) {
                sb.append("NULL");
            } else if (v instanceof Number) {
                sb.append(v);
            } else {
                sb.append(android.database.DatabaseUtils.sqlEscapeString(v.toString()));
            }
        }
        return sb.toString();
    }

    public static String joinArgs(Object... values) {
        return sqlValues(values);
    }

    /** The arrays one after another in one array; null arrays are skipped. */
    public static String[] concatArrays(String[]... arrays) {
        ArrayList<String> all = new ArrayList<String>();
        for (String[] a : arrays) {
            if (a != null) {
                for (String s : a) {
                    all.add(s);
                }
            }
        }
        return all.toArray(new String[all.size()]);
    }

    public static String[] concatArgs(String[]... arrays) {
        return concatArrays(arrays);
    }

    public static String[] concat(String[]... arrays) {
        return concatArrays(arrays);
    }

    /** "table.column", with " AS alias" when an alias is given. */
    public static String qualify(String table, String column, String alias) {
        String s = TextUtils.isEmpty(table) ? column : table + "." + column;
        return TextUtils.isEmpty(alias) ? s : s + " AS " + alias;
    }

    /** "table.column AS alias"; a null table leaves the column expression as it is. */
    public static String aliasColumn(String table, String column, String alias) {
        String s = TextUtils.isEmpty(table) ? column : table + "." + column;
        return s + " AS " + alias;
    }

    public static void createTable(SQLiteDatabase db, String table, String columns) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ");");
    }

    public static void createView(SQLiteDatabase db, String view, String select) {
        db.execSQL("DROP VIEW IF EXISTS " + view + ";");
        db.execSQL("CREATE VIEW " + view + " AS " + select + ";");
    }

    public static void createIndex(SQLiteDatabase db, String table, String index, String... columns) {
        db.execSQL("CREATE INDEX IF NOT EXISTS " + index + " ON " + table + " ("
                + TextUtils.join(",", columns) + ");");
    }

    /** A trigger "name event ON table when BEGIN action END"; when holds its own "WHEN ...". */
    public static void createTrigger(SQLiteDatabase db, String table, String name, String event,
            String when, String action) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TRIGGER IF NOT EXISTS ").append(name).append(' ').append(event)
                .append(" ON ").append(table).append(" FOR EACH ROW ");
        if (!TextUtils.isEmpty(when)) {
            sb.append(when).append(' ');
        }
        String body = action.trim();
        sb.append("BEGIN ").append(body);
        if (!body.endsWith(";")) {
            sb.append(';');
        }
        sb.append(" END;");
        db.execSQL(sb.toString());
    }

    public static void addColumn(SQLiteDatabase db, String table, String column, String type) {
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type + ";");
    }

    public static long insertWithConflict(SQLiteDatabase db, String table, String nullColumnHack,
            ContentValues values, int conflictAlgorithm) {
        return db.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
    }

    /** The number of rows the query finds; 0 when the provider gives no cursor. */
    public static int queryCount(ContentResolver resolver, Uri uri, String selection,
            String[] selectionArgs) {
        Cursor c = null;
        try {
            c = resolver.query(uri, new String[]{"_id"}, selection, selectionArgs, null);
            return c == null ? 0 : c.getCount();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** Runs a one-value blob query and hands back the blob as a file descriptor. */
    public static AssetFileDescriptor openBlobFileDescriptor(SQLiteDatabase db, String sql,
            String[] args) {
        SQLiteStatement s = db.compileStatement(sql);
        try {
            if (args != null) {
                s.bindAllArgsAsStrings(args);
            }
            ParcelFileDescriptor pfd = s.simpleQueryForBlobFileDescriptor();
            return pfd == null ? null
                    : new AssetFileDescriptor(pfd, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
        } finally {
            s.close();
        }
    }
}
