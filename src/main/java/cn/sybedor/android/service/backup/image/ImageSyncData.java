package cn.sybedor.android.service.backup.image;

import java.util.ArrayList;

/**
 * The pictures found by a gallery scan: those of the gallery's own folders (items) and those of
 * other folders (otherItems).
 */
public class ImageSyncData {
    private final ArrayList<ImageSyncItem> items = new ArrayList<ImageSyncItem>();
    private final ArrayList<ImageSyncItem> otherItems = new ArrayList<ImageSyncItem>();

    public ArrayList<ImageSyncItem> getItems() {
        return items;
    }

    public ArrayList<ImageSyncItem> getOtherItems() {
        return otherItems;
    }
}
