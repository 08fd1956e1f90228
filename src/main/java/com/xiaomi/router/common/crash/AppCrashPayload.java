/*
 * Plain holder for one crash report: the exception class name and its printed stack trace.
 */
package com.xiaomi.router.common.crash;

public class AppCrashPayload {
    public String callstack;
    public String exception;
}
