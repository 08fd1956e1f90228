/*
 * Robolectric tests of SyncCacheProvider and of DatabaseHelper version upgrades. The provider is
 * created under its authority and accessed through a table URI and row URIs, where a row URI is
 * the table URI followed by a contact id. The tests cover insert, query, update, delete,
 * bulkInsert, getType and the refusal of unsupported URIs. The last two tests open a database file
 * at version 1 and reopen it at version 2, checking that a table builder comes back empty and that
 * a view builder's view exists again.
 */
package cn.sybedor.android.service.backup.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import android.database.sqlite.SQLiteDatabase;

import cn.sybedor.android.utils.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncCacheProviderTest {
    /**
     * The table URI is taken from the provider itself, so the tests follow any change to its base.
     */
    private static final Uri TABLE = Uri.parse(SyncCacheProvider.contentUriBase);

    private SyncCacheProvider provider;

    @Before
    public void setUp() {
        // Creating the provider with the authority registers it, so content URIs under that
        // authority match its URI rules.
        provider = Robolectric.buildContentProvider(SyncCacheProvider.class)
                .create("cn.sybedor.android.synccache").get();
    }

    /**
     * A name row for one contact id; several rows may share an id.
     */
    private static ContentValues row(long contactId, String name) {
        ContentValues v = new ContentValues();
        v.put("contact_id", contactId);
        v.put("data1", name);
        v.put("mimetype", "vnd.android.cursor.item/name");
        return v;
    }

    private int count(Uri uri) {
        // The cursor is closed in finally, so a failing assertion does not leak it.
        Cursor c = provider.query(uri, null, null, null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Test
    public void cachesContactRowsAndServesThemByContactId() {
        provider.insert(TABLE, row(7, "Ann"));
        provider.insert(TABLE, row(8, "Bob"));

        // The row URI for "8" selects only contact 8's rows, with data1 as the only projected
        // column.
        Cursor c = provider.query(Uri.withAppendedPath(TABLE, "8"), new String[]{"data1"}, null, null, null);
        try {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Bob", c.getString(0));
        } finally {
            c.close();
        }

        ContentValues change = new ContentValues();
        change.put("state", 2);
        // Update and delete by row URI each affect contact 7's single row, leaving Bob as the only
        // row.
        assertEquals(1, provider.update(Uri.withAppendedPath(TABLE, "7"), change, null, null));
        assertEquals(1, provider.delete(Uri.withAppendedPath(TABLE, "7"), null, null));
        assertEquals(1, count(TABLE));
    }

    @Test
    public void bulkInsertWritesEveryBatchOfThreeHundred() {
        ContentValues[] values = new ContentValues[650];
        for (int i = 0; i < values.length; i++) {
            values[i] = row(i, "n" + i);
        }
        // 650 rows are 300 + 300 + 50, so the final partial batch must also be written for both
        // counts to reach 650.
        assertEquals(650, provider.bulkInsert(TABLE, values));
        assertEquals(650, count(TABLE));
    }

    @Test
    public void rowUriAddsContactIdToTheCallersSelection() {
        provider.insert(TABLE, row(5, "a"));
        provider.insert(TABLE, row(5, "b"));
        // Both rows share contact id 5. A count of 1 holds only if the caller's data1 selection is
        // applied together with the id.
        Cursor c = provider.query(Uri.withAppendedPath(TABLE, "5"), null, "data1=?", new String[]{"b"}, null);
        try {
            assertEquals(1, c.getCount());
        } finally {
            c.close();
        }
    }

    @Test(expected = UnsupportedOperationException.class)
    public void insertAtARowUriIsRefused() {
        // Inserts are accepted only at the table URI.
        provider.insert(Uri.withAppendedPath(TABLE, "3"), row(3, "x"));
    }

    @Test(expected = UnsupportedOperationException.class)
    public void unknownUriIsRefused() {
        provider.query(Uri.parse("content://cn.sybedor.android.synccache/other"), null, null, null, null);
    }

    @Test
    public void typeIsKnownOnlyForContactUris() {
        // A known URI yields the contact cache's directory type; an unmatched path yields null
        // rather than an exception.
        assertEquals("vnd.android.cursor.dir/ksc.cache.contact", provider.getType(TABLE));
        assertNull(provider.getType(Uri.parse("content://cn.sybedor.android.synccache/other")));
    }

    @Test
    public void aNewCacheVersionStartsWithAnEmptyCache() {
        DatabaseHelper v1 = new DatabaseHelper(RuntimeEnvironment.getApplication(), "upgrade_test.db", 1, new SyncCacheBuilder());
        v1.getWritableDatabase().insert("contact_cache", null, row(1, "old"));
        // Closing version 1 first means the version 2 helper opens the file anew and runs its
        // upgrade.
        v1.close();

        DatabaseHelper v2 = new DatabaseHelper(RuntimeEnvironment.getApplication(), "upgrade_test.db", 2, new SyncCacheBuilder());
        SQLiteDatabase db = v2.getReadableDatabase();
        Cursor c = db.query("contact_cache", null, null, null, null, null, null);
        try {
            // The row written at version 1 is gone, so the upgrade recreates the cache table
            // instead of migrating its rows.
            assertEquals(0, c.getCount());
        } finally {
            c.close();
            v2.close();
        }
    }

    @Test
    public void aNewVersionRecreatesAViewBuilder() {
        // An anonymous builder for a view named cache_view, whose onCreate creates the view.
        DatabaseHelper.DBBuilder view = new DatabaseHelper.AbsDBBuilder("cache_view") {
            @Override
            public void onCreate(Context context, SQLiteDatabase db) {
                db.execSQL("CREATE VIEW cache_view AS SELECT 1 AS one");
            }
        };
        new DatabaseHelper(RuntimeEnvironment.getApplication(), "view_test.db", 1, view)
                .getWritableDatabase().close();

        DatabaseHelper v2 = new DatabaseHelper(RuntimeEnvironment.getApplication(), "view_test.db", 2, view);
        Cursor c = v2.getReadableDatabase().rawQuery("SELECT one FROM cache_view", null);
        try {
            // One row from the view shows it exists again after the upgrade to version 2.
            assertEquals(1, c.getCount());
        } finally {
            c.close();
            v2.close();
        }
    }
}
