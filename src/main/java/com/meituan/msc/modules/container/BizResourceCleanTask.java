/*
 * Runs a business resource cleanup for the container's app once a route key for it is found. It
 * reads the container's app id and resolves a key from RouteRegistry's route map, or takes it from
 * a patched dispatch. It then logs the key and hands the work to the first BizResourceCleaner the
 * service loader returns.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.msc.common.lib.BizResourceCleaner;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.router.RouteRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class BizResourceCleanTask implements Runnable {
    /**
     * Supplies the app id, log tag and activity; set once in the constructor.
     */
    public final ContainerController container;

    public BizResourceCleanTask(ContainerController containerController) {
        this.container = containerController;
    }

    @Override
    public final void run() {
        String appId = this.container.appId;
        Object[] args = {appId};
        ChangeQuickRedirect redirect = RouteRegistry.changeQuickRedirect;
        String routeName;
        // Looks up the registered route key for this app; can be replaced by a Robust patch
        if (!PatchProxy.isSupport(args, null, redirect, 16675717)) {
            Iterator iterator = RouteRegistry.routeInfoMap.entrySet().iterator();
            // The loop ends at the first non-null entry passing the check, whose key becomes
            // routeName, or when the iterator runs out, leaving routeName null.
            while (true) {
                if (!iterator.hasNext()) {
                    routeName = null;
                    break;
                }
                Map.Entry entry = (Map.Entry) iterator.next();
                if (entry != null && entry.getValue() != null) {
                    if (TextUtils.equals(null, appId)) {
                        routeName = (String) entry.getKey();
                        break;
                    }
                }
            }
        } else {
            routeName = (String) PatchProxy.accessDispatch(args, null, redirect, 16675717);
        }
        // A null or empty key means no route was found, so nothing is logged and no cleaner is
        // loaded.
        if (!TextUtils.isEmpty(routeName)) {
            MSCLogger.info(this.container.tag, "triggerMMPBizResourceClean", routeName);
            List loadServices = com.sankuai.meituan.serviceloader.ServiceLoaderManager.loadServices(BizResourceCleaner.class, (String) null);
            if (loadServices != null && loadServices.size() > 0) {
                // Only the first loaded implementation is used and any others are ignored; a null
                // or empty list skips cleaning.
                BizResourceCleaner cleaner = (BizResourceCleaner) loadServices.get(0);
                Activity activity = this.container.activity;
                cleaner.clean();
            }
        }
    }
}
