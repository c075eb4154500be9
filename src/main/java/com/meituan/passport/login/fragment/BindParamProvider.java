/*
 * Returns a click parameter picked by the type code fixed at construction: code 0 reports whether
 * a DynamicAccountLoginFragment is in login mode 32, and any other code returns
 * WechatBindJSHandler's bind parameter for an OAuthLoginModel.
 */
package com.meituan.passport.login.fragment;

import com.meituan.passport.clickaction.ClickParamProvider;
import com.meituan.passport.oauthlogin.jsbridge.WechatBindJSHandler;
import com.meituan.passport.oauthlogin.model.OAuthLoginModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BindParamProvider implements ClickParamProvider {
    public final Object target;
    public final int type;

    @Override
    public final Object getParam() {
        // target is cast without a check, so each code must be paired with the matching target
        // type.
        switch (this.type) {
            case 0: {
                // The result is a boxed Boolean, e.g. loginMode 16 gives false; when a patch is
                // installed, its dispatched value is returned instead.
                DynamicAccountLoginFragment fragment = (DynamicAccountLoginFragment) this.target;
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = DynamicAccountLoginFragment.changeQuickRedirect;
                // Robust hot-patch hook
                return PatchProxy.isSupport(args, fragment, changeQuickRedirect, 10555537)
                        ? (Boolean) PatchProxy.accessDispatch(args, fragment, changeQuickRedirect, 10555537)
                        : Boolean.valueOf(fragment.loginMode == 32);
            }
            default:
                return WechatBindJSHandler.getBindParam((OAuthLoginModel) this.target);
        }
    }

    public BindParamProvider(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
