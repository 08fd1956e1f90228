/*
 * Turns a protection-history reply into display rows. Gson fills data with a total count and a
 * list of history groups, each with a category name, its own count and raw logs. getProtectLogList
 * maps each group name to a type code through HistoryDataItem.getType, copies the group count into
 * every raw log, and wraps each log in the matching ProtectLogItem subclass. The subclasses share
 * BaseProtectLogItem's raw log reference and build header, info and sub-info strings from Android
 * resources, so a Context is needed only when a row is rendered, not when it is built.
 */
package com.xiaomi.router.common.api.model.security;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.TimeFormatter;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProtectLogResponse extends BaseResponse {


    public ResponseData data;

    /**
     * Returns the reply's total, or 0 when data is absent, so callers need no null check.
     */
    public int getProtectedCount() {
        return data != null ? data.count : 0;
    }

    /**
     * Builds a new list on every call, empty when data or its history is null or empty. Groups
     * with unrecognised names are skipped, so the result can hold fewer rows than the raw data.
     * Rows follow history order, then each group's own list order.
     */
    public List<ProtectLogItem> getProtectLogList() {
        List<ProtectLogItem> list = new ArrayList<ProtectLogItem>();
        if (this.data == null) {
            return list;
        }
        if (this.data.history == null || this.data.history.isEmpty()) {
            return list;
        }

        for (HistoryDataItem dataItem : this.data.history) {
            // The type comes from the group name alone; unknown names give -1 and are dropped by
            // the next check.
            int type = dataItem.getType();
            if (type > 0) {
                int totalCount = dataItem.count;
                // A group may have a count but no list; it then adds no rows.
                if (dataItem.list != null) {
                    for (RawProtectLog rawLog : dataItem.list) {
                        // Writes the group's count into each raw log in place, so every row can
                        // show its group total in the header. For example, a DNSHijack group with
                        // count 3 and two logs yields two PreventHijackLog rows, and both headers
                        // use 3.
                        rawLog.totalCount = totalCount;
                        // getType only returns 1 to 5 or -1, so one of these five branches always
                        // matches once type is positive.
                        if (type == RawProtectLog.TYPE_WIFI_BLOCK) {
                            list.add(new WifiBlockLog(rawLog));
                        } else if (type == RawProtectLog.TYPE_PREVENT_HIJACK) {
                            list.add(new PreventHijackLog(rawLog));
                        } else if (type == RawProtectLog.TYPE_WEB_PREVENT) {
                            list.add(new WebFirewallLog(rawLog));
                        } else if (type == RawProtectLog.TYPE_VIRUS_PREVENT) {
                            list.add(new VirusFirewallkLog(rawLog));
                        } else if (type == RawProtectLog.TYPE_PRIVATE_PROTECT) {
                            list.add(new PrivateProtectLog(rawLog));
                        }
                    }
                }
            }

        }

        return list;
    }

    /**
     * Row contract for the log list: a type code plus three Context-based strings for a group
     * header, a main line and a secondary line.
     */
    public interface ProtectLogItem {

        int getType();

        String getHeaderTitle(Context context);

        String getInfo(Context context);

        String getSubInfo(Context context);
    }


    /**
     * Private, so it is reached only through getProtectedCount and getProtectLogList.
     */
    private static class ResponseData {
        public int count;
        public List<HistoryDataItem> history;
    }

    public static class HistoryDataItem {
        public String name;
        public int count;
        public List<RawProtectLog> list;

        /**
         * Matching is exact and case-sensitive. A null name gives -1, because equals is called on
         * the literal, not on name.
         */
        public int getType() {
            if ("hitchHiker".equals(name)) {
                return RawProtectLog.TYPE_WIFI_BLOCK;
            } else if ("DNSHijack".equals(name)) {
                return RawProtectLog.TYPE_PREVENT_HIJACK;
            } else if ("privacyLeak".equals(name)) {
                return RawProtectLog.TYPE_PRIVATE_PROTECT;
            } else if ("virusFile".equals(name)) {
                return RawProtectLog.TYPE_VIRUS_PREVENT;
            } else if ("maliciousUrl".equals(name)) {
                return RawProtectLog.TYPE_WEB_PREVENT;
            } else {
                return -1;
            }
        }
    }

    public static class RawProtectLog {
        /**
         * Codes 1 to 5 are the ones HistoryDataItem.getType can return.
         */
        public static final int TYPE_WIFI_BLOCK = 1;
        public static final int TYPE_PREVENT_HIJACK = 2;
        public static final int TYPE_WEB_PREVENT = 3;
        public static final int TYPE_VIRUS_PREVENT = 4;
        public static final int TYPE_PRIVATE_PROTECT = 5;

        public static final int TYPE_APP_SECURITY = 6;
        public static final int TYPE_SMART_HOME = 7;
        public static final int TYPE_ANTI_HACKING = 8;
        public static final int TYPE_HITCH_HIKER = 9;

        public int type;
        public String name;
        public String mac;
        public String deviceName;
        public int count;
        /**
         * Read from JSON key ts; every subclass passes it unchanged to
         * TimeFormatter.formatFileDateTime.
         */
        @SerializedName("ts")
        public long timestamp;
        public String fileName;
        public String url;
        public String dns;
        public String riskName;
        public int eventID;

        /**
         * Set by getProtectLogList from the owning group's count. It is used as the plural
         * quantity in every header title.
         */
        public int totalCount;
    }


    public static class WifiBlockLog extends BaseProtectLogItem {

        public WifiBlockLog(RawProtectLog rawLog) {
            super(rawLog);

        }

        @Override
        public int getType() {
            return RawProtectLog.TYPE_WIFI_BLOCK;
        }

        @Override
        public String getHeaderTitle(Context context) {
            // totalCount is passed twice: once to choose the plural form and once as the format
            // argument.
            return context.getResources().getQuantityString(R.plurals.tool_security_wifi_block_log_header_title, mRawProtectLog.totalCount, mRawProtectLog.totalCount);
        }

        @Override
        public String getInfo(Context context) {
            // A null or empty device name falls back to a default label. That label is read
            // through the application context, not the one passed in.
            String deviceName = TextUtils.isEmpty(mRawProtectLog.deviceName) ? XMRouterApplication.sContext.getString(R.string.block_device_record_name_default) : mRawProtectLog.deviceName;
            // Formats the name followed by the MAC in parentheses; a null mac is printed as the
            // text null.
            return String.format("%s (%s)", deviceName, mRawProtectLog.mac);
        }

        @Override
        public String getSubInfo(Context context) {
            String date = TimeFormatter.formatFileDateTime(context, mRawProtectLog.timestamp);
            // The event ID decides the reason text, chosen by
            // CoreResponseData.BlockedRecordData.isCrackingAdminPassword: the admin-password
            // reason or the Wi-Fi reason.
            String reason = context.getString(CoreResponseData.BlockedRecordData.isCrackingAdminPassword(mRawProtectLog.eventID) ? R.string.block_device_record_reason_admin : R.string.block_device_record_reason_wifi);
            // count picks the plural form; the format arguments are date, reason, then count, in
            // that order.
            return context.getResources().getQuantityString(R.plurals.tool_security_wifi_block_log_sub_info, mRawProtectLog.count,
                    date, reason, mRawProtectLog.count);
        }

    }

    public static class PreventHijackLog extends BaseProtectLogItem {

        public PreventHijackLog(RawProtectLog rawLog) {
            super(rawLog);

        }

        @Override
        public int getType() {
            return RawProtectLog.TYPE_PREVENT_HIJACK;
        }

        @Override
        public String getHeaderTitle(Context context) {
            return context.getResources().getQuantityString(R.plurals.tool_security_prevent_hijack_log_header_title,
                    mRawProtectLog.totalCount, mRawProtectLog.totalCount);
        }

        @Override
        public String getInfo(Context context) {
            // Inserts the raw dns value into the info template.
            return context.getString(R.string.tool_security_prevent_hijack_log_info, mRawProtectLog.dns);
        }

        @Override
        public String getSubInfo(Context context) {
            return context.getString(R.string.tool_security_prevent_hijack_log_sub_info,
                    TimeFormatter.formatFileDateTime(context, mRawProtectLog.timestamp));
        }
    }

    public static class WebFirewallLog extends BaseProtectLogItem {

        public WebFirewallLog(RawProtectLog rawLog) {
            super(rawLog);

        }

        @Override
        public int getType() {
            return RawProtectLog.TYPE_WEB_PREVENT;
        }

        @Override
        public String getHeaderTitle(Context context) {
            return context.getResources().getQuantityString(R.plurals.tool_security_web_firewall_header_title,
                    mRawProtectLog.totalCount, mRawProtectLog.totalCount);
        }

        @Override
        public String getInfo(Context context) {
            // The main line is the raw URL, returned as is and possibly null.
            return mRawProtectLog.url;
        }

        @Override
        public String getSubInfo(Context context) {
            // The date comes first, then the device name shortened by StringUtils.ellipsize with a
            // limit of 30.
            return context.getString(R.string.tool_security_web_firewall_log_sub_info,
                    TimeFormatter.formatFileDateTime(context, mRawProtectLog.timestamp),
                    StringUtils.ellipsize(mRawProtectLog.deviceName, 30));
        }


    }

    public static class VirusFirewallkLog extends BaseProtectLogItem {


        public VirusFirewallkLog(RawProtectLog rawLog) {
            super(rawLog);

        }

        @Override
        public int getType() {
            return RawProtectLog.TYPE_VIRUS_PREVENT;
        }

        @Override
        public String getHeaderTitle(Context context) {
            return context.getResources().getQuantityString(R.plurals.tool_security_virus_firewall_log_header_title,
                    mRawProtectLog.totalCount, mRawProtectLog.totalCount);
        }

        @Override
        public String getInfo(Context context) {
            // The main line is the reported file name, returned unchanged.
            return mRawProtectLog.fileName;
        }

        @Override
        public String getSubInfo(Context context) {
            return context.getString(R.string.tool_security_virus_firewall_log_sub_info,
                    TimeFormatter.formatFileDateTime(context, mRawProtectLog.timestamp));
        }
    }

    public static class PrivateProtectLog extends BaseProtectLogItem {


        public PrivateProtectLog(RawProtectLog rawLog) {
            super(rawLog);

        }

        @Override
        public int getType() {
            return RawProtectLog.TYPE_PRIVATE_PROTECT;
        }

        @Override
        public String getHeaderTitle(Context context) {
            return context.getResources().getQuantityString(R.plurals.tool_security_private_protect_log_header_title,
                    mRawProtectLog.totalCount, mRawProtectLog.totalCount);
        }

        @Override
        public String getInfo(Context context) {
            // The info line is a fixed message; no raw field is used.
            return context.getString(R.string.tool_security_msg_security_success_protect_private_leak);
        }

        @Override
        public String getSubInfo(Context context) {
            return context.getString(R.string.tool_security_private_protect_log_sub_info,
                    TimeFormatter.formatFileDateTime(context, mRawProtectLog.timestamp),
                    StringUtils.ellipsize(mRawProtectLog.deviceName, 30));
        }
    }


    /**
     * Subclasses read mRawProtectLog directly through its package-level access. Each row keeps a
     * reference to the parsed RawProtectLog, not a copy, so the totalCount written by
     * getProtectLogList is visible here.
     */
    private abstract static class BaseProtectLogItem implements ProtectLogItem {

        RawProtectLog mRawProtectLog;

        public BaseProtectLogItem(RawProtectLog rawLog) {
            mRawProtectLog = rawLog;
        }

    }
}
