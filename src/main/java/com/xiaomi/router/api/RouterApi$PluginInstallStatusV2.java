package com.xiaomi.router.api;

/**
 * Plain holder; progress and status are not parsed or range-checked here.
 */
public class RouterApi$PluginInstallStatusV2 {

    public String appId;

    public int progress;

    public int status;
}
