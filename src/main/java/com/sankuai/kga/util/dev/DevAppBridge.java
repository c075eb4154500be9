/*
 * Reaches an optional development tool purely through reflection, so the app runs whether or not
 * the tool's classes are present. initDevApp fetches the tool's singleton and hands it the
 * Application, and isProdEnv asks the tool for its production flag. Every failure is swallowed:
 * without the tool, initDevApp does nothing and isProdEnv answers true.
 */
package com.sankuai.kga.util.dev;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.util.AppStateUtils;

/**
 * 与 外部开发工具app的交互类
 */
public final class DevAppBridge {
    /**
     * Every method hands this field and its own id to PatchProxy.isSupport; if support is
     * reported, accessDispatch takes the call instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1254399602033007173L);
    }

    /**
     * 利用反射尝试用外部开发工具app初始化
     */
    public static void initDevApp(Application application) {
        ChangeQuickRedirect changeQuickRedirect = DevAppBridge.changeQuickRedirect;
        int i = 13066830;
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, i)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, i);
            return;
        }

        Object[] innerArgs = {application};
        ChangeQuickRedirect innerRedirect = DevAppBridge.changeQuickRedirect;
        int innerId = 1165;
        if (PatchProxy.isSupport(innerArgs, null, innerRedirect, innerId)) {
            PatchProxy.accessDispatch(innerArgs, null, innerRedirect, innerId);
        } else {
            try {
                Class<?> cls = Class.forName("com.meituan.grocery.gh.dev.bridge.DevApplication");
                // getIns is static, so it is invoked on null, and its result is the object that
                // receives onCreate.
                Object instance = cls.getDeclaredMethod("getIns").invoke(null);
                cls.getDeclaredMethod("onCreate", Application.class).invoke(instance, application);
            } catch (Exception e) {
                // 外部开发工具app不存在时忽略
            }
        }
    }

    /**
     * 利用反射尝试 获取外部开发工具app的 生产标识
     */
    public static boolean isProdEnv() {
        ChangeQuickRedirect changeQuickRedirect = DevAppBridge.changeQuickRedirect;
        int i = 14612097;

        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, i)) {
            return (boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, i);
        }

        if (!AppStateUtils.isNotCompatible()) {
            return true;
        }

        try {
            // A null result throws on unboxing inside the try, so it also ends as true.
            return (boolean) Class.forName("com.meituan.grocery.gh.dev.utils.OneKeyUtil")
                    .getDeclaredMethod("isProdEnv")
                    .invoke(null);
        } catch (Exception e) {
        }
        return true;
    }
}
