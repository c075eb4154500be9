/*
 * Base dialog fragment for the privacy prompts: it applies the shared no-title style when created,
 * holds the PrivacyCallback that subclasses notify from their buttons, and offers a liveness check
 * that subclasses run before dismissing.
 */
package com.sankuai.kga.privacydialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

public class BasePrivacyDialog extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(227920474061610663L);
    }

    /**
     * Set by PrivacyDialogManager.showDialog before the dialog is added; subclasses skip notifying
     * when it is null.
     */
    public PrivacyCallback callback;

    @Override
    public final void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect = BasePrivacyDialog.changeQuickRedirect;
        // When PatchProxy.isSupport accepts the call, accessDispatch handles it and the setup
        // below does not run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12097684)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12097684);
            return;
        }
        super.onCreate(bundle);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, themed with the module's dialog style.
        setStyle(1, R.style.KgaPermission_Dialog);
    }

    public final boolean isDialogShowing() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BasePrivacyDialog.changeQuickRedirect;
        // True only if the host activity exists and is neither finishing nor destroyed, and the
        // dialog exists and is visible; buttons check it before calling dismiss.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15596661) ? (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15596661) : (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed() || getDialog() == null || !getDialog().isShowing()) ? false : true;
    }

    public final void setCallback(PrivacyCallback privacyCallback) {
        this.callback = privacyCallback;
    }
}
