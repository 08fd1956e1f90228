package com.xiaomi.router.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe list helpers.
 */
public class ListUtils {

    public interface ListFilter<T> {
        boolean accept(T element);
    }

    private ListUtils() {
    }

    public static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /** The elements the filter accepts, in order; null gives an empty list. */
    public static <T> List<T> filter(List<T> list, ListFilter<T> filter) {
        List<T> result = new ArrayList<T>();
        if (list != null) {
            for (T element : list) {
                if (filter.accept(element)) {
                    result.add(element);
                }
            }
        }
        return result;
    }

    /**
     * Adds every element of the source to the target and gives the target back. The caller
     * vouches that the elements are of the target's type.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> copyInto(List<?> source, List<T> target) {
        if (source != null) {
            for (Object element : source) {
                target.add((T) element);
            }
        }
        return target;
    }

    public static <T> List<T> copyList(List<?> source, List<T> target) {
        return copyInto(source, target);
    }
}
