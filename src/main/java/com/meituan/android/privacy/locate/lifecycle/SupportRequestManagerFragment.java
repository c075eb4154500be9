/*
 * Support-library version of the request manager fragment. It forwards onStart, onStop and
 * onDestroy to a LifecycleRegistry and, on attach, links to the fragment that
 * RequestManagerRetriever returns for the activity's support FragmentManager. Unless that fragment
 * is itself, it joins that fragment's childFragments set, and onDetach removes it and clears the
 * link. It keeps no callback list and has no onTrimMemory override, and callers reach the registry
 * through the public lifecycle field. Each method hands off to PatchProxy.accessDispatch and skips
 * its own body when PatchProxy.isSupport returns true.
 */
package com.meituan.android.privacy.locate.lifecycle;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Not declared final, so the class can be subclassed, though its lifecycle overrides are final.
 */
public class SupportRequestManagerFragment extends Fragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-4091924161428480533L);
    }

    /**
     * Holds this fragment itself when it is the activity's root and another instance otherwise. It
     * is null before attach and after detach.
     */
    public SupportRequestManagerFragment parentFragment;
    public LifecycleRegistry lifecycle;
    public HashSet<SupportRequestManagerFragment> childFragments;

    /**
     * Public no-argument constructor used when the framework recreates the fragment. It starts
     * with an empty registry.
     */
    public SupportRequestManagerFragment() {
        this(new LifecycleRegistry());
    }

    public SupportRequestManagerFragment(LifecycleRegistry lifecycle) {
        if (PatchProxy.isSupport(new Object[]{lifecycle}, this, changeQuickRedirect, 3192771)) {
            PatchProxy.accessDispatch(new Object[]{lifecycle}, this, changeQuickRedirect, 3192771);
        } else {
            new CopyOnWriteArrayList<>();
            this.childFragments = new HashSet<>();
            this.lifecycle = lifecycle;
        }
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2914147)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2914147);
        }
    }

    @Override // android.support.v4.app.Fragment
    public final void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 13154614)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 13154614);
            return;
        }
        super.onAttach(activity);
        try {
            // Runs after super.onAttach. An IllegalStateException on this path is swallowed, so
            // the fragment stays out of every childFragments set.
            this.parentFragment = RequestManagerRetriever.getInstance().getSupportRequestManagerFragment(getActivity().getSupportFragmentManager());
            if (this.parentFragment != this) {
                // register this fragment as a child of the activity's root fragment
                if (PatchProxy.isSupport(new Object[]{this}, this.parentFragment, changeQuickRedirect, 3090731)) {
                    PatchProxy.accessDispatch(new Object[]{this}, this.parentFragment, changeQuickRedirect, 3090731);
                } else {
                    this.parentFragment.childFragments.add(this);
                }
            }
        } catch (IllegalStateException unused) {
        }
    }

    @Override // android.support.v4.app.Fragment
    public final void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1859061)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1859061);
            return;
        }
        super.onDestroy();
        // Destroying the registry is permanent: listeners added to it later only get onDestroy.
        this.lifecycle.destroy();
    }

    @Override // android.support.v4.app.Fragment
    public final void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15185791)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15185791);
            return;
        }
        super.onDetach();
        SupportRequestManagerFragment supportRequestManagerFragment = this.parentFragment;
        if (supportRequestManagerFragment != null) {
            if (PatchProxy.isSupport(new Object[]{this}, supportRequestManagerFragment, changeQuickRedirect, 10496733)) {
                PatchProxy.accessDispatch(new Object[]{this}, supportRequestManagerFragment, changeQuickRedirect, 10496733);
            } else {
                // Removing from a parent that is this fragment itself finds nothing, because
                // attach skipped adding it.
                supportRequestManagerFragment.childFragments.remove(this);
            }
            this.parentFragment = null;
        }
    }

    @Override // android.support.v4.app.Fragment
    public final void onLowMemory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6452236)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6452236);
        } else {
            super.onLowMemory();
        }
    }

    @Override // android.support.v4.app.Fragment
    public final void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3396151)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3396151);
            return;
        }
        super.onStart();
        // Sets the registry's started flag and calls onStart on a snapshot of its listeners, after
        // the platform callback.
        this.lifecycle.start();
    }

    @Override // android.support.v4.app.Fragment
    public final void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12195504)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12195504);
            return;
        }
        super.onStop();
        // From here on, addListener on the registry replays onStop unless the registry was
        // destroyed.
        this.lifecycle.stop();
    }
}
