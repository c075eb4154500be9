/*
 * Calls a getNeighboringCellInfo method on any object by reflection, after giving a PatchProxy
 * redirect the chance to take the call. The overload is chosen by the runtime classes of the given
 * arguments.
 */
package com.meituan.android.privacy.interfaces;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

public final class NeighboringCellReflector {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-2655963124351760958L);
    }

    public static Object invokeNeighboringCellInfo(Object object, Object... objs) throws Exception {
        Object[] args = {object, "getNeighboringCellInfo", objs};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5820561)) {
            return PatchProxy.accessDispatch(args, null, redirect, 5820561);
        }
        Class<?> classTmp = object.getClass();
        Class[] paramsTmp = new Class[objs.length];
        for (int i = 0, count = objs.length; i < count; i++) {
            // A null argument throws NullPointerException here; wrappers other than Integer and
            // Long stay boxed, so a boolean parameter would not match.
            paramsTmp[i] = objs[i].getClass();
            // Boxed arguments are matched against primitive parameter types
            if (paramsTmp[i] == Integer.class) {
                paramsTmp[i] = int.class;
            }
            if (paramsTmp[i] == Long.class) {
                paramsTmp[i] = long.class;
            }
        }
        // getDeclaredMethod finds only methods declared on the object's exact class, not inherited
        // ones; no match throws NoSuchMethodException.
        Method actionMethod = classTmp.getDeclaredMethod("getNeighboringCellInfo", paramsTmp);
        if (!actionMethod.isAccessible()) {
            actionMethod.setAccessible(true);
        }
        return actionMethod.invoke(object, objs);
    }
}
