/*
 * Receives either an error code or the original list, the files to upload or null, and the
 * same-hash path groups.
 */
package com.xiaomi.router.backup.helpers;

import java.util.HashMap;
import java.util.List;

public interface OnFilterDuplicatedListener {
    public void onError(int errorCode);
    public void onFiltered(List<String> origin, 
    				       List<String> uploadedFiles,
    				       HashMap<String, List<String>> pathsMap);
}
