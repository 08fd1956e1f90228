/*
 * Describes one trash item by package, path, labels, icon, counters and timestamp. Its identity
 * rests on the path alone: equals, hashCode and compareTo all use it, so sorted or hashed
 * collections treat two entries with the same path as the same item.
 */
package com.baidu.mobileguardian.engine.GarbageCollector.DataStructure;

public class TrashEntry implements Comparable {
    public String packageName;         // package name
    public String path;                // garbage file path
    public String label;               // radio box label
    public String title;               // trash entry title
    public int kind;
    public int level;
    public int order;
    public int count;
    public int flag;
    public String description;         // description
    public String iconPath;            // icon path
    public long   timestamp;           // timestamp

    /**
     * Casts the argument to TrashEntry, so comparing with any other type throws
     * ClassCastException.
     */
    public int compareTo(Object another) {
        return this.compareByPath((TrashEntry) another);
    }

    public TrashEntry(String packageName,
            String path, String label, String iconPath,
            int kind, int level, int order, int count,
            int flag, String description, long timestamp) {
        this.packageName = packageName;
        this.path = path;
        this.label = label;
        this.order = 0;
        this.iconPath = iconPath;
        this.kind = kind;
        this.level = level;
        this.order = order;
        this.count = count;
        this.flag = flag;
        this.description = description;
        this.timestamp = timestamp;
    }

    /**
     * Compares paths in String order. For example, "/sdcard/a" sorts before "/sdcard/b" and gives
     * a negative result.
     */
    public int compareByPath(TrashEntry o) {
        return path.compareTo(o.path);
    }

    @Override
    public boolean equals(Object object)
    { 
        if(object == this) return true;
        if(!(object instanceof TrashEntry)) return false;
        TrashEntry p = (TrashEntry) object;
        return path.equals(p.path);
    }

    @Override
    public int hashCode() {
        // Hashes only the path, to match equals. A null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }
}
