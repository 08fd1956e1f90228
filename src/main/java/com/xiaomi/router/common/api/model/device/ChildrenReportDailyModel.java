/*
 * Gson model for a daily report response. Its data pairs a list of devices, each with a MAC, an
 * icon URL and two names, with report entries that each hold a date and a list of MAC strings.
 */
package com.xiaomi.router.common.api.model.device;

import com.xiaomi.router.common.api.model.BaseResponse;

import java.util.List;

public class ChildrenReportDailyModel {
    public static class ChildrenReportDailyResponse extends BaseResponse {
        public Data data;
    }

    public static class Data {
        public List<MacList> macList;
        public List<ReportList> reportList;
    }

    public static class MacList {
        public String mac;
        public String iconUrl;
        public String name;
        public String originName;
    }

    public static class ReportList {
        public String date;
        public List<String> macList;
    }
}
