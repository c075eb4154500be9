package com.meituan.msi.addapter.share;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;

/**
 * The MSI "share" API; IMTShare is its default implementation.
 */
public interface IShare extends IMsiApi {
    @MsiApiMethod(name = "share", request = MTShareParam.class, response = MTShareResponse.class, onUiThread = true)
    void share(MTShareParam param, IMsiContext context);
}
