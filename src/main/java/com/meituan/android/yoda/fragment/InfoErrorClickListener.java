/*
 * Click handler for InfoErrorFragment. Unless PatchProxy takes the call, it runs an optional
 * action listener and then asks the fragment's eventListener to switch to
 * InfoErrorFragment.switchIndex for the fragment's requestCode.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.android.yoda.interfaces.VerifyActionListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class InfoErrorClickListener implements View.OnClickListener {
    public final InfoErrorFragment fragment;

    public final VerifyActionListener listener;

    /**
     * Leaves listener null, so clicks on instances built here skip onAction and only request the
     * switch.
     */
    public InfoErrorClickListener(InfoErrorFragment fragment) {
        this.fragment = fragment;
        this.listener = null;
    }

    @Override
    public final void onClick(View v) {
        BaseFragment baseFragment = this.fragment;
        VerifyActionListener listener = this.listener;
        ChangeQuickRedirect changeQuickRedirect = InfoErrorFragment.changeQuickRedirect;
        Object[] args = new Object[]{baseFragment, listener, v};
        ChangeQuickRedirect redirect = InfoErrorFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 12048448)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, 12048448);
        } else {
            if (listener != null) {
                listener.onAction();
            }

            // Without an eventListener the click does nothing further.
            if (baseFragment.eventListener != null) {
                baseFragment.eventListener.onSwitch(baseFragment.requestCode, InfoErrorFragment.switchIndex);
            }
        }

    }
}
