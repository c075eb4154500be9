/*
 * Static helpers that reach fields and methods through Java reflection: a named private field of
 * an object, an arbitrary declared method of an object, a public static field looked up by class
 * name, the static Settings.System.getInt, and a method named getHwTac. Each first lets a
 * PatchProxy hook supply the result, then performs the lookup, calls setAccessible(true) and reads
 * or invokes. Nothing is caught, so reflection failures propagate to the caller. Exceptions thrown
 * by an invoked method arrive wrapped in InvocationTargetException.
 */
package com.meituan.android.common.locate.util;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射调用
 * 此方法调用使用可变长参数
 */
public final class ReflectionHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-3681102505155069120L);
    }
    /**
     * 反射读取对象的字段"wifiSsid"
     *
     * @param wifiInfo 要读取字段的对象
     * @return 字段值
     * @throws Exception 反射操作可能抛出的异常
     */
    public static Object readWifiSsid(Object wifiInfo) throws Exception {
        Object[] args = {wifiInfo, "wifiSsid"};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9191019)) {
            return PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9191019);
        }
        // getDeclaredField searches only the runtime class itself, not its superclasses, so the
        // field must be declared directly on wifiInfo's class. A null wifiInfo throws
        // NullPointerException here.
        Class<?> wifiInfoClass = wifiInfo.getClass();
        Field wifiSsidField = wifiInfoClass.getDeclaredField("wifiSsid");
        wifiSsidField.setAccessible(true);
        return wifiSsidField.get(wifiInfo);
    }

    /**
     * 反射调用对象的方法
     *
     * @param obj            对象，不能为空
     * @param methodName     方法名称
     * @param parameterValue 参数值
     * @return 方法返回值
     * @throws Exception 反射操作可能抛出的异常
     */
    public static Object invokeMethod(Object obj, String methodName, Object... parameterValue) throws Exception {
        Object[] args = {obj, methodName, parameterValue};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8358070)) {
            return PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8358070);
        }
        Class<?> classType = obj.getClass();
        // Parameter types are inferred from each argument's runtime class, so every argument must
        // be non-null and the target's declared parameter types must match exactly. Only Integer
        // and Long are mapped to int and long. Example: invokeMethod(o, "reset", 5, 7L) looks up
        // reset(int, long) on o's class.
        Class[] parameterType = new Class[parameterValue.length];
        for (int i = 0, size = parameterValue.length; i < size; i++) {
            parameterType[i] = parameterValue[i].getClass();
            // int参数会被装箱为Integer，这里还原为基本类型
            if (parameterType[i] == Integer.class) {
                parameterType[i] = int.class;
            }
            if (parameterType[i] == Long.class) {
                parameterType[i] = long.class;
            }
        }
        // getDeclaredMethod finds private methods, but only those declared on the runtime class,
        // not inherited ones.
        Method method = classType.getDeclaredMethod(methodName, parameterType);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        return method.invoke(obj, parameterValue);
    }

    /**
     * 反射读取类的公共字段
     *
     * @param className 类路径
     * @param fieldName 要获取的属性
     * @return 属性值
     * @throws Exception 反射调用可能出现的异常
     */
    public static Object getStaticField(String className, String fieldName) throws Exception {
        Object[] args = {className, fieldName};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8135782)) {
            return PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8135782);
        }
        Class cls = Class.forName(className);
        // getField finds only public fields, including inherited ones. Passing cls to get works
        // because the receiver is ignored for a static field; an instance field would make get
        // throw IllegalArgumentException.
        Field field = cls.getField(fieldName);
        field.setAccessible(true);
        return field.get(cls);
    }


    /**
     * 反射调用android.provider.Settings$System.getInt
     */
    public static Object getSystemInt(Object[] objects, Class[] classess) throws Exception {
        Object[] args = {"android.provider.Settings$System", "getInt", objects, classess};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11494390)) {
            return PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11494390);
        }

        Class<?> classType = Class.forName("android.provider.Settings$System");
        // classess selects the getInt overload and objects supplies its arguments, so the two must
        // line up, for example {resolver, name} with {ContentResolver.class, String.class}. The
        // receiver passed to invoke is null because getInt is static.
        Method method = classType.getDeclaredMethod("getInt", classess);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        return method.invoke(null, objects);
    }

    /**
     * Performs the same lookup as invokeMethod, but with the name fixed to getHwTac and only
     * Integer arguments unboxed to int. The result is unboxed to int, so a null return throws
     * NullPointerException and a non-Integer return throws ClassCastException.
     */
    public static int invokeHwTac(Object obj, Object... parameterValue) throws Exception {
        Object[] args = {obj, "getHwTac", parameterValue};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13408553)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13408553);
        }
        Class<?> classType = obj.getClass();
        Class[] parameterType = new Class[parameterValue.length];
        for (int i = 0, size = parameterValue.length; i < size; i++) {
            parameterType[i] = parameterValue[i].getClass();
            // int参数会被装箱为Integer，这里还原为基本类型
            if (parameterType[i] == Integer.class) {
                parameterType[i] = int.class;
            }
        }
        Method method = classType.getDeclaredMethod("getHwTac", parameterType);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        return (int) method.invoke(obj, parameterValue);
    }
}
