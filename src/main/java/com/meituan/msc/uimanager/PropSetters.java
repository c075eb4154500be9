/*
 * Routes each entry of a props map to the annotated setter whose name matches its key, converting
 * the value to that setter's last parameter type. settersOf scans a class's public methods once
 * and caches a name-to-setter map per class. apply walks the map's keys and skips keys with no
 * setter. It builds the argument list in either the view-manager shape or the shadow-node shape
 * and invokes the setter by reflection. A conversion or setter failure is logged for that key, and
 * the remaining keys are still applied.
 */
package com.meituan.msc.uimanager;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.DynamicFromObject;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.annotations.ReactPropGroup;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按 @ReactProp / @ReactPropGroup 注解把属性值交给视图管理器或 shadow node 的 setter
 */
final class PropSetters {

    private static final class Setter {
        final Method method;
        final int groupIndex;

        Setter(Method method, int groupIndex) {
            this.method = method;
            this.groupIndex = groupIndex;
        }
    }

    /**
     * Per-class setter maps, keyed by the runtime class of the target, so each class is scanned
     * once and then reused.
     */
    private static final Map<Class<?>, Map<String, Setter>> CACHE = new ConcurrentHashMap<>();

    private PropSetters() {
    }

    private static Map<String, Setter> settersOf(Class<?> cls) {
        // If two threads miss the cache at once, each builds a map, and the later put replaces the
        // earlier one; both maps hold the same entries.
        Map<String, Setter> setters = CACHE.get(cls);
        if (setters != null) {
            return setters;
        }
        setters = new HashMap<>();
        // getMethods returns only public methods, inherited ones included, so a setter must be
        // public to be found. A method that carries both annotations is registered under all of
        // its names.
        for (Method method : cls.getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null) {
                setters.put(prop.name(), new Setter(method, -1));
            }
            ReactPropGroup group = method.getAnnotation(ReactPropGroup.class);
            if (group != null) {
                String[] names = group.names();
                // Each group name maps to the same method with its own index; for names {"a","b"},
                // "b" is invoked with index 1.
                for (int i = 0; i < names.length; i++) {
                    setters.put(names[i], new Setter(method, i));
                }
            }
        }
        CACHE.put(cls, setters);
        return setters;
    }

    /** 视图管理器：setter(view, value) 或 setter(view, index, value) */
    static void applyToView(Object manager, Object view, ReadableMap props) {
        apply(manager, view, props);
    }

    /** shadow node：setter(value) 或 setter(index, value) */
    static void applyToNode(Object node, ReadableMap props) {
        apply(node, null, props);
    }

    /**
     * A null view selects the node argument shape, so applyToNode passes null and applyToView
     * expects a real view.
     */
    private static void apply(Object target, Object view, ReadableMap props) {
        if (props == null) {
            return;
        }
        Map<String, Setter> setters = settersOf(target.getClass());
        Iterator<String> keys = props.keySetIterator();
        while (keys.hasNext()) {
            String key = keys.next();
            Setter setter = setters.get(key);
            if (setter == null) {
                continue;
            }
            Class<?>[] types = setter.method.getParameterTypes();
            // The value is always the last parameter, whatever precedes it (view and/or index).
            Class<?> valueType = types[types.length - 1];
            try {
                Object value = convert(props, key, valueType);
                Object[] args;
                if (view != null) {
                    // Manager form: (view, index, value) for a group and (view, value) otherwise.
                    // The node form below drops the view.
                    args = setter.groupIndex >= 0 ? new Object[]{view, setter.groupIndex, value} : new Object[]{view, value};
                } else {
                    args = setter.groupIndex >= 0 ? new Object[]{setter.groupIndex, value} : new Object[]{value};
                }
                setter.method.invoke(target, args);
            } catch (Exception e) {
                // The exception is caught per key, so one bad prop does not stop the rest of the
                // map from being applied.
                MSCLogger.error("PropSetters", "set prop " + key + " failed on " + target.getClass().getSimpleName(), e);
            }
        }
    }

    private static Object convert(ReadableMap props, String key, Class<?> type) {
        // Checked first so primitive setters get a fixed default instead of reading a null. A null
        // reaching a boolean setter becomes false, an int setter gets 0, and float and double
        // setters get NaN.
        boolean isNull = props.isNull(key);
        if (type == Dynamic.class) {
            // Dynamic setters receive the entry even when it is null and must handle the null type
            // themselves.
            return props.getDynamic(key);
        }
        if (type == boolean.class) {
            return !isNull && props.getBoolean(key);
        }
        if (type == int.class) {
            return isNull ? 0 : props.getInt(key);
        }
        if (type == float.class) {
            return isNull ? Float.NaN : (float) props.getDouble(key);
        }
        if (type == double.class) {
            return isNull ? Double.NaN : props.getDouble(key);
        }
        // Every later branch takes a reference type, so null is passed through as Java null.
        if (isNull) {
            return null;
        }
        if (type == String.class) {
            // A value that is not a string is converted by DynamicFromObject.asString on the raw
            // value from toHashMap.
            return props.getType(key) == ReadableType.String ? props.getString(key) : new DynamicFromObject(props.toHashMap().get(key)).asString();
        }
        if (type == Boolean.class) {
            return props.getBoolean(key);
        }
        if (type == Integer.class) {
            return props.getInt(key);
        }
        if (type == Float.class) {
            return (float) props.getDouble(key);
        }
        if (type == Double.class) {
            return props.getDouble(key);
        }
        if (type == ReadableMap.class) {
            return props.getMap(key);
        }
        if (type == ReadableArray.class) {
            return props.getArray(key);
        }
        // Any other parameter type gets the plain Java object that toHashMap holds for the key.
        return props.toHashMap().get(key);
    }
}
