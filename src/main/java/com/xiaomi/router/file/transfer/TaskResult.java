/*
 * Outcome of a transfer task run: a success flag, a numeric code, a message, and an optional extra
 * payload that only the four-argument constructor sets.
 */
package com.xiaomi.router.file.transfer;

public class TaskResult {
    public boolean success;
    public int code;
    public String message;
    public Object extra;

    public TaskResult(boolean success, int code, String message){
        this.success = success;
        this.code = code;
        this.message = message;
    }

    public TaskResult(boolean success, int code, String message, Object extra){
        this.success = success;
        this.code = code;
        this.message = message;
        this.extra = extra;
    }
}
