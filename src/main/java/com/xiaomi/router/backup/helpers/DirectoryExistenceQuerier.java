/*
 * Asks the router whether each directory exists under a storage path and gives all the answers to
 * the listener at once, in one map. One query goes out per directory, and all of them share one
 * callback whose results map collects the answers. The listener is called when every path has an
 * entry.
 */
package com.xiaomi.router.backup.helpers;

import com.xiaomi.router.backup.upload.UploadManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DirectoryExistenceQuerier {
	// for debug
	static boolean injectFakeData = false;
	static int fakeDataInjections = 0;

    public static HashSet<String> rootPaths =  new HashSet<String>() {{
        add("");
    }};
    
	public static void queryExistence(final Set<String> directories, final String storagePath,
			final OnDirectoryExistenceListener listener) {
		L.debug("query directory existence on router");
		com.xiaomi.router.backup.upload.UploadManager$OnQueryDirectoryOnRouterExistedListener callback = new com.xiaomi.router.backup.upload.UploadManager$OnQueryDirectoryOnRouterExistedListener() {
			final Set<String> subPaths = directories;
			final OnDirectoryExistenceListener customizedCallback = listener;

			private Map<String, Boolean> results = new HashMap<String, Boolean>();

			@Override
			public void onResult(String subPath, boolean isExisted) {
				results.put(subPath, isExisted);
				checkComplete();
			}

			private void checkComplete() {
				// Completion counts distinct keys, so a repeated answer for one path overwrites
				// its entry instead of adding one. An empty set sends no query, so the listener is
				// never called.
				if (results.size() == subPaths.size()) {
					if (injectFakeData && fakeDataInjections == 0) {
						fakeDataInjections++;
						// inject fake data
						for (String path : subPaths) {
							results.put(path, false);
						}
						L.debug("set fake existence data");
					}
                    customizedCallback.onResult(subPaths, results);
				}
			}

			@Override
			public void onError(String subPath, int errorCode, Object extra) {
				// treat router errors as an existing directory
				L.warn("regard error as existed, error code %d", errorCode);
				results.put(subPath, true);
				checkComplete();
			}
		};

		for (String subPath : directories) {
			UploadManager.queryDirectoryExisted(storagePath, subPath, callback);
		}
	}

	/**
	 * Returns true only if every path maps to TRUE. A missing or false entry returns false, and an
	 * empty set returns true.
	 */
	public static boolean allExist(Set<String> subPaths, Map<String, Boolean> existence) {
		for (String path : subPaths) {
            if (existence.get(path) != Boolean.TRUE) {
                return false;
            }
        }
        return true;
	}

	public interface OnDirectoryExistenceListener {
	    public void onResult(Set<String> subPaths, Map<String, Boolean> existence);
	}
}
