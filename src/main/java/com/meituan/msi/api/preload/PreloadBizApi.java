/*
 * Forwards preloadBiz to a container found through ServiceLoaderManager and turns the container's
 * callback into the page's reply.
 */
package com.meituan.msi.api.preload;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.List;

/**
 * preloadBiz: asks the registered container (IContainerPreloadBizProvider) to preload a business
 * bundle and replies its result.
 */
public class PreloadBizApi implements IMsiApi {
    @MsiApiMethod(name = "preloadBiz", request = PreloadBizParam.class, response = PreloadBizResp.class)
    public void preloadBiz(PreloadBizParam param, final MsiContext context) {
        List<IContainerPreloadBizProvider> providers = ServiceLoaderManager.loadServices(IContainerPreloadBizProvider.class, null);
        // With no provider registered, the call fails at once with the same code as a failed
        // preload.
        if (providers.isEmpty()) {
            context.onError(500, "no container to preload", ErrorCodes.of(800000200));
            return;
        }
        // Only the first provider the loader returns is asked to preload.
        providers.get(0).preloadBiz(param, new PreloadBizCallback() {
            @Override
            public void onSuccess(PreloadBizResp resp) {
                context.onSuccess(resp);
            }

            @Override
            public void onFail(String msg, int result) {
                // result 1 maps to 800000500; every other result maps to 800000200.
                context.onError(500, msg, ErrorCodes.of(result == 1 ? 800000500 : 800000200));
            }
        });
    }
}
