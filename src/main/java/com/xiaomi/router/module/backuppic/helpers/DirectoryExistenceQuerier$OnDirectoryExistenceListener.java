/*
 * Callback that receives the queried directory set and an existence flag per directory.
 */
package com.xiaomi.router.module.backuppic.helpers;

import java.util.Map;
import java.util.Set;

public interface DirectoryExistenceQuerier$OnDirectoryExistenceListener {
    public void onExistenceResult(Set<String> directories, Map<String, Boolean> existences);
}
