/*
 * FileSource that returns the exact list instance it was built with on every call.
 */
package com.xiaomi.router.module.backuppic.filelister;

import java.util.List;

public class ListSource implements FileSource {
    private final List<String> files;

    public ListSource(List<String> files) {
        this.files = files;
    }

    @Override
    public List<String> list() {
        return files;
    }
}
