/*
 * Builds the main privacy prompt: a non-cancelable dialog with one fixed layout and no arguments,
 * whose two policy texts carry tappable links. Its agree and disagree buttons dismiss it while it
 * is alive and then report true or false to the callback that PrivacyDialogManager attached, where
 * showPrivacyFlow decides what follows.
 */
package com.sankuai.kga.privacydialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.passport.utils.SpannableHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

public class PrivacyDialog extends BasePrivacyDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-486541732118860367L);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        Object[] objArr = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect = PrivacyDialog.changeQuickRedirect;
        // When PatchProxy.isSupport accepts the call, the view it returns is used and none of the
        // setup below runs.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8033312)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8033312);
        }
        // Inflated with no parent, so the root view gets no layout params from a container; the
        // dialog window hosts the returned view.
        View inflate = layoutInflater.inflate(R.layout.privacy_permission_description_popup_window1, (ViewGroup) null);
        TextView textView = (TextView) inflate.findViewById(R.id.passport_policy_first2);
        // Both policy texts get LinkMovementMethod so their link spans respond to taps, and each
        // is also passed through SpannableHelper.setUnderlinedUrlSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableHelper.setUnderlinedUrlSpans(textView);
        TextView textView2 = (TextView) inflate.findViewById(R.id.passport_policy_third);
        textView2.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableHelper.setUnderlinedUrlSpans(textView2);
        // Non-cancelable: back presses and outside taps are ignored, so a result only arrives from
        // a button tap.
        setCancelable(false);
        inflate.findViewById(R.id.permission_agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing needs a live activity and a showing dialog, so it is checked first;
                // the callback runs regardless, so a non-null callback hears every tap.
                if (PrivacyDialog.this.isDialogShowing()) {
                    PrivacyDialog.this.dismiss();
                }
                PrivacyCallback privacyCallback = PrivacyDialog.this.callback;
                if (privacyCallback != null) {
                    privacyCallback.onResult(true);
                }
            }
        });
        inflate.findViewById(R.id.permission_disagree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A refusal reported here lets showPrivacyFlow choose between the first detain
                // dialog and a final false, based on its isRetry flag.
                if (PrivacyDialog.this.isDialogShowing()) {
                    PrivacyDialog.this.dismiss();
                }
                PrivacyCallback privacyCallback = PrivacyDialog.this.callback;
                if (privacyCallback != null) {
                    privacyCallback.onResult(false);
                }
            }
        });
        return inflate;
    }

    /**
     * Forwards to the base handler unless PatchProxy takes the call.
     */
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Object[] objArr = {dialogInterface};
        ChangeQuickRedirect changeQuickRedirect = PrivacyDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4339450)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4339450);
            return;
        }
        super.onDismiss(dialogInterface);
    }

    /**
     * Forwards to the base resume unless PatchProxy takes the call.
     */
    @Override
    public final void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PrivacyDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3974244)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3974244);
            return;
        }
        super.onResume();
    }
}
