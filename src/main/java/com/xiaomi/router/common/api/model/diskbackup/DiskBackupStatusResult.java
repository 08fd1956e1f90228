/*
 * Reads the backup status reply: an integer status that matches the STATUS_ constants, an error
 * code, and three nested groups. The groups hold the last finished backup, a running backup's
 * progress and the job's basic settings. Each field is bound to its JSON key through
 * SerializedName, so Java names can be renamed freely but the keys must match the reply.
 */
package com.xiaomi.router.common.api.model.diskbackup;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.api.model.BaseResponse;

public class DiskBackupStatusResult extends BaseResponse {

    /**
     * The three values that status is compared against.
     */
    public static final int STATUS_COMPLETE = 0;
    public static final int STATUS_BACKUPING = 1;
    public static final int STATUS_PREPARING = 2;


    @SerializedName(value = "status")
    public int status;

    @SerializedName(value = "errorCode")
    public int errorCode;

    @SerializedName(value = "overstatus")
    public OverStatus overStatus;

    @SerializedName(value = "backupingStatus")
    public BackupingStatus backupingStatus;

    @SerializedName(value = "basicInfo")
    public BasicInfo basicInfo;

    public static class OverStatus {
        @SerializedName(value = "days")
        public int days;
        /**
         * The Java name lastBackupTime reads the JSON key latestBackupTime, and the time stays an
         * unparsed string.
         */
        @SerializedName(value = "latestBackupTime")
        public String lastBackupTime;
    }

    public static class BackupingStatus {
        @SerializedName(value = "progress")
        public int progress;
        @SerializedName(value = "rate")
        public String rate;
        /**
         * rate and lefttime arrive as text and are kept unparsed.
         */
        @SerializedName(value = "lefttime")
        public String leftTime;
    }

    public static class BasicInfo {
        @SerializedName(value = "label")
        public String label;

        /**
         * The field is named source but is filled from the plural JSON key sources.
         */
        @SerializedName(value = "sources")
        public String[] source;

        @SerializedName(value = "target")
        public String target;

        @SerializedName(value = "enableRegularBackup")
        public boolean enableRegularBackup;

        @SerializedName(value = "timer")
        public int timer;
    }
}
