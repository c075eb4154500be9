/*
 * An Android platform Fragment that turns its own onStart, onStop and onDestroy into start, stop
 * and destroy calls on a LifecycleRegistry, so listeners added through getLifecycle follow the
 * host activity. On attach it asks RequestManagerRetriever for the fragment that belongs to the
 * activity's FragmentManager and, unless that fragment is itself, joins its childFragments set.
 * onDetach leaves that set and clears the link. Each method first checks PatchProxy.isSupport and,
 * when it returns true, hands the call to accessDispatch and skips its own body.
 */
package com.meituan.android.privacy.locate.lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;

import com.meituan.android.privacy.locate.LocateCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * android.app.Fragment first appeared at API level 11, and the annotation lets lint accept its use
 * at that level.
 */
@TargetApi(11)
public final class RequestManagerFragment extends Fragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-905597468090251427L);
    }

    /**
     * Filled by addListener. A CopyOnWriteArrayList gives each iteration a snapshot, so adding
     * during iteration does not throw.
     */
    public CopyOnWriteArrayList<LocateCallback> listeners;
    /**
     * Set in onAttach, where it may be this fragment itself, and set back to null in onDetach.
     */
    public RequestManagerFragment parentFragment;
    public LifecycleRegistry lifecycle;
    public HashSet<RequestManagerFragment> childFragments;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one
     * supplies a fresh, empty registry.
     */
    public RequestManagerFragment() {
        this(new LifecycleRegistry());
    }

    public RequestManagerFragment(LifecycleRegistry lifecycle) {
        if (PatchProxy.isSupport(new Object[]{lifecycle}, this, changeQuickRedirect, 3130014)) {
            PatchProxy.accessDispatch(new Object[]{lifecycle}, this, changeQuickRedirect, 3130014);
        } else {
            this.listeners = new CopyOnWriteArrayList<>();
            this.childFragments = new HashSet<>();
            this.lifecycle = lifecycle;
        }
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8179486)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8179486);
        }
    }

    @Override // android.app.Fragment
    public final void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 14910417)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 14910417);
            return;
        }
        super.onAttach(activity);
        try {
            // Runs after super.onAttach. An IllegalStateException from the retriever or the
            // activity lookup is swallowed, so the assignment is skipped and the fragment joins no
            // childFragments set.
            this.parentFragment = RequestManagerRetriever.getInstance().getRequestManagerFragment(getActivity().getFragmentManager());
            // The activity's root fragment gets itself back here, so it never lists itself as its
            // own child.
            if (this.parentFragment != this) {
                // register this fragment as a child of the activity's root fragment
                if (PatchProxy.isSupport(new Object[]{this}, this.parentFragment, changeQuickRedirect, 1314503)) {
                    PatchProxy.accessDispatch(new Object[]{this}, this.parentFragment, changeQuickRedirect, 1314503);
                } else {
                    this.parentFragment.childFragments.add(this);
                }
            }
        } catch (IllegalStateException unused) {
        }
    }

    @Override // android.app.Fragment
    public final void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13012736)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13012736);
            return;
        }
        super.onDestroy();
        // super.onDestroy runs first, so registry listeners hear onDestroy after the platform's
        // own onDestroy handling.
        this.lifecycle.destroy();
    }

    @Override // android.app.Fragment
    public final void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15681612)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15681612);
            return;
        }
        super.onDetach();
        RequestManagerFragment requestManagerFragment = this.parentFragment;
        if (requestManagerFragment != null) {
            if (PatchProxy.isSupport(new Object[]{this}, requestManagerFragment, changeQuickRedirect, 7111423)) {
                PatchProxy.accessDispatch(new Object[]{this}, requestManagerFragment, changeQuickRedirect, 7111423);
            } else {
                // If the parent was this fragment itself, nothing was added at attach and this
                // remove finds no entry.
                requestManagerFragment.childFragments.remove(this);
            }
            // Clearing the link means a second detach without a new attach does nothing.
            this.parentFragment = null;
        }
    }

    @Override // android.app.Fragment
    public final void onLowMemory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5613871)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5613871);
        } else {
            super.onLowMemory();
        }
    }

    @Override // android.app.Fragment
    public final void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6730929)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6730929);
            return;
        }
        super.onStart();
        // Registry listeners hear onStart only after the platform's onStart has run.
        this.lifecycle.start();
    }

    @Override // android.app.Fragment
    public final void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13232283)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13232283);
            return;
        }
        super.onStop();
        this.lifecycle.stop();
    }

    @Override // android.app.Fragment
    public final void onTrimMemory(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 11096371)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 11096371);
        } else {
            super.onTrimMemory(i);
        }
    }

    public final void addListener(LocateCallback locateCallback) {
        if (PatchProxy.isSupport(new Object[]{locateCallback}, this, changeQuickRedirect, 4256278)) {
            PatchProxy.accessDispatch(new Object[]{locateCallback}, this, changeQuickRedirect, 4256278);
        } else {
            this.listeners.add(locateCallback);
        }
    }

    /**
     * Returns the registry itself rather than a copy, so callers add LifecycleListeners directly
     * to it.
     */
    public final LifecycleRegistry getLifecycle() {
        return this.lifecycle;
    }
}
