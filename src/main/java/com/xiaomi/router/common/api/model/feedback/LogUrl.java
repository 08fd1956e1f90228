package com.xiaomi.router.common.api.model.feedback;

/**
 * Where the uploaded logs of a feedback can be fetched: the app's log.
 */
public class LogUrl {
    private String app;

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }
}
