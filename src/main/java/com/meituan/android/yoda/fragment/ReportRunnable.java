/*
 * Deferred tasks for the confirm-option list and for page-view reporting, selected by kind. The
 * list task reports which option group was chosen and re-enables the tapped card. The report task
 * writes a page view through the reporter's channel with its labels. Both branches defer to
 * PatchProxy when it supports the call.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.v7.widget.CardView;

import com.meituan.android.yoda.model.PageViewReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

// Shared runnable: kind selects which deferred call is made with the three stored arguments.
public final class ReportRunnable implements Runnable {
    /**
     * 0 runs the list task, scheduled by ViewClickDispatcher; any other value, such as the 1 from
     * createPageViewTask, runs the page-view write.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ReportRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final void run() {
        switch(this.kind) {
            case 0: {
                ConfirmListFragment.OptionAdapter adapter = (ConfirmListFragment.OptionAdapter)this.first;
                ArrayList options = (ArrayList)this.second;
                CardView card = (CardView)this.third;
                ChangeQuickRedirect classRedirect = ConfirmListFragment.OptionAdapter.changeQuickRedirect;
                Object[] args = new Object[]{adapter, options, card};
                ChangeQuickRedirect redirect = ConfirmListFragment.OptionAdapter.changeQuickRedirect;
                if (PatchProxy.isSupport(args, (Object)null, redirect, 9400819)) {
                    PatchProxy.accessDispatch(args, (Object)null, redirect, 9400819);
                } else {
                    if (adapter.fragment.eventListener != null) {
                        // The index comes from indexOf on optionSource, so it is -1 if options is
                        // not in that list; a fresh empty Bundle is passed as the extras.
                        adapter.fragment.eventListener.onListSwitch(adapter.fragment.requestCode, adapter.optionSource.indexOf(options), new Bundle());
                    }

                    // Re-enabled even when there is no eventListener, undoing the
                    // setClickable(false) made on click.
                    card.setClickable(true);
                }
                break;
            }
            default: {
                PageViewReporter reporter = (PageViewReporter)this.first;
                String vvNonce = (String)this.second;
                String t = (String)this.third;
                ChangeQuickRedirect classRedirect = PageViewReporter.changeQuickRedirect;
                Object[] args = new Object[]{reporter, vvNonce, t};
                ChangeQuickRedirect redirect = PageViewReporter.changeQuickRedirect;
                if (PatchProxy.isSupport(args, (Object)null, redirect, 770725)) {
                    PatchProxy.accessDispatch(args, (Object)null, redirect, 770725);
                } else {
                    // Labels are read from the reporter when the task runs, not when it was
                    // created.
                    reporter.getChannel().writePageView(vvNonce, t, reporter.getLabels());
                }
            }
        }

    }


    public static Runnable createPageViewTask(PageViewReporter reporter, String vvName, String t) {
        return (Runnable)(new ReportRunnable(reporter, vvName, t, 1));
    }
}
