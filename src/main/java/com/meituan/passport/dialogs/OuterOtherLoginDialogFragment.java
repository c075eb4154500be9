package com.meituan.passport.dialogs;

import com.meituan.robust.ChangeQuickRedirect;

/** The third-party login sheet of the outer (embedded) login page. */
public class OuterOtherLoginDialogFragment extends OtherLoginDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
}
