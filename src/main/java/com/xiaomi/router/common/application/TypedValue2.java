package com.xiaomi.router.common.application;

/**
 * Pairs a string with one of three kind codes. The constructor is private, so instances come only
 * from the createKind factories; both fields stay public and mutable.
 */
public class TypedValue2 {
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;

    public int kind;
    public String value;

    private TypedValue2(int kind, String value) {
        this.kind = kind;
        this.value = value;
    }

    public static TypedValue2 createKind1(String value) {
        return new TypedValue2(KIND_1, value);

    }

    public static TypedValue2 createKind2(String value) {
        return new TypedValue2(KIND_2, value);
    }

    public static TypedValue2 createKind3(String value) {
        return new TypedValue2(KIND_3, value);
    }
}
