/*
 * Loads a class by name through the given loader, running its static initialisers, and builds an
 * instance with one of its declared constructors, made accessible even when private. With no
 * arguments it uses the no-argument constructor. Otherwise it takes the first declared constructor
 * whose parameter types accept the arguments, as judged by matches with wrap.
 */
package com.sankuai.meituan.serviceloader;

import java.lang.reflect.Constructor;

/**
 * Creates registered implementations by class name through reflection. Any failure (class
 * missing, no fitting constructor, constructor throwing) gives null; the caller reports it.
 */
public final class InstanceCreator {

    private InstanceCreator() {
    }

    public static Object createInstance(ClassLoader loader, String className, Object[] args) {
        try {
            Class<?> clazz = Class.forName(className, true, loader);
            // Null and empty args both pick the no-argument constructor. If the class has none,
            // the exception is swallowed and null is returned.
            if (args == null || args.length == 0) {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            }
            // getDeclaredConstructors has no defined order, so when several constructors fit the
            // arguments, which one is used is not fixed.
            for (Constructor<?> constructor : clazz.getDeclaredConstructors()) {
                if (matches(constructor.getParameterTypes(), args)) {
                    constructor.setAccessible(true);
                    return constructor.newInstance(args);
                }
            }
        } catch (Throwable ignored) {
            // reported by the caller as a failed creation
        }
        // Also reached when arguments were given but no declared constructor fits them.
        return null;
    }

    private static boolean matches(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // Primitive parameters are checked against their wrapper class. For example, args {5,
            // "a"} fit (int, String), but a Long does not fit an int.
            if (args[i] != null && !wrap(types[i]).isInstance(args[i])) {
                return false;
            }
            // A null argument fits any reference parameter but no primitive one.
            if (args[i] == null && types[i].isPrimitive()) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        // Reached only for char, since the seven other primitives are tested above and constructor
        // parameters cannot be void.
        return Character.class;
    }
}
