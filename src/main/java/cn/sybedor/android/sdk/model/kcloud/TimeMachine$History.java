/*
 * Holds one TimeMachine history record, copied field by field from a map at construction, and
 * renders it as a readable string. The constructor reads seven string fields and one numeric time
 * through helpers on TimeMachine, so type conversion of each entry is left to those helpers. The
 * fields stay public and mutable after construction.
 */
package cn.sybedor.android.sdk.model.kcloud;

import java.util.Date;
import java.util.Map;

public class TimeMachine$History {
    public String addCount;
    public String beginOpVer;
    public long beginTime;
    public String deleteCount;
    public String deviceId;
    public String deviceName;
    public String totalCount;
    public String updateCount;

    TimeMachine$History(Map<String, Object> data) {
        this.deviceId = TimeMachine.asString(data, "deviceId");
        this.deviceName = TimeMachine.asString(data, "deviceName");
        this.beginOpVer = TimeMachine.asString(data, "beginOpVer");
        // beginTime is the only numeric field; its value goes through asNumber with 0 as the
        // second argument and is then narrowed to a long.
        this.beginTime = TimeMachine.asNumber(data.get("beginTime"), 0).longValue();
        this.addCount = TimeMachine.asString(data, "addCount");
        this.deleteCount = TimeMachine.asString(data, "deleteCount");
        this.updateCount = TimeMachine.asString(data, "updateCount");
        this.totalCount = TimeMachine.asString(data, "totalCount");
    }

    @Override
    public String toString() {
        // Each field is appended only when set, so a null string or a beginTime of 0 is left out;
        // every field but deviceId carries a leading comma, so the text starts with a comma when
        // deviceId is null and a later field is present.
        StringBuffer sb = new StringBuffer();
        if (this.deviceId != null) {
            sb.append("deviceId:\"");
            sb.append(this.deviceId);
            sb.append("\"");
        }
        if (this.deviceName != null) {
            sb.append(", deviceName:\"");
            sb.append(this.deviceName);
            sb.append("\"");
        }
        if (this.beginOpVer != null) {
            sb.append(", beginOpVer:\"");
            sb.append(this.beginOpVer);
            sb.append("\"");
        }
        if (this.beginTime != 0) {
            sb.append(", beginTime:\"");
            // Date treats beginTime as milliseconds since the epoch and prints it in the default
            // time zone.
            sb.append(new Date(this.beginTime));
            sb.append("\"");
        }
        if (this.addCount != null) {
            sb.append(", addCount:\"");
            sb.append(this.addCount);
            sb.append("\"");
        }
        if (this.deleteCount != null) {
            sb.append(", deleteCount:\"");
            sb.append(this.deleteCount);
            sb.append("\"");
        }
        if (this.updateCount != null) {
            sb.append(", updateCount:\"");
            sb.append(this.updateCount);
            sb.append("\"");
        }
        if (this.totalCount != null) {
            sb.append(", totalCount:\"");
            sb.append(this.totalCount);
            sb.append("\"");
        }
        return sb.toString();
    }
}
