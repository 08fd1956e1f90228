package com.xiaomi.router.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.db.DbConstants.RouterColumns;
import com.xiaomi.router.db.DbConstants.VideoColumns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The older generation's provider of its routers and offline videos. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class XmRouterProviderTest {
    private ContentResolver resolver;

    @Before
    public void registerProvider() {
        AppUnderTest.prepare(); // the log the provider writes to
        Robolectric.setupContentProvider(XmRouterProvider.class, XmRouterProvider.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void keepsARouterAndGivesItBack() {
        ContentValues router = new ContentValues();
        router.put(RouterColumns.NAME, "Router");
        router.put(RouterColumns.ROUTER_ID, "router-1");
        Uri inserted = resolver.insert(XmRouterProvider.ROUTERS_URI, router);
        assertTrue(ContentUris.parseId(inserted) > 0);

        try (Cursor cursor = resolver.query(XmRouterProvider.ROUTERS_URI, null,
                RouterColumns.ROUTER_ID + "=?", new String[] {"router-1"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Router", cursor.getString(cursor.getColumnIndexOrThrow(RouterColumns.NAME)));
        }
    }

    @Test
    public void aVideoStillPendingIsNotAddedTwiceAndGetsItsCreateTime() {
        ContentValues video = new ContentValues();
        video.put(VideoColumns.NAME, "movie.mp4");
        video.put(VideoColumns.PATH, "/userdisk/data/movie.mp4");
        video.put(VideoColumns.STATUS, 0);
        Uri first = resolver.insert(XmRouterProvider.VIDEOS_URI, video);
        Uri second = resolver.insert(XmRouterProvider.VIDEOS_URI, video);

        assertTrue(ContentUris.parseId(first) > 0);
        assertEquals(XmRouterProvider.VIDEOS_URI, second); // no id: not added
        try (Cursor cursor = resolver.query(XmRouterProvider.VIDEOS_URI, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertTrue(cursor.getLong(cursor.getColumnIndexOrThrow(VideoColumns.CREATE_TIME)) > 0);
        }
    }
}
