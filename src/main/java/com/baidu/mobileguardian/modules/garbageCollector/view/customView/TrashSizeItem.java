/*
 * One trash category row with name, type, path, selection and entry count; setSize replaces the
 * byte size and reformats it.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view.customView;

import com.baidu.mobileguardian.modules.garbageCollector.format.SizeFormatter;

public class TrashSizeItem extends SizeItem {
    public String name;
    public String sizeText;
    public String sizeUnit;
    public long size;
    public boolean selected;
    public int type;
    public String path;
    public int count;

    public TrashSizeItem(String name, int type, String path, boolean selected, int count) {
        this.name = name;
        this.type = type;
        this.path = path;
        this.selected = selected;
        this.count = count;
        // Starts at 0 so the size strings are set from construction.
        setSize(0);
    }

    public void setSize(long size) {
        this.size = size;
        String sizes[] = SizeFormatter.formatSize(size);
        sizeText = sizes[0];
        sizeUnit = sizes[1];
    }

}
