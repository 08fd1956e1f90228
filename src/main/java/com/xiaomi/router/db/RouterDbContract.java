/*
 * Holds the string column names for two tables, video records and routers, plus five integer
 * status codes; both column interfaces inherit the shared "_id" key from a private base interface.
 */
package com.xiaomi.router.db;

public class RouterDbContract {
    /**
     * Private, so callers reach ID only through VideoColumns or RouterColumns.
     */
    private interface IdColumns {
        String ID = "_id";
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
     * Status codes run consecutively from 0 to 4, each value distinct.
     */
    public static final int STATUS_PENDING = 0;

    public static final int STATUS_RUNNING = 1;

    public static final int STATUS_PAUSED = 2;

    public static final int STATUS_DONE = 3;

    public static final int STATUS_FAILED = 4;

    public interface RouterColumns extends IdColumns {
        String NAME = "name";
        String ROUTER_ID = "router_id";
        String MODEL = "model";
        String STATUS = "status";
    }
}
