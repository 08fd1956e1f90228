package com.baidu.mobileguardian.engine.GarbageCollector.DataStructure;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * TrashFile list definition.
 */
public class TrashFileList implements Serializable {

    /*
     * files
     */
    public final ArrayList<TrashFile> files;

    /*
     * a null list becomes an empty one
     */
    public TrashFileList(ArrayList<TrashFile> fileList) {
        // A non-null list is kept as given, not copied, so later changes by the caller show up in
        // files.
        files = (fileList != null) ? fileList : new ArrayList<TrashFile>();
    }
}
