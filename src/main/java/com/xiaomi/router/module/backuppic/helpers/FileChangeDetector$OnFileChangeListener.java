/*
 * Receives filtered file events, and names the Handler they should be posted to.
 */
package com.xiaomi.router.module.backuppic.helpers;

import android.os.Handler;

public interface FileChangeDetector$OnFileChangeListener {
  Handler getHandler();

  void onFileChanged(int event, String filePath);
}
