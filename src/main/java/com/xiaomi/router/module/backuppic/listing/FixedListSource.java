/*
 * File source that returns the very list it was built with on every call, without copying it or
 * reading it again.
 */
package com.xiaomi.router.module.backuppic.listing;

import java.util.List;

public class FixedListSource implements FileSource {

    private final List<String> files;

    public FixedListSource(List<String> files) {
        this.files = files;
    }

    @Override
    public List<String> listFiles() {
        return files;
    }
}
