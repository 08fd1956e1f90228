/*
 * Collects the router's answers to per-directory existence queries into a map. It calls the
 * listener once the number of answered directories equals the size of the queried set. An error is
 * recorded as "existed". While the fake flag is set, the first completion reports every directory
 * as absent.
 */
package com.xiaomi.router.module.backuppic.helpers;

import com.xiaomi.router.backup.helpers.L;

import com.xiaomi.router.module.backuppic.upload.UploadManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

final class DirectoryExistenceQuerier$2 implements UploadManager.OnQueryDirectoryOnRouterExistedListener {
  final Set directories;
  final DirectoryExistenceQuerier$OnDirectoryExistenceListener listener;
  /**
   * Keyed by directory, so a repeated answer for the same directory overwrites the old one and
   * does not count twice.
   */
  private Map<String, Boolean> results;

  DirectoryExistenceQuerier$2(Set directories, DirectoryExistenceQuerier$OnDirectoryExistenceListener listener) {
      this.directories = directories;
      this.listener = listener;
      this.results = new HashMap<String, Boolean>();
  }

  @Override
  public void onResult(String directory, boolean existed) {
      this.results.put(directory, Boolean.valueOf(existed));
      this.notifyIfComplete();
  }

  private void notifyIfComplete() {
      if(this.results.size() == this.directories.size()) {
          // The counter allows this override only once per process. Later completions report the
          // real answers while fakeInjectCount stays above zero.
          if(DirectoryExistenceQuerier.fakeExistence && DirectoryExistenceQuerier.fakeInjectCount == 0) {
              ++DirectoryExistenceQuerier.fakeInjectCount;
		      for (String directory : (Set<String>) this.directories) {
			      this.results.put(directory, Boolean.valueOf(false));
		      }
              L.info("set fake existence data");
          }

          this.listener.onExistenceResult(this.directories, this.results);
      }

  }

  @Override
  public void onError(String directory, int errorCode, Object data) {
      L.warn("regard error as existed, error code {}", Integer.valueOf(errorCode));
      // Counting an error as existing lets completion still be reached when some queries fail.
      this.results.put(directory, Boolean.valueOf(true));

      this.notifyIfComplete();
  }
}
