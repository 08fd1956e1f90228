/*
 * Pairs a path string with one of three integer type codes, set by the matching static factory
 * since the constructor is private.
 */
package com.xiaomi.router.common.application;

public class PathTarget
{
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;
    public static final int TYPE_TERTIARY = 3;

    /**
     * Public and non-final, so callers can change either field after creation, even to a type
     * outside 1 to 3.
     */
    public int type;
    public String path;

    private PathTarget(int type, String path)
    {
        this.type = type;
        this.path = path;
    }

    public static PathTarget newPrimary(String path)
    {
        return new PathTarget(TYPE_PRIMARY, path);
    }

    public static PathTarget newTertiary(String path)
    {
        return new PathTarget(TYPE_TERTIARY, path);
    }

    public static PathTarget newSecondary(String path)
    {
        return new PathTarget(TYPE_SECONDARY, path);
    }
}
