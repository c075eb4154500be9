/*
 * Shows a toast by loading a class by name at runtime and calling its static toast(String) method
 * through reflection, so this code builds without that class on its classpath.
 */
package com.meituan.android.common.locate.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ToastHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(8642477832866457661L);
    }

    public static void showToast(String msg) {
        // Robust 补丁分发
        Object[] args = {msg};
        ChangeQuickRedirect changeQuickRedirect = ToastHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16647723)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16647723);
            return;
        }
        try {
            Class<?> toastClazz = Class.forName("com.example.location.utils.ToastUtils");
            Method toast = toastClazz.getMethod("toast", String.class);
            toast.invoke(null, msg);
        } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

}
