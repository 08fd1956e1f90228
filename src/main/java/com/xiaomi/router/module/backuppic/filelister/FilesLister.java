/*
 * Contract for anything that supplies a list of file path strings on demand.
 */
package com.xiaomi.router.module.backuppic.filelister;

import java.util.List;

public interface FilesLister {
    List<String> listFiles();
}
