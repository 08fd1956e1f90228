/*
 * Holds a page of weekly report entries, each a text with a timestamp, plus a next string.
 * getItems and setItems reach into the nested data holder.
 */
package com.xiaomi.router.common.api.model.device;

import com.xiaomi.router.common.api.model.BaseResponse;

import java.util.ArrayList;

public class DeviceWeeklyReports extends BaseResponse {

    public String next;
    /**
     * Created eagerly with an empty item list, so getItems and setItems do not meet a null holder
     * unless parsing overwrites this field.
     */
    public WeeklyReportData data = new WeeklyReportData();

    public ArrayList<WeeklyReportElement> getItems() {
        return data.items;
    }

    public void setItems(ArrayList<WeeklyReportElement> items) {
        this.data.items = items;
    }

    public static class WeeklyReportData {

        public ArrayList<WeeklyReportElement> items = new ArrayList<WeeklyReportElement>();

    }

    public static class WeeklyReportElement {

        public String text;
        public long ts;
    }
}
