/*
 * Receives an upload-status result (checked files, files still to upload, duplicates keyed by kept
 * file) or an error code.
 */
package com.xiaomi.router.module.backuppic.helpers;

import java.util.HashMap;
import java.util.List;

public interface UploadStatusListener {

    void onStatusResult(List<String> originalFiles, List<String> remainFiles,
                        HashMap<String, List<String>> duplicates);

    void onError(int errorCode);
}
