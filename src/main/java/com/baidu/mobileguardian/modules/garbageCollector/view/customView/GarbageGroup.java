package com.baidu.mobileguardian.modules.garbageCollector.view.customView;

import com.baidu.mobileguardian.engine.GarbageCollector.DataStructure.BaseTrashData;

import java.util.ArrayList;
import java.util.List;

/**
 * One category of found trash (installed apps' cache, leftovers of removed apps, files, back
 * processes): its name, the trash it holds, its size and whether it is to be cleaned.
 */
public class GarbageGroup {
    public String groupName;
    public final List<BaseTrashData> items = new ArrayList<BaseTrashData>();
    /** Size of the trash of the group (bytes). */
    public long size;
    /** Size found by the scan (bytes). */
    public long foundSize;
    public boolean checked = true;
    public boolean scanFinished;

    public GarbageGroup(String groupName) {
        this.groupName = groupName;
    }

    public synchronized void add(BaseTrashData data) {
        items.add(data);
        size += data.size;
        foundSize += data.size;
    }
}
