package com.xiaomi.router.api;

import java.util.List;

/**
 * Tree node. children is never initialized here, so it may be null as well as empty.
 */
public class RouterApi$BasicFileInfo {
    public List<RouterApi$BasicFileInfo> children;
    public String name;
    public int type;
}
