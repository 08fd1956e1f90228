package com.xiaomi.router.api;

/**
 * Plain holder of oldName, newName and a status code; no parsing here.
 */
public class RouterApi$RouterNamePendingStatus {

    public int status;

    public String oldName;

    public String newName;
}
