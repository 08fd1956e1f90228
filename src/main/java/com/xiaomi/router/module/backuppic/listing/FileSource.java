/*
 * Common contract for anything that yields a list of file path strings.
 */
package com.xiaomi.router.module.backuppic.listing;

import java.util.List;

public interface FileSource {
    public List<String> listFiles();
}
