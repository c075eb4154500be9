/*
 * Adapts an AdapterDelegate to RecyclerView: item count, view types, holder creation and binding
 * are forwarded to the delegate, with fallbacks once it is null. The dispatch methods let any
 * thread announce data changes; on the main Looper they call the matching notify method at once,
 * and elsewhere they wrap it in a Runnable handed to the MSCContext in uiManager. setUiManager
 * must therefore be called before changes are dispatched off the main thread, or those
 * notifications are dropped. release clears both fields, after which the adapter reports zero
 * items. Most methods first offer their arguments to a ChangeQuickRedirect hook, and when
 * PatchProxy accepts the call its result replaces the body.
 */
package com.meituan.msc.mmpviews.adapter;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DelegatingAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * MSCContext used only as the target for off-main-thread notifications; it is null until
     * setUiManager runs and is reset to null by release.
     */
    public MSCContext uiManager = null;
    /**
     * Source of all item data; every RecyclerView callback checks it for null, since release sets
     * it to null while the adapter may still be attached.
     */
    public AdapterDelegate<T> delegate;

    static {
        PaladinReporter.reportId(-7484737843742143372L);
    }

    public DelegatingAdapter(AdapterDelegate<T> delegate) {
        Object[] objArr = {delegate};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect is installed and accepts these arguments, it runs instead, and the
        // constructor returns with delegate unset and no observer registered.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7206258)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7206258);
            return;
        }
        this.delegate = delegate;
        // Registered once per adapter; RecyclerView calls it after each notify method that the
        // dispatch methods trigger.
        registerAdapterDataObserver(new DataObserver());
    }

    // Observer callbacks only offer patch hooks; they do no work of their own
    public final class DataObserver extends RecyclerView.AdapterDataObserver {

        /**
         * Instance field, unlike the outer class's static one, so each observer checks its own
         * redirect.
         */
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onChanged() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4186466)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4186466);
                return;
            }
        }

        @Override
        public final void onItemRangeChanged(final int positionStart, final int itemCount) {
            Object[] objArr = {new Integer(positionStart), new Integer(itemCount)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4390917)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4390917);
                return;
            }
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            Object[] objArr = {new Integer(positionStart), new Integer(itemCount), payload};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6501271)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6501271);
                return;
            }
        }

        @Override
        public final void onItemRangeInserted(final int positionStart, final int itemCount) {
            Object[] objArr = {new Integer(positionStart), new Integer(itemCount)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 342089)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 342089);
                return;
            }
        }

        @Override
        public final void onItemRangeMoved(final int fromPosition, final int toPosition, final int itemCount) {
            Object[] objArr = {new Integer(fromPosition), new Integer(toPosition), new Integer(1)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3200102)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3200102);
                return;
            }
        }

        @Override
        public final void onItemRangeRemoved(final int positionStart, final int itemCount) {
            Object[] objArr = {new Integer(positionStart), new Integer(itemCount)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15185164)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15185164);
                return;
            }
        }

        public DataObserver() {
            Object[] objArr = {DelegatingAdapter.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8647782)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8647782);
            }
        }
    }

    /**
     * Each dispatch method follows the same pattern: on the main Looper it notifies immediately,
     * and on any other thread it captures the arguments in a Runnable posted through uiManager, so
     * RecyclerView is touched only on the UI queue. For example, dispatchItemRangeInserted(3, 2)
     * from a worker thread posts a Runnable that later runs notifyItemRangeInserted(3, 2).
     */
    public final void dispatchDataSetChanged() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2570051)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2570051);
        } else if (isMainThread()) {
            notifyDataSetChanged();
        } else {
            // uiManager is read at call time; if it is null, this change is lost rather than
            // queued.
            postToUiQueue(uiManager, new Runnable() {
                @Override
                public final void run() {
                    DelegatingAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * position is final so that the anonymous Runnable can capture it; the posted notify uses the
     * value from the time of the call, not any later state.
     */
    public final void dispatchItemChanged(final int position) {
        Object[] objArr = {new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8844038)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8844038);
        } else if (isMainThread()) {
            notifyItemChanged(position);
        } else {
            postToUiQueue(uiManager, new Runnable() {
                @Override
                public final void run() {
                    DelegatingAdapter.this.notifyItemChanged(position);
                }
            });
        }
    }

    /**
     * positionStart and itemCount pass through unchecked, so whatever range the caller gives
     * reaches RecyclerView as is.
     */
    public final void dispatchItemRangeChanged(final int positionStart, final int itemCount) {
        Object[] objArr = {new Integer(positionStart), new Integer(itemCount)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9405194)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9405194);
        } else if (isMainThread()) {
            notifyItemRangeChanged(positionStart, itemCount);
        } else {
            postToUiQueue(uiManager, new Runnable() {
                @Override
                public final void run() {
                    DelegatingAdapter.this.notifyItemRangeChanged(positionStart, itemCount);
                }
            });
        }
    }

    public final void dispatchItemRangeInserted(final int positionStart, final int itemCount) {
        Object[] objArr = {new Integer(positionStart), new Integer(itemCount)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14359572)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14359572);
        } else if (isMainThread()) {
            notifyItemRangeInserted(positionStart, itemCount);
        } else {
            postToUiQueue(uiManager, new Runnable() {
                @Override
                public final void run() {
                    DelegatingAdapter.this.notifyItemRangeInserted(positionStart, itemCount);
                }
            });
        }
    }

    /**
     * Because the posted notification runs later, the delegate's data may have changed again by
     * the time RecyclerView receives it.
     */
    public final void dispatchItemRangeRemoved(final int positionStart, final int itemCount) {
        Object[] objArr = {new Integer(positionStart), new Integer(itemCount)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1366976)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1366976);
        } else if (isMainThread()) {
            notifyItemRangeRemoved(positionStart, itemCount);
        } else {
            postToUiQueue(uiManager, new Runnable() {
                @Override
                public final void run() {
                    DelegatingAdapter.this.notifyItemRangeRemoved(positionStart, itemCount);
                }
            });
        }
    }

    @Override
    public final int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14895709)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14895709)).intValue();
        }
        AdapterDelegate<T> adapterDelegate = delegate;
        return adapterDelegate != null ? adapterDelegate.getItemCount() : 0;
    }

    @Override
    public final int getItemViewType(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2657959)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2657959)).intValue();
        }
        AdapterDelegate<T> adapterDelegate = delegate;
        return adapterDelegate != null ? adapterDelegate.getItemViewType(i) : i;
    }

    @Override
    public final void onBindViewHolder(T t, int i) {
        Object[] objArr = {t, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11459286)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11459286);
            return;
        }
        AdapterDelegate<T> adapterDelegate = delegate;
        if (adapterDelegate != null) {
            adapterDelegate.bindViewHolder(t, i);
        }
    }

    @Override
    public final T onCreateViewHolder(ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2563592)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2563592);
        }
        AdapterDelegate<T> adapterDelegate = delegate;
        if (adapterDelegate != null) {
            return adapterDelegate.createViewHolder(viewGroup, i);
        }
        return null;
    }

    /**
     * True only when the current thread's Looper is the main Looper; a thread without a Looper
     * gets null from myLooper, so it counts as off-main and its changes are posted.
     */
    public final boolean isMainThread() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4361233) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4361233)).booleanValue() : Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * A null context drops the runnable without running it; otherwise runOnUiQueueThread receives
     * it unchanged.
     */
    public final void postToUiQueue(MSCContext mSCContext, Runnable runnable) {
        Object[] objArr = {mSCContext, runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10872087)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10872087);
        } else if (mSCContext != null) {
            mSCContext.runOnUiQueueThread(runnable);
        }
    }

    /**
     * Drops the references to the context and the delegate, while the observer stays registered
     * and the adapter stays usable but empty. After this, dispatches from background threads are
     * discarded.
     */
    public final void release() {
        this.uiManager = null;
        this.delegate = null;
    }

    /**
     * Must be set before any off-main-thread dispatch, or postToUiQueue discards those changes; it
     * can be replaced at any time, since each posting reads the current value.
     */
    public final void setUiManager(MSCContext mSCContext) {
        this.uiManager = mSCContext;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Object[] objArr = {recyclerView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6508987)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6508987);
        } else {
            super.onAttachedToRecyclerView(recyclerView);
        }
    }
}
