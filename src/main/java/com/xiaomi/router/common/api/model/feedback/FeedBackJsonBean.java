package com.xiaomi.router.common.api.model.feedback;

import java.util.List;

/**
 * The feedback categories answer as it is cached: {"code": 0, "data": {"list": [ListData...]}}.
 */
public class FeedBackJsonBean {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<ListData> list;

        public List<ListData> getList() {
            return list;
        }
    }
}
