/*
 * Declares getWmApiSignParams in the wm scope, taking GetWmApiSignParam and replying with
 * GetWmApiSignResponse. Each unpatched call goes to a no-argument execute.
 */
package com.meituan.msi.api.extension;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IWmApiSign implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取外卖 Api 签名相关参数：
     * <p>
     * wm_seq: 加签序列号
     * wm_sign: wm_sign 签名串
     * 这些字段需要客户端实现
     *
     * @param param
     * @param context
     */
    @MsiApiMethod(name = "getWmApiSignParams", request = GetWmApiSignParam.class, response = GetWmApiSignResponse.class, scope = "wm")
    public void msiGetWmApiSignParams(final GetWmApiSignParam param, final MsiCustomContext context) {
        // A Robust patch registered for this method runs instead and returns before execute.
        if (PatchProxy.isSupport(new Object[]{param, context}, this, changeQuickRedirect, 4868334)) {
            PatchProxy.accessDispatch(new Object[]{param, context}, this, changeQuickRedirect, 4868334);
            return;
        }
        // Neither the url and request time nor the context reaches execute.
        execute();
    }


    public abstract void execute();

}
