package com.baidu.bair.impl.svc.userknrl.report.core.dispatch;

/**
 * Sends the collected reports; a sender waiting for the network waits on getLock(), and the
 * NetworkMonitor wakes it when connectivity changes.
 */
public class ReportDispatcher {
    private static final ReportDispatcher instance = new ReportDispatcher();
    private final Object lock = new Object();

    private ReportDispatcher() {
    }

    public static ReportDispatcher getInstance() {
        return instance;
    }

    public Object getLock() {
        return lock;
    }
}
