package com.xiaomi.router.common.util;

import java.util.ArrayList;
import java.util.List;

public class CollectionUtils {

    public interface Predicate<T> {
        public boolean test(T obj);
    }

    /**
     * The cast to T2 is unchecked, so a wrong element type is not caught here, only later when it
     * is read as T2.
     */
    public static <T1, T2> List<T2> addAll(List<T1> originalList, List<T2> toList) {
        for (T1 item : originalList) {
            toList.add((T2) item);
        }
        return toList;
    }

    /**
     * Returns a new list in the original order and leaves the input untouched.
     */
    public static <T> List<T> filter(List<T> originalList, Predicate<T> predicate) {
        List<T> results = new ArrayList<T>();
        for (T item : originalList) {
            if (predicate.test(item)) {
                results.add(item);
            }
        }
        return results;
    }
}
