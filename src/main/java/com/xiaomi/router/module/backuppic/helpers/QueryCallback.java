/*
 * Receives an upload status query's paths, the paths to upload and same-hash groups, or an error
 * code.
 */
package com.xiaomi.router.module.backuppic.helpers;

import java.util.HashMap;
import java.util.List;

public interface QueryCallback {
    void onResult(List<String> allPaths, List<String> uploadPaths, HashMap<String, List<String>> mapWithSameHashes);

    void onError(int errorCode);
}
