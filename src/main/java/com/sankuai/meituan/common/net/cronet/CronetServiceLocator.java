/*
 * Lazily finds the first CronetService registered under the "mt_cronet_inner_service" key through
 * ServiceLoaderManager and forwards start and stop to it. getInstance does the lookup once, with
 * double-checked locking on the volatile initialized flag, and caches the result in instance.
 * start and stop call getInstance and do nothing when no service was found. Each public method
 * first hands the call to PatchProxy.accessDispatch when PatchProxy reports support.
 */
package com.sankuai.meituan.common.net.cronet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.request.RequestTag;

import java.util.List;

/**
 * Class: CronetServiceLocator
 * Description: CronetService查找器，依赖ServiceLoader
 */
public final class CronetServiceLocator {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-6368870380709584031L);
    }
    public static volatile CronetService instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set after the first lookup even when nothing is found, so an empty result is cached and
     * instance then stays null.
     */
    public static volatile boolean initialized = false;

    public static CronetService getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11391697)) {
            return (CronetService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect,
                    11391697);
        }
        if (!initialized) {
            synchronized (CronetService.class) {
                // Checked again under the lock so two threads racing past the first check load
                // services only once.
                if (!initialized) {
                    List<CronetService> cronetServiceList = com.sankuai.meituan.serviceloader.ServiceLoaderManager.loadServices(CronetService.class, "mt_cronet_inner_service");
                    if (cronetServiceList != null && ! cronetServiceList.isEmpty()) {
                        // Only the first registered service is used; any others are ignored.
                        instance = cronetServiceList.get(0);
                    }
                    initialized = true;
                }
            }
        }
        return instance;
    }

    public static void start(RequestTag tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, null, changeQuickRedirect, 4485937)) {
            PatchProxy.accessDispatch(new Object[]{tag}, null, changeQuickRedirect, 4485937);
        } else {
            CronetService cronetService = getInstance();
            if (cronetService != null) {
                cronetService.start();
            }
        }
    }

    public static void stop(int errorCode) {
        if (PatchProxy.isSupport(new Object[]{errorCode}, null, changeQuickRedirect, 1699174)) {
            PatchProxy.accessDispatch(new Object[]{errorCode}, null, changeQuickRedirect, 1699174);
        } else {
            CronetService cronetService = getInstance();
            if (cronetService != null) {
                cronetService.stop();
            }
        }
    }
}
