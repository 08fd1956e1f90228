/*
 * Named list of trash entries. The copy constructor makes a new LinkedList of the same entry
 * objects, so changes to the copy's list leave the source list untouched.
 */
package com.baidu.mobileguardian.engine.GarbageCollector.DataStructure;

import java.util.LinkedList;

public class TrashGroup {
    public LinkedList<TrashEntry> entries;  // grouped entries
    public String name;                     // group name

    public TrashGroup(TrashGroup g) {
        entries = new LinkedList<TrashEntry>();
        this.name = g.name;
        entries.addAll(g.entries);
    }

    public TrashGroup(String name) {
        entries = new LinkedList<TrashEntry>();
        this.name = name;
    }
}
