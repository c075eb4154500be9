/*
 * Returns a click parameter picked by the type code fixed at construction: code 0 gives the
 * username of a DynamicAccountLoginFragment, and any other code gives QQBindJSHandler's bind
 * parameter for an OAuthLoginModel.
 */
package com.meituan.passport.login.fragment;

import com.meituan.passport.clickaction.ClickParamProvider;
import com.meituan.passport.oauthlogin.jsbridge.QQBindJSHandler;
import com.meituan.passport.oauthlogin.model.OAuthLoginModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UsernameParamProvider implements ClickParamProvider {
    public final Object target;
    public final int type;

    @Override
    public final Object getParam() {
        // target is cast without a check, so code 0 needs a DynamicAccountLoginFragment and every
        // other code an OAuthLoginModel.
        switch (this.type) {
            case 0: {
                // The username is returned as stored, possibly null, with no trimming or default.
                DynamicAccountLoginFragment fragment = (DynamicAccountLoginFragment) this.target;
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = DynamicAccountLoginFragment.changeQuickRedirect;
                // Robust hot-patch hook
                return PatchProxy.isSupport(args, fragment, changeQuickRedirect, 9872706)
                        ? (String) PatchProxy.accessDispatch(args, fragment, changeQuickRedirect, 9872706) : fragment.username;
            }
            default:
                return QQBindJSHandler.getBindParam((OAuthLoginModel) this.target);
        }
    }

    public UsernameParamProvider(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
