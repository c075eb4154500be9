/*
 * Gives location requests an activity's lifecycle by keeping one headless fragment per fragment
 * manager under TAG. get picks the support manager for support activities and the platform manager
 * otherwise. Each lookup method returns the fragment already added under TAG, or adds a new one.
 */
package com.meituan.android.privacy.locate.lifecycle;

import android.app.Activity;
import android.app.FragmentManager;

/**
 * Finds or adds the headless fragment that carries an activity's lifecycle to location requests.
 */
public final class RequestManagerRetriever {
    public static final String TAG = "com.meituan.android.privacy.locate.lifecycle";
    private static final RequestManagerRetriever INSTANCE = new RequestManagerRetriever();

    public static RequestManagerRetriever getInstance() {
        return INSTANCE;
    }

    /** The lifecycle of the activity's pages. */
    public LifecycleProvider get(Activity activity) {
        // Checked first because a support activity is also an Activity, and its lifecycle fragment
        // lives in the support manager.
        if (activity instanceof android.support.v4.app.FragmentActivity) {
            return getSupportRequestManagerFragment(((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager()).lifecycle;
        }
        return getRequestManagerFragment(activity.getFragmentManager()).getLifecycle();
    }

    public RequestManagerFragment getRequestManagerFragment(FragmentManager manager) {
        RequestManagerFragment fragment = (RequestManagerFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestManagerFragment();
            // commitAllowingStateLoss lets the add go through after the activity has saved its
            // state, where commit would throw.
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    public SupportRequestManagerFragment getSupportRequestManagerFragment(android.support.v4.app.FragmentManager manager) {
        SupportRequestManagerFragment fragment = (SupportRequestManagerFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new SupportRequestManagerFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        return fragment;
    }
}
