/*
 * Shows a loading page during login: it supplies a fixed layout, logs once its views are set up,
 * and loads no data. Each non-empty method first asks the hot-patch redirect whether a patch
 * covers it, using that method's own numeric key, and if so returns the patch's result instead of
 * running its body.
 */
package com.meituan.passport.login.fragment;

import android.os.Bundle;
import android.view.View;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

public class LoginLoadingFragment extends BasePassportFragment {

    /**
     * Shared by the patch checks of both getLayoutId and initViews; each copies it to a local
     * before checking.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class loads, reporting this class's fixed id.
        PaladinReporter.reportId(7450735990910170109L);
    }

    @Override
    public final int getLayoutId() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoginLoadingFragment.changeQuickRedirect;
        // Hot-patch hook: a loaded patch replaces this method's body
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14595846)) {
            // The patched value comes back as an Object and is cast to Integer before unboxing.
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14595846);
        }
        return R.layout.passport_fragment_login_loading_page;
    }

    @Override
    public final void initViews(View view, Bundle bundle) {
        Object[] args = {view, bundle};
        ChangeQuickRedirect changeQuickRedirect = LoginLoadingFragment.changeQuickRedirect;
        // Hot-patch hook: a loaded patch replaces this method's body
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16735955)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16735955);
            // Returning here skips the log below, so a patched initViews logs nothing unless the
            // patch does.
            return;
        }
        LogUtils.log("LoginLoadingFragment.initViews", "", "");
    }

    /**
     * Data setup is left empty; the page needs nothing beyond its layout.
     */
    @Override
    public final void initData(Bundle bundle) {
    }
}
