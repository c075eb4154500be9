/*
 * Declares the wm-scoped temporary requestWMApi API with its request and response classes; the
 * base method ignores its arguments and only calls the abstract onRequestComplete.
 */
package com.meituan.msi.api.extension.wm.temp;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.MsiCustomContext;

public abstract class ITemp implements IMsiCustomApi {
    /**
     * 临时接口
     */
    @MsiApiMethod(
            name = "requestWMApi",
            request = RequestWMApiParam.class,
            response = RequestWMApiResponse.class,
            scope = "wm"
    )
    public void msiRequestWMApi(RequestWMApiParam param, MsiCustomContext context) {
        onRequestComplete();
    }

    public abstract void onRequestComplete();
}
