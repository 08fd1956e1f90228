package com.xiaomi.router.module.backuppic.helpers;

import java.util.HashMap;
import java.util.List;

public interface OnFilterDuplicatedListener {
    /**
     * Receives the RouterError code when the router status query fails.
     */
    public void onError(int errorCode);
    // an empty or null unUploaded list means no un-uploaded file left,
    // of not uploaded files with the same hash only the first is included in unUploaded file list
    // hashToPaths only has duplicated records which key is the first of same files
    public void onResult(List<String> originalPaths, List<String> unUploaded, HashMap<String, List<String>> hashToPaths);
}
