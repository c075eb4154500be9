/*
 * Handles a click on one entry of a third-party verification panel, bound to that entry's position
 * when created. Unless a Robust patch intercepts the call, it passes the item at that position to
 * the panel's listener and then reports the item's thirdType to the fragment.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ThirdPartyItemClickListener implements View.OnClickListener {

    public final ThirdPartyVerifyFragment.ThirdPartyPanel panel;

    /**
     * This index into panel.items is only read at click time, so it must still be in range then.
     */
    public final int position;

    public ThirdPartyItemClickListener(ThirdPartyVerifyFragment.ThirdPartyPanel panel, int position) {
        this.panel = panel;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Object[] args = {panel, new Integer(position), view};
        ChangeQuickRedirect changeQuickRedirect = ThirdPartyVerifyFragment.ThirdPartyPanel.changeQuickRedirect;
        // An installed Robust patch takes over this method
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11742147)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11742147);
        } else {
            ThirdPartyVerifyFragment.OnThirdPartyClickListener listener = panel.listener;
            // With no listener set, the click does nothing, not even the thirdType report.
            if (listener != null) {
                // The listener is cast to ThirdPartyClickHandler, so any other implementation
                // makes this click throw ClassCastException.
                ThirdPartyVerifyFragment.ThirdPartyBean bean = panel.items.get(position);
                ((ThirdPartyClickHandler) listener).onThirdPartyClick(bean);
                // Any exception from the report is swallowed, so it cannot interrupt the click
                // already delivered above.
                try {
                    ThirdPartyVerifyFragment.onThirdTypeClicked(panel.fragment, panel.items.get(position).thirdType);
                } catch (Exception e) {}
            }
        }
    }
}
