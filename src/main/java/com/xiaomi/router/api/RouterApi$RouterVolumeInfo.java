package com.xiaomi.router.api;

public class RouterApi$RouterVolumeInfo {

    public String label;

    public String path;

    public int index;

    /**
     * Equal only when path, index and label all match; this path and label must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof RouterApi$RouterVolumeInfo)) {
            return false;
        }

        RouterApi$RouterVolumeInfo info = (RouterApi$RouterVolumeInfo) o;
        return path.equals(info.path) && index == info.index && label.equals(info.label);
    }
}
