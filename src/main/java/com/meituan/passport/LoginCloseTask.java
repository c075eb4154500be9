/*
 * Runnable that first logs whether operator login is supported and enabled, together with the
 * security phone, and then resumes the login activity's flow through continueLogin. The log step
 * may be replaced by a patch registered on OptionsManager's redirect.
 */
package com.meituan.passport;

import com.meituan.passport.utils.ActivityResultHelper;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.OptionsManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoginCloseTask implements Runnable {

    /**
     * 外部Activity
     */
    public final LoginActivity activity;

    public LoginCloseTask(final LoginActivity context) {
        this.activity = context;
    }

    @Override
    public final void run() {

        // Logs the operator login state unless a hotfix patch takes over.
        ChangeQuickRedirect changeQuickRedirect = OptionsManager.changeQuickRedirect;
        // The patch check passes a null target, so the lookup is for a static entry under
        // OptionsManager's redirect.
        Object[] args = {"LoginActivity.closeLoadingAndLogin(void)"};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4887258)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4887258);
        } else {
            LogUtils.log("LoginActivity.closeLoadingAndLogin(void)",
                    new StringBuilder("supportOperatorLogin:")
                            .append(ActivityResultHelper.supportOperatorLogin()).toString(),
                    new StringBuilder("enableOperatorLogin:")
                            .append(OptionsManager.getInstance().isOperatorLoginEnabled())
                            .append(",securityPhone:").append(ActivityResultHelper.getSecurityPhone()).toString());
        }

        // Sits outside the if/else, so the login continues whether the log ran or a patch handled
        // it.
        activity.continueLogin();
    }
}
