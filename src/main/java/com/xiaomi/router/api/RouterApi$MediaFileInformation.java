package com.xiaomi.router.api;

import java.util.List;

/**
 * Plain holder with no parsing of its own; callers set every field.
 */
public class RouterApi$MediaFileInformation {
    public List<RouterApi$MediaFileItem> items;

    public boolean hasMore;

    public int total;

    public boolean isFinished;
}
