/*
 * Asks the router whether each directory in a set exists and reports all answers at once. One
 * query per path goes out through UploadManager, and all of them share a single callback object
 * whose map collects path-to-boolean answers. When the map holds as many entries as the set, the
 * caller's callback gets the set and that map, which allExist can then read.
 */
package com.xiaomi.router.module.backuppic.helpers;

import com.xiaomi.router.module.backuppic.transfer.UploadManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DirectoryExistenceChecker {
    public static HashSet<String> ROOT_PATHS = new HashSet<String>() {{
        add("");
    }};

    private static boolean fakeExistenceEnabled = false;

    private static int fakeExistenceCount = 0;

    public interface ExistenceCallback {
        void onResult(Set<String> requestPaths, Map<String, Boolean> result);
    }

    public static void checkDirectoriesExist(final Set<String> paths, String deviceId, final ExistenceCallback callback) {
        BackupLogger.logDebug("query directory existence on router");

        UploadManager.BackupExistenceCallback queryCallback = new UploadManager.BackupExistenceCallback() {

            private Map<String, Boolean> results = new HashMap<>();

            @Override
            public void onExistenceResult(String requestPath, boolean exist) {
                results.put(requestPath, exist);

                checkComplete();
            }

            private void checkComplete() {
                // Completion is counted by distinct keys, so a repeated answer for one path does
                // not count twice. An empty set sends no query and never calls back, and any
                // answer arriving after completion fires onResult again.
                if (results.size() == paths.size()) {
                    if (fakeExistenceEnabled && fakeExistenceCount == 0) {
                        fakeExistenceCount++;
                        for (String path : paths) {
                            results.put(path, false);
                        }

                        BackupLogger.logDebug("set fake existence data");
                    }
                    callback.onResult(paths, results);
                }
            }

            @Override
            public void onQueryFailed(String requestPath, int errorCode, Object tag) {
                // always response known existence
                // regard error as existed
                BackupLogger.logWarn("regard error as existed, error code {}", errorCode);
                // A failed query is stored as true, so the batch still completes and allExist does
                // not count the path as missing.
                results.put(requestPath, true);
                checkComplete();
            }
        };

        for (String path : paths) {
            UploadManager.queryDirectoryExistence(deviceId, path, queryCallback);
        }
    }

    public static boolean allExist(Set<String> requestPaths, Map<String, Boolean> existenceMap) {
        for (String path : requestPaths) {
            Boolean currentExist = existenceMap.get(path);
            // Compares by reference to Boolean.TRUE, which autoboxed true values are; a path
            // absent from the map or mapped to false fails, and an empty request set passes.
            if (currentExist != Boolean.TRUE) {
                return false;
            }
        }

        return true;
    }
}
