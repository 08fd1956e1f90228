/*
 * Moves or copies a run of list elements into another list at a given position, keeping their
 * order.
 */
package cn.sybedor.android.utils;

import java.util.List;

public class ListUtils {
    public static <T> void moveRange(List<T> source, int start, List<T> dst, 
            int dstPos, int count) {
        // end is clamped to the source size, and an empty or past-the-end range returns with no
        // change. Walking backwards keeps removal indices valid and keeps the order: source
        // [a,b,c,d] with start 1 and count 2 inserts c, then b, at dstPos, giving b,c.
        int end = Math.max(0, Math.min(start + count, source.size()));
        if(end <= start) return;
        
        for(int i = end - 1; i >= start; --i) {
            dst.add(dstPos, source.remove(i));
        }
    }
    
    public static <T> void copyRange(List<T> source, int start, List<T> dst, 
            int dstPos, int count) {
        int end = Math.max(0, Math.min(start + count, source.size()));
        if(end <= start) return;
        
        for(int i = end - 1; i >= start; --i) {
            dst.add(dstPos, source.get(i));
        }
    }
}
