/*
 * Queries a Brotli service found through ServiceLoaderManager under the key
 * "cronet_brotli_service", either for whether it is enabled or for its version number. Both
 * methods repeat the lookup on every call and use only the first entry of the returned list. With
 * a null list, an empty list or a null first entry, they fall back to false and 20 respectively.
 */
package com.sankuai.meituan.retrofit2.downloader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.IBrotliService;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.io.File;
import java.util.List;

/**
 * 标准brotli接口封装
 */
public final class BrotliHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isBrotliSupported() {

        // When PatchProxy reports support for this method, its dispatched result replaces the body
        // below; the same guard recurs throughout these classes.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11668038)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11668038);
        }

        // 接入了Cronet通道才支持
        List<IBrotliService> brotliServices = ServiceLoaderManager.loadServices(IBrotliService.class, "cronet_brotli_service");
        if (brotliServices != null && !brotliServices.isEmpty()) {
            IBrotliService brotliService = brotliServices.get(0);
            if (brotliService == null) {
                return false;
            }
            return brotliService.isEnabled();

        } else {
            return false;
        }
    }

    public static int getBrotliVersion(File inputFile, File outputFile) {
        if (PatchProxy.isSupport(new Object[]{inputFile, outputFile}, null, changeQuickRedirect, 1941477)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{inputFile, outputFile}, null, changeQuickRedirect, 1941477);
        }

        // 接入了Cronet通道才支持
        List<IBrotliService> brotliServices = ServiceLoaderManager.loadServices(IBrotliService.class, "cronet_brotli_service");
        if (brotliServices != null && !brotliServices.isEmpty()) {
            IBrotliService brotliService = brotliServices.get(0);
            if (brotliService == null) {
                return 20;
            }
            // Whatever version the service reports is returned unchanged; 20 comes back only when
            // no service is available.
            return brotliService.getVersion();

        } else {
            return 20;
        }
    }
}
