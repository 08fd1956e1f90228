/*
 * Null-tolerant checks of emptiness and size for collections, maps, arrays and texts, plus a few
 * list factories. Every check reduces to one of the isEmpty or size overloads, so all the aliases
 * agree: null and empty both count as empty and have size 0.
 */
package com.xiaomi.router.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Null-safe emptiness and size checks for collections, maps, arrays and texts.
 */
public class ContainerUtil {

    /**
     * Only static helpers, so no instances.
     */
    private ContainerUtil() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    /**
     * Length alone decides, so " " is not empty and hasText(" ") is true.
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isNotEmpty(Map<?, ?> m) {
        return !isEmpty(m);
    }

    public static boolean isNotEmpty(Object[] a) {
        return !isEmpty(a);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * The aliases from here down only delegate, so a change to isEmpty or size carries over to all
     * of them.
     */
    public static boolean isNullOrEmpty(Collection<?> c) {
        return isEmpty(c);
    }

    public static boolean isNullOrEmpty(Map<?, ?> m) {
        return isEmpty(m);
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isListEmpty(Collection<?> c) {
        return isEmpty(c);
    }

    public static boolean isMapEmpty(Map<?, ?> m) {
        return isEmpty(m);
    }

    public static boolean isEmptyText(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isEmptyString(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isTextEmpty(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isNotEmptyText(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean hasText(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean hasElements(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean hasItems(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean hasEntries(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean hasEntries(Map<?, ?> m) {
        return !isEmpty(m);
    }

    /**
     * null gives 0, so size(null) == 0 matches isEmpty(null).
     */
    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int size(Map<?, ?> m) {
        return m == null ? 0 : m.size();
    }

    public static int size(Object[] a) {
        return a == null ? 0 : a.length;
    }

    public static int sizeOf(Collection<?> c) {
        return size(c);
    }

    public static int sizeOf(Map<?, ?> m) {
        return size(m);
    }

    public static int sizeOf(Object[] a) {
        return size(a);
    }

    public static int getSize(Collection<?> c) {
        return size(c);
    }

    public static int getSize(Map<?, ?> m) {
        return size(m);
    }

    /**
     * Returns a new mutable list on every call.
     */
    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<T>();
    }

    /**
     * The shared immutable empty list; adding to it throws UnsupportedOperationException.
     */
    public static <T> List<T> emptyList() {
        return Collections.emptyList();
    }

    /** The collection itself, or an empty one in place of null. */
    public static <T> Collection<T> asCollection(Collection<T> c) {
        // In the null case the caller gets that immutable empty list, so only a collection that
        // was passed in can be changed through the result.
        return c == null ? Collections.<T>emptyList() : c;
    }
}
