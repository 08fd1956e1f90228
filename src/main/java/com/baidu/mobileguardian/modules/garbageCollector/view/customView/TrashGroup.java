/*
 * Groups trash entries under one name and type with a running byte total and its size strings;
 * addTrash appends an entry, adds its size and reformats the total.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view.customView;

import com.baidu.mobileguardian.engine.GarbageCollector.DataStructure.BaseTrashData;
import com.baidu.mobileguardian.modules.garbageCollector.format.SizeFormatter;

import java.util.LinkedList;
import java.util.List;

public class TrashGroup {
    public List<BaseTrashData> trashList = new LinkedList<BaseTrashData>();
    public long totalSize;
    public String sizeText;
    public String sizeUnit;
    public String name;
    public boolean selected;
    public int type;
    public String packageName;
    public String path="";

    /**
     * The size strings are taken as passed, not derived from totalSize.
     */
    public TrashGroup(String name,long totalSize,String sizeText,String sizeUnit,boolean selected,int type,String path) {
        this.name = name;
        this.totalSize=totalSize;
        this.sizeText=sizeText;
        this.sizeUnit=sizeUnit;
        this.selected=selected;
        this.type = type;
        this.path = path;
    }

    public void addTrash(BaseTrashData basetrashdata){
        trashList.add(basetrashdata);
        // A group built with totalSize 100 that gets a 50-byte entry holds 150 and reformats from
        // 150.
        totalSize += basetrashdata.size;
        String sizes[] = SizeFormatter.formatSize(totalSize);
        sizeUnit = sizes[0];
        sizeText = sizes[1];
    }

}
