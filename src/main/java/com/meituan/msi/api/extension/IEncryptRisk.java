/*
 * Declares the djEncryptRiskData API in the wm scope. It is the only API among these files flagged
 * onUiThread, and it forwards each unpatched call to the subclass's no-argument execute.
 */
package com.meituan.msi.api.extension;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IEncryptRisk implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 风险加密接口，需要客户端实现
     * 调用 djEncryptRiskData 接口时触发。
     */
    @MsiApiMethod(name = "djEncryptRiskData", onUiThread = true, request = EncryptRiskParam.class, response = EncryptedDataResponse.class, scope = "wm")
    public void msiDjEncryptRiskData(EncryptRiskParam param, final MsiCustomContext context) {
        if (PatchProxy.isSupport(new Object[]{param, context}, this, changeQuickRedirect, 12050112)) {
            PatchProxy.accessDispatch(new Object[]{param, context}, this, changeQuickRedirect, 12050112);
            return;
        }
        // Neither param nor context is forwarded, because execute takes no arguments.
        execute();
    }

    public abstract void execute();

}
