package com.xiaomi.router.api;

/**
 * Plain holder; nothing here keeps uploaded within total or sets finished.
 */
public class RouterApi$PasteProgressInfo {

    public long total;

    public long uploaded;

    public boolean finished;

}
