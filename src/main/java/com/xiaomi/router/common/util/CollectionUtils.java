/*
 * Small list helpers plus emptiness and size checks for collections, maps, arrays and text. The
 * checks and counts are aliases that all end in ContainerUtil, so their handling of null is
 * whatever ContainerUtil does.
 */
package com.xiaomi.router.common.util;

import java.util.ArrayList;
import java.util.List;

public class CollectionUtils {

    public interface Predicate<T> {
        public boolean test(T obj);
    }

    /**
     * Appends every element to toList and returns that same list; the cast to T2 is unchecked, so
     * nothing is checked at insertion and a mismatched element only fails when later read as T2.
     */
    public static <T1, T2> List<T2> addAll(List<T1> originalList, List<T2> toList) {
        for (T1 item : originalList) {
            toList.add((T2) item);
        }
        return toList;
    }

    public static <T> List<T> filter(List<T> originalList, Predicate<T> predicate) {
        // Returns a new list with the elements that pass the predicate, in their original order;
        // the input list is left unchanged.
        List<T> results = new ArrayList<T>();
        for (T item : originalList) {
            if (predicate.test(item)) {
                results.add(item);
            }
        }
        return results;
    }

    public static boolean isEmpty(java.util.Collection<?> c) {
        return ContainerUtil.isEmpty(c);
    }

    public static boolean isEmpty(java.util.Map<?, ?> m) {
        return ContainerUtil.isEmpty(m);
    }

    public static boolean isEmpty(Object[] a) {
        return ContainerUtil.isEmpty(a);
    }

    public static boolean isEmpty(CharSequence s) {
        return ContainerUtil.isEmpty(s);
    }

    public static boolean isNotEmpty(java.util.Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isNotEmpty(java.util.Map<?, ?> m) {
        return !isEmpty(m);
    }

    public static boolean isNotEmpty(Object[] a) {
        return !isEmpty(a);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * isEmptyText, isNotEmptyText, isNullOrEmpty, sizeOf and countOf add no logic of their own and
     * only forward to isEmpty or size.
     */
    public static boolean isEmptyText(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isNotEmptyText(CharSequence s) {
        return !isEmpty(s);
    }

    public static int size(java.util.Collection<?> c) {
        return ContainerUtil.size(c);
    }

    public static int size(java.util.Map<?, ?> m) {
        return ContainerUtil.size(m);
    }

    public static boolean isNullOrEmpty(java.util.Collection<?> c) {
        return isEmpty(c);
    }

    public static boolean isNullOrEmpty(java.util.Map<?, ?> m) {
        return isEmpty(m);
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    public static int sizeOf(java.util.Collection<?> c) {
        return size(c);
    }

    public static int countOf(java.util.Collection<?> c) {
        return size(c);
    }

    public static int length(Object[] a) {
        return ContainerUtil.size(a);
    }

    public static <T> java.util.ArrayList<T> newArrayList() {
        return new java.util.ArrayList<T>();
    }

    /**
     * Each call builds a fresh mutable list, unlike emptyList, whose shared result rejects add.
     */
    public static <T> java.util.ArrayList<T> emptyArrayList() {
        return new java.util.ArrayList<T>();
    }

    public static <T> List<T> emptyList() {
        return java.util.Collections.emptyList();
    }

    /** The collection itself, or an empty one in place of null. */
    public static <T> java.util.Collection<T> copyOrEmpty(java.util.Collection<T> c) {
        return c == null ? new java.util.ArrayList<T>() : c;
    }

    /** An event id that names an event: any text but an empty one. */
    public static boolean isValidEventId(String eventId) {
        return !isEmpty(eventId);
    }
}
