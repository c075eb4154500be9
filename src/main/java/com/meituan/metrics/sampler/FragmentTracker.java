package com.meituan.metrics.sampler;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.List;

/**
 * Finds the page fragment an activity is showing: its last resumed, visible support fragment.
 */
public final class FragmentTracker {
    private static final FragmentTracker INSTANCE = new FragmentTracker();

    public static FragmentTracker getInstance() {
        return INSTANCE;
    }

    public Object getCurrentPage(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        try {
            List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment.isResumed() && fragment.isVisible()) {
                    return fragment;
                }
            }
        } catch (Throwable ignored) {
            // a destroyed activity has no fragment manager state
        }
        return null;
    }
}
