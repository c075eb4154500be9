package com.meituan.msc.utils;

import java.lang.reflect.Field;

/**
 * Reads fields by reflection, including private ones.
 */
public final class ReflectUtil {

    private ReflectUtil() {
    }

    /** Value of the field declared by clazz (or a superclass) on target; target is null for a static field. */
    public static Object getFieldValue(Class<?> clazz, Object target, String name) throws NoSuchFieldException, IllegalAccessException {
        Class<?> current = clazz;
        while (current != null) {
            try {
                Field field = current.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }
}
