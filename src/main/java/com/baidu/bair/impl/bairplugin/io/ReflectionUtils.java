package com.baidu.bair.impl.bairplugin.io;

import java.lang.reflect.Field;

/**
 * Reads fields that the platform keeps private.
 */
public class ReflectionUtils {

    /**
     * The value of the field fieldName declared by className on target, or null where there is none.
     */
    public static Object getField(Object target, String className, String fieldName) {
        try {
            Class<?> clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(target);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Calls the public static no-argument method methodName of className; null where it fails.
     */
    public static Object invokeStatic(String className, String methodName) {
        try {
            return Class.forName(className).getMethod(methodName).invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
