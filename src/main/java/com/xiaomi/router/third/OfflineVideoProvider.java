/*
 * Static helpers for an external video content provider and for the Intents that go with it. The
 * two query methods ask the videos URI for rows of a given source whose status is below COMPLETED;
 * with the status values shown, that means PENDING (0) and RUNNING (1). Results become three-field
 * OfflineVideo objects. The intent builders pack OfflineVideo lists and options under the
 * IntentExtras keys, or point straight at the router app's main activity.
 */
package com.xiaomi.router.third;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class
        OfflineVideoProvider {

    public static final String ACTION_READ_VIDEO = "com.xiaomi.router.provider.READ_VIDEO";

    private static final String AUTHORITY = "com.xiaomi.router.provider";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/videos");

    /**
     * Column names used in the provider's selection strings and cursor lookups; ID is inherited
     * from the private BaseColumns interface.
     */
    public interface VideoColumns extends BaseColumns {
        String NAME = "name";
        String PATH = "path";
        String ROUTER_PATH = "router_path";
        String BACK_PATH = "back_path";
        String BACK_TO_MOBILE = "back_to_mobile";
        String BACK_ID = "back_id";
        String ROUTER_ID = "router_id";
        String STATUS = "status";
        String SOURCE = "source";
    }

    public interface IntentExtras {
        String VIDEOS_PATH = "videos";
        String EXTRA_NEED_BACK = "need_back";
        String EXTRA_BACK_DIR = "back_dir";
        String EXTRA_SOURCE = "source";
    }
    private interface BaseColumns {
        String ID = "_id";
    }

    /**
     * The numbering matters: the queries filter with status < STATUS_COMPLETED, so any new state
     * placed below 2 would also be counted as unfinished.
     */
    public interface VideoStatus {
        int STATUS_PENDING = 0;
        int STATUS_RUNNING = 1;
        int STATUS_COMPLETED = 2;
        int STATUS_FAILED = 3;
        int STATUS_CANCELLED = 4;
    }

    public static int getVideoCount(Context context, String source) {
        // The status limit is passed as the string "2" and bound to the "status<?" placeholder.
        String[] selectionArgs = {source, String.valueOf(VideoStatus.STATUS_COMPLETED)};
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, null,
                VideoColumns.SOURCE + "=? AND "
                        + VideoColumns.STATUS + "<?", selectionArgs,
                null);
        int videoCount = 0;
        // If the resolver returns a null cursor, for example when no such provider is installed,
        // the count is 0.
        if(cursor != null) {
            videoCount = cursor.getCount();
            cursor.close();
        }
        return videoCount;
    }

    public static List<OfflineVideo> queryVideos(Context context, String source) {
        List<OfflineVideo> result = new ArrayList<>();
        String[] selectionArgs = {source, String.valueOf(VideoStatus.STATUS_COMPLETED)};
        Cursor cursor= context.getContentResolver().query(CONTENT_URI, null,
                VideoColumns.SOURCE + "=? AND "
                        + VideoColumns.STATUS + "<?", selectionArgs,
                null);
        if(cursor != null) {
            // The rows keep the cursor's order because no sort order is given.
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(VideoColumns.NAME));
                String path = cursor.getString(cursor.getColumnIndex(VideoColumns.PATH));
                String routerId = cursor.getString(cursor.getColumnIndex(VideoColumns.ROUTER_ID));
                // The three-argument constructor is used, so these videos have no back path and
                // hasBackPath is false.
                result.add(new OfflineVideo(name, path, routerId));
            }
            cursor.close();
        }
        return result;
    }

    public static Intent buildDownloadIntent(ArrayList<OfflineVideo> videos,
                                                    final boolean needBack,
                                                    final String backDir,
                                                    final String source) {
        Intent intent = new Intent("com.xiaomi.router.ACTION_DOWNLOAD_TO_ROUTER");
        // Each video goes through OfflineVideo's parcel form, so only its name and path reach the
        // receiver; the back options travel as the separate extras below.
        intent.putParcelableArrayListExtra(OfflineVideoProvider.IntentExtras.VIDEOS_PATH, videos);
        intent.putExtra(OfflineVideoProvider.IntentExtras.EXTRA_NEED_BACK, needBack);
        intent.putExtra(OfflineVideoProvider.IntentExtras.EXTRA_BACK_DIR, backDir);
        intent.putExtra(OfflineVideoProvider.IntentExtras.EXTRA_SOURCE, source);
        return  intent;
    }

    public static Intent buildRouterIntent(String currentRouterId) {
        Intent routerIntent = new Intent();
        // An explicit component targets the router app's main activity directly, with no intent
        // resolution.
        routerIntent.setComponent(new ComponentName("com.xiaomi.router",
                "com.xiaomi.router.main.MainActivity"));
        // The action code 8 and the router id are read by the receiving activity; they are not
        // defined in this class.
        routerIntent.putExtra("key_intent_action", 8);
        routerIntent.putExtra("routerId", currentRouterId);
        return routerIntent;
    }

}
