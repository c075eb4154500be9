/*
 * Fans app-wide and page-level lifecycle callbacks out to three managers: API, service and view.
 * App-wide events (create, pause, resume, destroy) reach all three in that order. Page events
 * reach only the API manager and then the view manager. The view manager also gets dispatchResume
 * or dispatchPause, and on the full page resume and pause callbacks, dispatchPageResume or
 * dispatchPagePause too. The managers sit in public fields set by the constructor, and every
 * callback dereferences them without null checks, so all three must be set before any event
 * arrives.
 */
package com.meituan.msi;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.api.ApiLifecycleManager;
import com.meituan.msi.api.ServiceLifecycleManager;
import com.meituan.msi.bean.LifecycleData;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.lifecycle.LifecycleObserver;
import com.meituan.msi.lifecycle.PageLifecycleListener;
import com.meituan.msi.view.ViewLifecycleManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PageLifecycleDispatcher extends IPageLifecycleCallback implements LifecycleObserver, PageLifecycleListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Notified first in every callback here, including back presses, where its answer can end the
     * chain.
     */
    public ApiLifecycleManager apiLifecycle;
    /**
     * Receives only the app-wide callbacks (create, pause, resume, destroy), never page events or
     * back presses.
     */
    public ServiceLifecycleManager serviceLifecycle;
    /**
     * Notified last in each callback it receives, and the only manager that gets the extra
     * dispatch calls for page visibility.
     */
    public ViewLifecycleManager viewLifecycle;

    static {
        PaladinReporter.reportId(-6806061768738338573L);
    }

    /**
     * Stores the managers as given, without null checks. If a patch claims the call, it returns
     * before any field is set.
     */
    public PageLifecycleDispatcher(ApiLifecycleManager apiLifecycle, ServiceLifecycleManager serviceLifecycle, ViewLifecycleManager viewLifecycle) {
        Object[] objArr = {apiLifecycle, serviceLifecycle, viewLifecycle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4708701)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4708701);
            return;
        }
        this.apiLifecycle = apiLifecycle;
        this.serviceLifecycle = serviceLifecycle;
        this.viewLifecycle = viewLifecycle;
    }

    @Override
    public final void onCreate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15371240)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15371240);
            return;
        }
        // onCreate is forwarded as onAppStart, in the order API, service, view.
        this.apiLifecycle.onAppStart();
        this.serviceLifecycle.onAppStart();
        this.viewLifecycle.onAppStart();
    }

    @Override
    public final void onPageStart2(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11423692)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11423692);
            return;
        }
        // This int-only start variant passes null lifecycle data and reports a resume, not a
        // start. The API and view managers get onPageResume(i, null), then the view gets
        // dispatchResume, but not the dispatchPageResume that onPageResume adds.
        this.apiLifecycle.onPageResume(i, null);
        this.viewLifecycle.onPageResume(i, null);
        this.viewLifecycle.dispatchResume(i);
    }

    @Override
    public final void onPageStop2(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 912244)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 912244);
            return;
        }
        // Mirrors onPageStart2: the stop is reported as onPagePaused(i, null) to the API and view
        // managers, then dispatchPause. There is no dispatchPagePause.
        this.apiLifecycle.onPagePaused(i, null);
        this.viewLifecycle.onPagePaused(i, null);
        this.viewLifecycle.dispatchPause(i);
    }

    @Override
    public final boolean onBackPressed(int i, LifecycleData lifecycleData) {
        Object[] objArr = {new Integer(i), lifecycleData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6670478)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6670478)).booleanValue();
        } else if (this.apiLifecycle.onBackPressed(i, lifecycleData)) {
            return true;
        } else {
            return this.viewLifecycle.onBackPressed(i, lifecycleData);
        }
    }

    @Override
    public final void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3131265)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3131265);
            return;
        }
        // Teardown runs in the same order as creation: API, service, view.
        this.apiLifecycle.onDestroy();
        this.serviceLifecycle.onDestroy();
        this.viewLifecycle.onDestroy();
    }

    @Override
    public final void onPageCreate(int i, LifecycleData lifecycleData) {
        Object[] objArr = {new Integer(i), lifecycleData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16077393)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16077393);
            return;
        }
        // Page creation skips the service manager and passes the same page id and lifecycle data
        // to both remaining managers.
        this.apiLifecycle.onPageCreate(i, lifecycleData);
        this.viewLifecycle.onPageCreate(i, lifecycleData);
    }

    @Override
    public final void onPageDestroy(int i, LifecycleData lifecycleData) {
        Object[] objArr = {new Integer(i), lifecycleData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12308609)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12308609);
            return;
        }
        // Page destruction also skips the service manager and adds no view dispatch call.
        this.apiLifecycle.onPageDestroy(i, lifecycleData);
        this.viewLifecycle.onPageDestroy(i, lifecycleData);
    }

    @Override
    public final void onPagePaused(int i, LifecycleData lifecycleData) {
        Object[] objArr = {new Integer(i), lifecycleData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12162530)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12162530);
            return;
        }
        this.apiLifecycle.onPagePaused(i, lifecycleData);
        this.viewLifecycle.onPagePaused(i, lifecycleData);
        // dispatchPause comes after both managers have run onPagePaused. dispatchPagePause then
        // follows it, and this second call is what separates a full page pause from onPageStop2.
        this.viewLifecycle.dispatchPause(i);
        this.viewLifecycle.dispatchPagePause(i);
    }

    @Override
    public final void onPageResume(int i, LifecycleData lifecycleData) {
        Object[] objArr = {new Integer(i), lifecycleData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15057827)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15057827);
            return;
        }
        this.apiLifecycle.onPageResume(i, lifecycleData);
        this.viewLifecycle.onPageResume(i, lifecycleData);
        // Mirrors onPagePaused: both onPageResume calls come first, then dispatchResume, then
        // dispatchPageResume.
        this.viewLifecycle.dispatchResume(i);
        this.viewLifecycle.dispatchPageResume(i);
    }

    @Override
    public final void onPageStart(int i, LifecycleData lifecycleData) {
        Object[] objArr = {new Integer(i), lifecycleData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13602454)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13602454);
            return;
        }
        // Unlike onPageStart2, this forwards the start itself with its lifecycle data and adds no
        // view dispatch call.
        this.apiLifecycle.onPageStart(i, lifecycleData);
        this.viewLifecycle.onPageStart(i, lifecycleData);
    }

    @Override
    public final void onPageStop(int i, LifecycleData lifecycleData) {
        Object[] objArr = {new Integer(i), lifecycleData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12204455)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12204455);
            return;
        }
        // Unlike onPageStop2, this forwards the stop itself, with no dispatchPause.
        this.apiLifecycle.onPageStop(i, lifecycleData);
        this.viewLifecycle.onPageStop(i, lifecycleData);
    }

    @Override
    public final void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3598488)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3598488);
            return;
        }
        // App-wide pause reaches all three managers, with the service manager between API and
        // view.
        this.apiLifecycle.onPause();
        this.serviceLifecycle.onPause();
        this.viewLifecycle.onPause();
    }

    @Override
    public final void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3454873)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3454873);
            return;
        }
        // App-wide resume uses the same API, service, view order as pause.
        this.apiLifecycle.onResume();
        this.serviceLifecycle.onResume();
        this.viewLifecycle.onResume();
    }
}
