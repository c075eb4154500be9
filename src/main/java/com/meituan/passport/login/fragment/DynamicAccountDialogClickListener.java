/*
 * Dialog button listener bound to a DynamicAccountLoginFragment; a click on any button sends one
 * analytics click event for that fragment and does nothing else.
 */
package com.meituan.passport.login.fragment;

import android.content.DialogInterface;

import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DynamicAccountDialogClickListener implements DialogInterface.OnClickListener {
    public final DynamicAccountLoginFragment fragment;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DynamicAccountLoginFragment dynamicAccountLoginFragment = this.fragment;
        // The button index is boxed into the argument array so a patched body receives the same
        // dialog and index.
        Object[] args = {dialogInterface, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = DynamicAccountLoginFragment.changeQuickRedirect;
        // Robust hot-patch hook
        if (PatchProxy.isSupport(args, dynamicAccountLoginFragment, changeQuickRedirect, 2045962)) {
            PatchProxy.accessDispatch(args, dynamicAccountLoginFragment, changeQuickRedirect, 2045962);
        } else {
            // The same fixed event and page identifiers are reported whichever button index i was
            // pressed.
            AnalyticsHelper.reportClick(dynamicAccountLoginFragment, "b_chdqd2ks", "c_ph4yzc83");
        }
    }

    public DynamicAccountDialogClickListener(DynamicAccountLoginFragment dynamicAccountLoginFragment) {
        this.fragment = dynamicAccountLoginFragment;
    }
}
