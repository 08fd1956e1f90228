/*
 * Builds the intents and content-provider queries used to hand videos to a router for offline
 * download and to read back the ones still in progress. The constants fix the provider URI, intent
 * extra keys, column names and status codes that the methods share. buildDownloadIntent packs a
 * video list and back-copy options under the extra keys. countVideos and queryVideos apply the
 * same filter, so both see the same set of rows.
 */
package com.xiaomi.router.third;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * helper类，聚合了跟提供离线下载服务相关的intent，content provider以及相应字段的创建
 */
public class OfflineVideoHelper {

    public static final String ACTION_READ_VIDEO = "com.xiaomi.router.provider.READ_VIDEO";

    private static final String AUTHORITY = "com.xiaomi.router.provider";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/videos");

    /**
     * Keys written by buildDownloadIntent, so a receiver must read the extras under these same
     * names.
     */
    public interface IntentExtras {
        String EXTRA_VIDEOS = "videos";
        String EXTRA_NEED_BACK = "need_back";
        String EXTRA_BACK_DIR = "back_dir";

        String EXTRA_SOURCE = "source";
    }

    public interface VideoColumns extends BaseVideoColumns {

        String COLUMN_PATH = "path";
        String COLUMN_NAME = "name";

        String COLUMN_ROUTER_PATH = "router_path";
        String COLUMN_BACK_PATH = "back_path";

        String COLUMN_BACK_TO_MOBILE = "back_to_mobile";
        String COLUMN_BACK_ID = "back_id";
        String COLUMN_ROUTER_ID = "router_id";
        String COLUMN_STATUS = "status";

        String COLUMN_SOURCE = "source";
    }

    private interface BaseVideoColumns {

        String COLUMN_ID = "_id";
    }

    /**
     * The numeric order matters: the queries keep rows with status below STATUS_DONE, so only
     * pending (0) and running (1) match, while done (2), failed (3) and canceled (4) are left out.
     */
    public interface VideoStatus {

        int STATUS_PENDING = 0;

        int STATUS_RUNNING = 1;

        int STATUS_DONE = 2;

        int STATUS_FAILED = 3;

        int STATUS_CANCELED = 4;
    }

    /**
     * The intent carries only an action and no component, so the system resolves which app
     * receives it.
     */
    public static Intent buildDownloadIntent(ArrayList<OfflineVideo> videos, boolean needBack, String backDir, String source) {
        Intent intent = new Intent("com.xiaomi.router.ACTION_DOWNLOAD_TO_ROUTER");
        intent.putParcelableArrayListExtra(OfflineVideoHelper.IntentExtras.EXTRA_VIDEOS, videos);
        intent.putExtra(OfflineVideoHelper.IntentExtras.EXTRA_NEED_BACK, needBack);
        intent.putExtra(OfflineVideoHelper.IntentExtras.EXTRA_BACK_DIR, backDir);
        intent.putExtra(OfflineVideoHelper.IntentExtras.EXTRA_SOURCE, source);
        return intent;
    }

    public static Intent createRouterMainIntent(String routerId) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.xiaomi.router", "com.xiaomi.router.main.MainActivity"));
        intent.putExtra("key_intent_action", 8);
        intent.putExtra("routerId", routerId);
        return intent;
    }

    public static int countVideos(Context context, String source) {
        // Bound in order: source fills the first placeholder and "2" (STATUS_DONE) fills the
        // status bound.
        String[] selection = new String[]{source, String.valueOf(OfflineVideoHelper.VideoStatus.STATUS_DONE)};
        // A null projection returns every column; only the row count is used here.
        Cursor c = context.getContentResolver().query(OfflineVideoHelper.CONTENT_URI, null, OfflineVideoHelper.VideoColumns.COLUMN_SOURCE + "=?" + " AND " + OfflineVideoHelper.VideoColumns.COLUMN_STATUS + "<?", selection, null);

        int count = 0;
        // A null cursor yields zero instead of an exception.
        if (c != null) {
            count = c.getCount();
            c.close();
        }

        return count;
    }

    public static List<OfflineVideo> queryVideos(Context context, String source) {
        List<OfflineVideo> list = new ArrayList<>();
        String[] selection = new String[]{source, String.valueOf(OfflineVideoHelper.VideoStatus.STATUS_DONE)};
        // Uses the same selection as countVideos, so with unchanged data the list size equals that
        // count.
        Cursor c = context.getContentResolver().query(OfflineVideoHelper.CONTENT_URI, null, OfflineVideoHelper.VideoColumns.COLUMN_SOURCE + "=?" + " AND " + OfflineVideoHelper.VideoColumns.COLUMN_STATUS + "<?", selection, null);
        if (c != null) {
            while (c.moveToNext()) {
                String title = c.getString(c.getColumnIndex(OfflineVideoHelper.VideoColumns.COLUMN_NAME));
                String url = c.getString(c.getColumnIndex(OfflineVideoHelper.VideoColumns.COLUMN_PATH));
                String routerId = c.getString(c.getColumnIndex(OfflineVideoHelper.VideoColumns.COLUMN_ROUTER_ID));
                // Rows are added in the provider's default order because no sort order is passed.
                list.add(new OfflineVideo(title, url, routerId));
            }

            c.close();
        }

        return list;
    }
}
