/*
 * Contract for anything that returns a list of file paths on demand.
 */
package com.xiaomi.router.backup.filelister;

import java.util.List;

public interface FilesLister {
    List<String> listFiles();
}
