/*
 * Declares two wm-scope city APIs on one class. getWMCityInfo takes no request and goes to
 * executeCityInfo, while getGBCityInfo takes a WmGBCityParam and goes to execute. Each entry has
 * its own Robust patch check, so either can be replaced without the other, and subclasses must
 * implement both methods.
 */
package com.meituan.msi.api.extension;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 外卖城市api，需要客户端配合实现
 */
public abstract class IWmCity implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取城市信息
     *
     * @param context
     */
    @MsiApiMethod(name = "getWMCityInfo", response = WmCityResponse.class, scope = "wm")
    public void msiGetWMCityInfo(final MsiCustomContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 4585607)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 4585607);
            return;
        }
        // Only the context arrives here, and it is not forwarded.
        executeCityInfo();
    }

    /**
     * 获取当前城市信息
     *
     * @param param   获取cityId的param参数
     * @param context 上下文
     */
    @MsiApiMethod(name = "getGBCityInfo", request = WmGBCityParam.class, response = WmGBCityResponse.class, scope = "wm")
    public void msiGetGBCityInfo(WmGBCityParam param, final MsiCustomContext context) {
        if (PatchProxy.isSupport(new Object[]{param, context}, this, changeQuickRedirect, 3665440)) {
            PatchProxy.accessDispatch(new Object[]{param, context}, this, changeQuickRedirect, 3665440);
            return;
        }
        // The cacheType and token in param are not forwarded to execute.
        execute();
    }

    public abstract void execute();

    public abstract void executeCityInfo();
}
