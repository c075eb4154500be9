/*
 * Caches answers to repeated package queries by putting a dynamic proxy in front of the object
 * held in the PackageManager's mPM field. installHook wraps the original object in this handler as
 * target, so every proxied call passes through invoke. There, getPackageInfo for one fixed package
 * name is answered from cachedPackageInfo or from packageInfoCache keyed by flags, and
 * hasSystemFeature from featureCache; all other calls go straight to target. Entries are never
 * removed, so cached answers stay fixed for the handler's lifetime.
 */
package com.sankuai.kga;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.util.KgaLogger;

import java.util.concurrent.ConcurrentHashMap;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

public final class PackageManagerHandler implements InvocationHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the flags-0 result, and is also filled by the first non-zero-flags result when no
     * flags-0 call has run yet, so a later flags-0 call returns that result, e.g. after flags 64
     * was fetched first.
     */
    public PackageInfo cachedPackageInfo;
    /**
     * Maps the boxed flags value to its PackageInfo; flags 0 is never stored here.
     */
    public ConcurrentHashMap packageInfoCache;
    /**
     * Maps a feature name, or the name plus "_" plus a version, to the target's Boolean answer.
     */
    public ConcurrentHashMap featureCache;
    /**
     * The original mPM object; every call not answered from a cache is forwarded to it.
     */
    public Object target;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4286252434349582853L);
    }

    public PackageManagerHandler(Object target) {
        Object[] objArr = new Object[1];
        objArr[0] = target;
        ChangeQuickRedirect changeQuickRedirect = PackageManagerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 872757)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 872757);
        } else {
            this.packageInfoCache = new ConcurrentHashMap();
            this.featureCache = new ConcurrentHashMap();
            this.target = target;
        }
    }

    // Replaces the PackageManager's IPackageManager binder with a caching proxy
    public static void installHook(Context context) {
        Object[] objArr = new Object[1];
        objArr[0] = context;
        ChangeQuickRedirect changeQuickRedirect = PackageManagerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9198805)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9198805);
            return;
        }
        // Any failure before the set call, such as a missing mPM field, is logged and leaves the
        // PackageManager unchanged; a null mPM returns early without the end message.
        try {
            System.out.println("PackageManagerHandler hook start");
            PackageManager pm = context.getPackageManager();
            Field mPmField = pm.getClass().getDeclaredField("mPM");
            mPmField.setAccessible(true);
            Object mPmObj = mPmField.get(pm);
            if (mPmObj == null) {
                return;
            }
            // The proxy implements only IPackageManager, and it replaces the field value on this
            // one PackageManager instance.
            Class<?> iPackageManagerClazz = Class.forName("android.content.pm.IPackageManager");
            Object pmHook = Proxy.newProxyInstance(iPackageManagerClazz.getClassLoader(),
                    new Class[]{iPackageManagerClazz}, new PackageManagerHandler(mPmObj));
            mPmField.set(pm, pmHook);
        } catch (Exception e) {
            KgaLogger.logError("PackageManagerHandler", Arrays.toString(e.getStackTrace()));
            System.out.println("PackageManagerHandler hook error");
        }
        System.out.println("PackageManagerHandler hook end");
    }

    @Override
    public final Object invoke(Object obj, Method method, Object[] objArr) throws Throwable {
        Object[] objArr2 = new Object[3];
        objArr2[0] = obj;
        objArr2[1] = method;
        objArr2[2] = objArr;
        ChangeQuickRedirect changeQuickRedirect = PackageManagerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect, 274676)) {
            return PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, 274676);
        }
        try {
            String methodName = method.getName();
            // Arguments are read by position; an unexpected shape throws inside this try and falls
            // through to the plain forward below.
            if ("getPackageInfo".equals(methodName)) {
                String packageName = (String) objArr[0];
                int flags = (Integer) objArr[1];
                if ("com.sankuai.meituan".equals(packageName)) {
                    PackageInfo packageInfo;
                    if (flags == 0) {
                        if (this.cachedPackageInfo == null) {
                            this.cachedPackageInfo = (PackageInfo) method.invoke(this.target, objArr);
                        }
                        return this.cachedPackageInfo;
                    }
                    packageInfo = (PackageInfo) this.packageInfoCache.get(flags);
                    if (packageInfo == null) {
                        packageInfo = (PackageInfo) method.invoke(this.target, objArr);
                        // ConcurrentHashMap rejects null values, so a null result from the target
                        // throws here, is caught below, and the call is forwarded to the target a
                        // second time.
                        this.packageInfoCache.put(flags, packageInfo);
                        if (this.cachedPackageInfo == null) {
                            this.cachedPackageInfo = packageInfo;
                        }
                    }
                    return packageInfo;
                }
            } else if ("hasSystemFeature".equals(methodName)) {
                String name = (String) objArr[0];
                // With a second argument the version joins the key: feature.x with 2 gives
                // feature.x_2, while a one-argument call keys on the bare name.
                if (objArr.length > 1) {
                    name = name + "_" + ((Integer) objArr[1]).intValue();
                }
                Boolean result = (Boolean) this.featureCache.get(name);
                if (result == null) {
                    result = (Boolean) method.invoke(this.target, objArr);
                    this.featureCache.put(name, result);
                }
                return result;
            }
        } catch (InvocationTargetException e) {
            // Unwraps the target's own exception so the proxy's caller sees it instead of the
            // reflection wrapper.
            throw e.getCause();
        } catch (Exception e) {
            System.out.println("PackageManagerHandler invoke error");
        }
        // Reached by other methods, by other packages' getPackageInfo, and after a caught
        // exception. A call that failed in the target rethrows its cause instead of reaching it again.
        try {
            return method.invoke(this.target, objArr);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

}
