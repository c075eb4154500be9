/*
 * A customer-services page that inflates a fixed layout, reports page type 0 and its class name as
 * tag, and ignores every verification callback it overrides. Each method with a body first asks
 * PatchProxy whether the static changeQuickRedirect handles the call; if so, the dispatched result
 * is used and the local body is skipped. A static block reports an id when the class loads.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

public final class CustomerServicesFragment extends BaseFragment {
    /**
     * PatchProxy.isSupport checks this static hook; while it declines a call, the method's own
     * body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once at class load, before any instance exists.
        PaladinReporter.reportId(-43119876933068369L);
    }

    @Override
    public final int getPageType() {
        return 0;
    }

    @Override
    public final String getPageTag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CustomerServicesFragment.changeQuickRedirect;
        // The number identifies this method to the dispatcher; a supported call returns the
        // dispatched value cast to String.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15273579)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15273579);
        }
        // The tag is the fully qualified class name, so all instances share one tag.
        return CustomerServicesFragment.class.getName();
    }

    @Override
    public final void reset() {

    }

    @Override
    public final void handleVerifyListSwitch(String str, int i, @Nullable Bundle bundle) {

    }

    @Override
    public final void onCancel(String str) {

    }

    @Override
    public final void setInteractionEnabled(boolean z) {

    }

    /**
     * Errors are dropped; this fragment shows nothing for them.
     */
    @Override
    public final void onError(String str, com.meituan.android.yoda.retrofit.Error error) {

    }

    @Override
    public final void onSuccess(String str, String str2) {

    }

    @Override
    public final void onSwitch(String str, int i) {

    }

    @Override
    public final void onCreate(Bundle bundle) {
        // A dispatched call replaces the whole body, including super.onCreate and the
        // retain-instance step.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 4492462)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 4492462);
            return;
        }
        super.onCreate(bundle);
        // Keep the instance across configuration changes unless it is nested in another fragment
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Object[] objArr = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect = CustomerServicesFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15911250)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15911250);
        }
        // The layout id passes through reportValue before inflation; attachToRoot is false, so the
        // view is returned without being added to viewGroup.
        return layoutInflater.inflate(PaladinReporter.reportValue(R.layout.yoda_fragment_customerservices), viewGroup, false);
    }
}
