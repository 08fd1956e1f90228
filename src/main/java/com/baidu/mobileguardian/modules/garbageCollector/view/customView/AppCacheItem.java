/*
 * Holds one app's entry in a cache cleanup list: a label, either an icon or a state code, flags
 * given at construction, a running byte total with its formatted text and unit, and the trash
 * groups under it. Every size change goes through addSize, which keeps the formatted strings in
 * step with the total.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view.customView;

import android.graphics.drawable.Drawable;

import com.baidu.mobileguardian.engine.processmanager.ProcessItem;
import com.baidu.mobileguardian.modules.garbageCollector.format.SizeFormatter;

import java.util.ArrayList;

public class AppCacheItem extends CacheItem {

    public String name;
    public Drawable icon;
    public String sizeText;
    public String sizeUnit;
    /**
     * Stays -1 for items built with an icon; only the second constructor sets it.
     */
    public int state = -1;
    public long totalSize = 0;
    public boolean checked = false;
    public ProcessItem extra = null;
    public boolean system;
    public int kind;
    public boolean deletable;
    public boolean safe;

    public ArrayList<TrashGroup> children = new ArrayList<>();

    public AppCacheItem(String name, Drawable icon, int kind, boolean system, boolean deletable, boolean safe) {
        this.name = name;
        this.icon = icon;
        this.system = system;
        this.kind = kind;
        this.deletable = deletable;
        this.safe = safe;
        // Formats the zero total so sizeText and sizeUnit are set before any size is added.
        addSize(0);
    }

    public AppCacheItem(String name, int state, int kind, boolean system, boolean deletable, boolean safe) {
        this.name = name;
        this.icon = null;
        this.state = state;
        this.system = system;
        this.kind = kind;
        this.deletable = deletable;
        this.safe = safe;
        addSize(0);
    }

    /**
     * Adds to the total rather than replacing it, so addSize(1024) then addSize(2048) leaves 3072
     * and formats that.
     */
    public void addSize(long bytes) {
        totalSize += bytes;
        String sizes[] = SizeFormatter.formatSize(totalSize);
        sizeText = sizes[0];
        sizeUnit = sizes[1];
    }
}
