/*
 * Builds the detain dialog shown after the privacy prompt is refused, in one of two variants
 * chosen by a step argument. newInstance stores the step in the fragment arguments, and
 * onCreateView reads it back to pick which header, title and button texts appear. Both buttons
 * dismiss the dialog when it is still alive and pass true or false to the callback that
 * PrivacyDialogManager attached. The dialog is not cancelable, so only the two buttons end it.
 */
package com.sankuai.kga.privacydialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.passport.utils.SpannableHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

public class DetainDialog extends BasePrivacyDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-2969958302186061111L);
    }

    /**
     * Callers pass 1 for the first detain dialog and 2 for the second; keeping the value in the
     * arguments bundle means it survives when the fragment manager recreates the fragment.
     */
    public static DetainDialog newInstance(int step) {
        Object[] objArr = {Integer.valueOf(step)};
        ChangeQuickRedirect changeQuickRedirect = DetainDialog.changeQuickRedirect;
        // The target is null because the method is static; if PatchProxy takes the call, its
        // returned dialog is used instead of building one.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10628190)) {
            return (DetainDialog) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10628190);
        }
        DetainDialog detainDialog = new DetainDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("step", step);
        detainDialog.setArguments(bundle);
        return detainDialog;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        Object[] objArr = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect = DetainDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1097442)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1097442);
        }
        // Inflated with no parent, so the root view gets no layout params from a container; the
        // dialog window hosts it once returned.
        View inflate = layoutInflater.inflate(R.layout.privacy_permission_description_popup_window2, (ViewGroup) null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.detain_header);
        TextView textView = (TextView) inflate.findViewById(R.id.title1);
        TextView textView2 = (TextView) inflate.findViewById(R.id.title2);
        // LinkMovementMethod makes link spans in title1 respond to taps; title2 gets no such
        // handling.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableHelper.setUnderlinedUrlSpans(textView);
        TextView textView3 = (TextView) inflate.findViewById(R.id.permission_agree_btn);
        TextView textView4 = (TextView) inflate.findViewById(R.id.permission_disagree_btn);
        // getArguments() must be non-null, which newInstance ensures; any step other than 2, such
        // as 1 or the default 1 when the key is absent, takes the else branch.
        if (getArguments().getInt("step", 1) == 2) {
            // Step 2 drops the header image and the first title, and shows the second title instead.
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            textView2.setVisibility(View.VISIBLE);
            textView3.setText(R.string.permission_detain_window2_btn_agree);
            textView4.setText(R.string.permission_detain_window2_btn_disagree);
        } else {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            textView2.setVisibility(View.GONE);
            textView3.setText(R.string.permission_detain_window1_btn_agree);
            textView4.setText(R.string.permission_detain_window1_btn_disagree);
        }
        // With cancelable false, back presses and outside taps do not close the dialog, so the
        // callback is only reached through the two buttons.
        setCancelable(false);
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss only while the host and dialog are alive; the callback below runs either
                // way, so the flow still advances if the dialog is already gone.
                if (DetainDialog.this.isDialogShowing()) {
                    DetainDialog.this.dismiss();
                }
                // The callback is read at click time, so one set after the view was built is still
                // used.
                PrivacyCallback privacyCallback = DetainDialog.this.callback;
                if (privacyCallback != null) {
                    privacyCallback.onResult(true);
                }
            }
        });
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as the agree button: dismiss if alive, then report false, which
                // DetainCallback turns into the next step or the final answer.
                if (DetainDialog.this.isDialogShowing()) {
                    DetainDialog.this.dismiss();
                }
                PrivacyCallback privacyCallback = DetainDialog.this.callback;
                if (privacyCallback != null) {
                    privacyCallback.onResult(false);
                }
            }
        });
        return inflate;
    }

    /**
     * Forwards to the base handler unless PatchProxy takes the call; no state is cleared here.
     */
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Object[] objArr = {dialogInterface};
        ChangeQuickRedirect changeQuickRedirect = DetainDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7178920)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7178920);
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
        ChangeQuickRedirect changeQuickRedirect = DetainDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11354701)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11354701);
            return;
        }
        super.onResume();
    }
}
