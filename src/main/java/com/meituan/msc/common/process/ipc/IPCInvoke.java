package com.meituan.msc.common.process.ipc;

import com.meituan.msc.common.process.MSCProcess;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Proxies for calling an implementation that lives in another MSC process. This build runs MSC in
 * one process, so a proxy calls an instance of the implementation created in this process.
 */
public final class IPCInvoke {
    private IPCInvoke() {
    }

    @SuppressWarnings("unchecked")
    public static Object getProxy(final Class<?> implClass, final MSCProcess process) {
        final Object target;
        try {
            target = implClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("no public no-arg constructor: " + implClass, e);
        }
        return Proxy.newProxyInstance(implClass.getClassLoader(), implClass.getInterfaces(), new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                MSCLogger.debug("IPCInvoke", process.suffix, method.getName());
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause() != null ? e.getCause() : e;
                }
            }
        });
    }
}
