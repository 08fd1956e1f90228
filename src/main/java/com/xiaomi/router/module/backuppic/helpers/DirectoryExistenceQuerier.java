/*
 * Asks the router whether each relative directory exists under a root path. One collector is
 * shared by all queries and fires the listener once. allExisted checks the resulting map.
 */
package com.xiaomi.router.module.backuppic.helpers;

import com.xiaomi.router.backup.helpers.L;

import com.xiaomi.router.module.backuppic.upload.UploadManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DirectoryExistenceQuerier {

    /**
     * Package-visible switches read by the collector that fakes one all-absent result.
     */
    static boolean fakeExistence = false;
    static int fakeInjectCount = 0;
    public static HashSet<String> rootPaths = new DirectoryExistenceQuerier$1();

    public static void queryDirectoryExistence(final Set<String> directories,
                                               String rootPath,
                                               final DirectoryExistenceQuerier$OnDirectoryExistenceListener listener) {
        L.info("query directory existence on router");


        DirectoryExistenceQuerier$2 queryListener = new DirectoryExistenceQuerier$2(directories, listener);
        // An empty set starts no query, so the listener is never called.
        for (String relativePath : directories) {
            UploadManager.queryDirectoryOnRouterExisted(rootPath, relativePath, queryListener);
        }
    }

    public static boolean allExisted(Set<String> directories, Map<String, Boolean> existences) {
        for (String dir : directories) {
            // Boolean.valueOf returns the canonical TRUE, so the identity check works. A missing
            // entry yields null and counts as not existing.
            boolean existed = existences.get(dir) == Boolean.TRUE;
            if (!existed) {
                return false;
            }
        }
        return true;
    }
}
