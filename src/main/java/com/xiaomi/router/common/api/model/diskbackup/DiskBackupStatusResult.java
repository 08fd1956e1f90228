package com.xiaomi.router.common.api.model.diskbackup;

import com.google.gson.a.c;
import com.xiaomi.router.common.api.model.BaseResponse;

public class DiskBackupStatusResult extends BaseResponse {

    /**
     * Values for status. An int left at its default of 0 matches STATUS_COMPLETE.
     */
    public static final int STATUS_COMPLETE = 0;
    public static final int STATUS_BACKUPING = 1;
    public static final int STATUS_PREPARING = 2;


    @c(a = "status")
    public int status;

    @c(a = "errorCode")
    public int errorCode;

    @c(a = "overstatus")
    public OverStatus overStatus;

    @c(a = "backupingStatus")
    public BackupingStatus backupingStatus;

    @c(a = "basicInfo")
    public BasicInfo basicInfo;

    /**
     * Summary after a backup ends. lastBackupTime is a string, not a number.
     */
    public static class OverStatus {
        @c(a = "days")
        public int days;
        @c(a = "latestBackupTime")
        public String lastBackupTime;
    }

    /**
     * State of a running backup. rate and leftTime are strings as received, so they need parsing
     * before any arithmetic.
     */
    public static class BackupingStatus {
        @c(a = "progress")
        public int progress;
        @c(a = "rate")
        public String rate;
        @c(a = "lefttime")
        public String leftTime;
    }

    public static class BasicInfo {
        @c(a = "label")
        public String label;

        /**
         * Holds every source path, although the field name is singular.
         */
        @c(a = "sources")
        public String[] source;

        @c(a = "target")
        public String target;

        @c(a = "enableRegularBackup")
        public boolean enableRegularBackup;

        @c(a = "timer")
        public int timer;
    }
}
