/*
 * Gson models for task-list and summary responses, each extending BaseResponse and holding its
 * payload in data. TaskListInfo groups banner entries with task items, and SummaryInfo carries
 * totals and flags plus a list of uncollected items. Item wraps a Data read from "bannerURL" and
 * defines equality through it.
 */
package com.xiaomi.router.common.api.model.mili;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.api.model.BaseResponse;

import java.util.List;

/**
 * 米粒
 */
public class Block {

    public static class TaskListResponse extends BaseResponse{
        public TaskListInfo data;
    }

    public static class SummaryResponse extends BaseResponse{
        public SummaryInfo data;
    }

    /**
     * Both lists may be null when the reply omits their keys, since neither is initialised here.
     */
    public static class TaskListInfo {
        public List<BannerItemInfo> banners;
        public List<TaskItemInfo> list;
    }

    public static class TaskItemInfo {
        public int status;
        public long downloadId;
        public int iconId;
        public int viewType;
        public int quotaLeft;
        public boolean hasRead;
        public String  title;
        public int awardType;
        public int award;
        public String desc;
        public String taskId;
        public String icon;
        public String url;
        public String appUrl;
        public String appName;
        public String packageName;
        public String deepLink;
        public String type;
    }

    public static class BannerItemInfo {
        public String pic;
        public String appUrl;
        public String appName;
        public String packageName;
        public String deepLink;
    }

    public static class SummaryInfo {
        public String mili;
        public int growthFactor;
        public float acceleration;
        public boolean hasMore;
        public long nextDistribution;
        public List<UnCollectedItemInfo> uncollected;
    }

    public static class UnCollectedCountInfo {
        public double count;
    }

    public static class UnCollectedItemInfo {
        public int id;
        public boolean isDraw;
        public String num;
    }

    public static class Data {
        public String image;
        public String url;
    }

    public static class InvitationCode {
        public String desc;
        public String code;
    }


    public static class Item {
        /**
         * Read from the JSON key "bannerURL".
         */
        @SerializedName(value = "bannerURL")
        public Data data;

        @Override
        public boolean equals(Object other) {
            // Data does not override equals, so two Items are equal only when they share the same
            // Data instance. If either data is null the result is false, even when an Item is
            // compared with itself.
            if (data != null && other != null && other instanceof Item) {
                Data otherData = ((Item) other).data;
                if (otherData != null) {
                    return data.equals(otherData);
                }
            }
            return false;
        }
    }
}
