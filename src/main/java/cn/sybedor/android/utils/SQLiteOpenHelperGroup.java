package cn.sybedor.android.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * Stands where one helper is expected for tables that live in one database per account: the
 * provider asks it, with the account of the call, for that account's helper, which it makes on
 * first use. It opens no database of its own.
 */
public class SQLiteOpenHelperGroup extends SQLiteOpenHelper {

    /** Makes the helper of one account's database. */
    public interface HelperCreator {
        SQLiteOpenHelper createHelper(Context context, String accountId);
    }

    private final Context mContext;
    private final HelperCreator mCreator;
    private final HashMap<String, SQLiteOpenHelper> mHelpers = new HashMap<String, SQLiteOpenHelper>();

    public SQLiteOpenHelperGroup(Context context, HelperCreator creator) {
        super(context, null, null, 1);
        mContext = context;
        mCreator = creator;
    }

    public synchronized SQLiteOpenHelper getHelper(String accountId) {
        SQLiteOpenHelper helper = mHelpers.get(accountId);
        if (helper == null) {
            helper = mCreator.createHelper(mContext, accountId);
            mHelpers.put(accountId, helper);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void close() {
        for (SQLiteOpenHelper helper : mHelpers.values()) {
            helper.close();
        }
        mHelpers.clear();
        super.close();
    }
}
