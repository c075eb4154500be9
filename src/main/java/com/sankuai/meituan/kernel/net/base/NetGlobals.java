/*
 * Holds process-wide static references to the application, the NetConfig and a Listener, all set
 * together by init and read by the rest of the networking code. Until init runs, getApplication
 * returns null, getNetConfig falls back to NetConfig.EMPTY and isNetworkAvailable reports false.
 */
package com.sankuai.meituan.kernel.net.base;

import android.app.Application;

import com.meituan.passport.dialogs.TargetDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NetGlobals {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Marker interface with no methods; isNetworkAvailable casts it to TargetDispatcher to ask
     * about connectivity.
     */
    public interface Listener {

    }

    public static Application application;
    public static NetConfig netConfig;
    public static Listener listener;

    /**
     * Overwrites all three fields on every call, so a later call replaces an earlier one, and
     * passing null for an argument clears that field.
     */
    public static void init(Application application, NetConfig netConfig, Listener listener) {
        NetGlobals.application = application;
        NetGlobals.netConfig = netConfig;
        NetGlobals.listener = listener;
    }

    public static boolean isNetworkAvailable() {
        Object[] objArr = {};
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, 10287786)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, 10287786)).booleanValue();
        }
        if (listener != null) {
            // The listener must be a TargetDispatcher, or this cast throws ClassCastException.
            // With no listener the network counts as unavailable.
            return ((TargetDispatcher) listener).isConnected();
        }
        return false;
    }

    public static Application getApplication() {
        return application;
    }

    public static NetConfig getNetConfig() {
        Object[] objArr = {};
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, 6037487)) {
            return (NetConfig) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, 6037487);
        }
        return netConfig == null ? NetConfig.EMPTY : netConfig;
    }

}
