/*
 * A callback receiving the list of default watched directory paths.
 */
package com.xiaomi.router.backup;

import java.util.ArrayList;

public interface BackupFacade$OnDefaultWatchedDirsListener {
	void onDefaultWatchedDirs(ArrayList<String> dirs);
}
