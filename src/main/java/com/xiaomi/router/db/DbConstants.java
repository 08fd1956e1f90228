/*
 * Holds the column names shared by the schema, the queries and the inserts, and the integer codes
 * stored in the video table's status column.
 */
package com.xiaomi.router.db;

public class DbConstants {

    /**
     * Private base interface, so both column sets share "_id", which is the integer primary key in
     * both tables.
     */
    private interface IdColumns {
        String ID = "_id";
    }

    public interface RouterColumns extends IdColumns {
        String NAME = "name";
        String ROUTER_ID = "router_id";
        String MODEL = "model";
        String STATUS = "status";
    }

    public interface VideoColumns extends IdColumns {

        String PATH = "path";
        String NAME = "name";
        String ROUTER_PATH = "router_path";
        String BACK_PATH = "back_path";
        String BACK_TO_MOBILE = "back_to_mobile";
        String ROUTER_DOWNLOAD_ID = "router_download_id";
        String BACK_ID = "back_id";
        String ROUTER_ID = "router_id";
        String STATUS = "status";
        String RETRY_COUNT = "retry_count";
        String CREATE_TIME = "create_time";
        String FINISH_TIME = "finish_time";
        String SOURCE = "source";
    }

    /**
     * Code 0 matches the status column default, so new rows start pending. The provider's
     * duplicate check uses the literals 0 and 1 for pending and downloading, so these two values
     * must stay in step with it.
     */
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_BACKING_UP = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_DONE = 4;
}
