/*
 * Presents a ready-made list as a FilesLister. Every call returns the same list object, so a
 * caller that sorts or edits it changes the stored list.
 */
package com.xiaomi.router.module.backuppic.filelister;

import java.util.List;

public class FileListAdapter implements FilesLister {

    private final List<String> files;

    public FileListAdapter(List<String> files) {
        this.files = files;
    }

    @Override
    public List<String> listFiles() {
        return files;
    }
}
