package com.xiaomi.router.module.backuppic;

import java.util.ArrayList;

/**
 * Receives a list of paths for the default watched directories.
 */
public interface BackupFacade$OnDefaultWatchedDirsListener {
    void onDefaultWatchedDirs(ArrayList<String> pendingFiles);
}
