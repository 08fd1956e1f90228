/*
 * Supplies a list of file paths on demand.
 */
package com.xiaomi.router.module.backuppic.filelister;

import java.util.List;

public interface FileSource {
    List<String> list();
}
