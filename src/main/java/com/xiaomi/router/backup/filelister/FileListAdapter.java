/*
 * Presents a given list as a FilesLister, returning that same list instance on every call.
 */
package com.xiaomi.router.backup.filelister;

import java.util.List;

public class FileListAdapter implements FilesLister {
    private final List<String> files;

    public FileListAdapter(List<String> files) {
        this.files = files;
    }

    @Override
    public List<String> listFiles() {
        return this.files;
    }
}
