/*
 * Sends a batch event to each registered interceptor that also implements BatchInterceptor, using
 * the list held by the parent CompositeInterceptor; interceptors without batch support are
 * skipped.
 */
package com.meituan.metrics;

import com.meituan.metrics.interceptor.BatchInterceptor;
import com.meituan.metrics.interceptor.MetricsInterceptor;
import com.meituan.metrics.model.MetricsEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 批量复合的上报回调，可以组合多个回调
 */
public final class BatchCompositeInterceptor extends CompositeInterceptor implements BatchInterceptor {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void dispatchBatch(MetricsEvent event) {
        // When the redirect reports support for this method, PatchProxy handles the call and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 10897)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 10897);
            return;
        }
        if (this.interceptors == null || event == null) {
            return;
        }
        // The copy-on-write list is iterated over a snapshot, so interceptors added or removed
        // during dispatch do not disturb this pass.
        for (MetricsInterceptor interceptor : (CopyOnWriteArrayList<MetricsInterceptor>) this.interceptors) {
            if (interceptor != null && (interceptor instanceof BatchInterceptor)) {
                ((BatchInterceptor) interceptor).dispatchBatch(event);
            }
        }
    }
}
