/*
 * Keeps three static registries under the class lock: destination ids to fragment class and URI,
 * container views to controllers, and activities to their most recent controller. navigate looks
 * up the id, instantiates the fragment, replaces the container's content in one transaction,
 * pushes a NavigationInfo and tells every target. back pops the controller's own stack and the
 * fragment manager's stack together, or finishes the activity on the first page. One Application
 * lifecycle callback, registered on first use, drops a destroyed activity's entries from both
 * maps.
 */
package com.sankuai.meituan.navigation;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.View;

import com.sankuai.meituan.navigation.common.NavigationInfo;
import com.sankuai.meituan.navigation.fragment.NavHostFragment;
import com.sankuai.meituan.navigation.listener.NavigationTarget;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows pages (fragments of registered destinations) one at a time in a container view, keeps
 * their back stack and tells registered targets about each page shown. One controller exists per
 * container; from() finds it from the container, its activity, a fragment or a NavHostFragment.
 */
public final class NavigationController {
    /**
     * Shared by all controllers. A second addDestination with the same id replaces the first, and
     * reads happen under the class lock.
     */
    private static final SparseArray<Destination> destinations = new SparseArray<>();
    private static final Map<View, NavigationController> controllers = new WeakHashMap<>();
    /**
     * One controller per activity. A later container in the same activity replaces the earlier one
     * here, so forActivity returns the controller made last.
     */
    private static final Map<Activity, NavigationController> byActivity = new WeakHashMap<>();
    /**
     * Set once, so only one lifecycle callback is ever registered per process. That callback
     * watches every activity of the Application, not only the first one.
     */
    private static boolean destroyWatched;

    private final FragmentActivity activity;
    private final FragmentManager fragmentManager;
    private final View container;
    /**
     * Top is the current page. It runs one entry ahead of the fragment manager's back stack,
     * because navigate never adds the first page there.
     */
    private final Deque<NavigationInfo> backStack = new ArrayDeque<>();
    /**
     * Targets are told in the order they were registered.
     */
    private final List<NavigationTarget> targets = new ArrayList<>();

    static final class Destination {
        final Uri uri;
        final Class<? extends Fragment> fragmentClass;

        Destination(Uri uri, Class<? extends Fragment> fragmentClass) {
            this.uri = uri;
            this.fragmentClass = fragmentClass;
        }
    }

    private NavigationController(FragmentActivity activity, FragmentManager fragmentManager, View container) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.container = container;
    }

    /** Declares a destination: its id, its URI and the fragment that shows it. */
    public static synchronized void addDestination(int id, String uri, Class<? extends Fragment> fragmentClass) {
        destinations.put(id, new Destination(Uri.parse(uri), fragmentClass));
    }

    /** The controller of a container view inside a FragmentActivity (made on first use). */
    public static synchronized NavigationController of(View container) {
        NavigationController controller = controllers.get(container);
        if (controller == null) {
            // The context must itself be the activity. A ContextWrapper around a FragmentActivity
            // fails this check.
            if (!(container.getContext() instanceof FragmentActivity)) {
                throw new IllegalArgumentException("navigation container must be in a FragmentActivity");
            }
            FragmentActivity activity = (FragmentActivity) container.getContext();
            // Uses the activity's fragment manager, so pages are top-level fragments. The
            // NavHostFragment path below uses a child fragment manager instead.
            controller = new NavigationController(activity, activity.getSupportFragmentManager(), container);
            controllers.put(container, controller);
            byActivity.put(activity, controller);
            watchDestroy(activity);
        }
        return controller;
    }

    /** The controller of a container view, activity, fragment or NavHostFragment. */
    public static synchronized NavigationController from(Object host) {
        if (host instanceof View) {
            return of((View) host);
        }
        if (host instanceof NavHostFragment) {
            NavHostFragment hostFragment = (NavHostFragment) host;
            // The host's view is the container, so this path expects the host fragment to have
            // created its view already.
            View view = hostFragment.getView();
            NavigationController controller = controllers.get(view);
            if (controller == null) {
                controller = new NavigationController(hostFragment.getActivity(), hostFragment.getChildFragmentManager(), view);
                controllers.put(view, controller);
                byActivity.put(hostFragment.getActivity(), controller);
                watchDestroy(hostFragment.getActivity());
            }
            return controller;
        }
        if (host instanceof Fragment) {
            // A plain fragment resolves through its activity, so it gets the last controller made
            // there, not necessarily the one whose container holds it.
            return forActivity(((Fragment) host).getActivity());
        }
        if (host instanceof Activity) {
            return forActivity((Activity) host);
        }
        // Any other host, null included, ends here.
        throw new IllegalArgumentException("no navigation for " + host);
    }

    /** The controller last made for a container of this activity. */
    public static synchronized NavigationController forActivity(Activity activity) {
        // Never creates a controller. One of of() or from() with a view or NavHostFragment must
        // have run for this activity first.
        NavigationController controller = byActivity.get(activity);
        if (controller == null) {
            throw new IllegalStateException("no navigation container in " + activity);
        }
        return controller;
    }

    private static void watchDestroy(Activity activity) {
        if (destroyWatched || activity == null) {
            return;
        }
        destroyWatched = true;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle state) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { }
            @Override public void onActivityDestroyed(Activity a) {
                // The callback runs outside the synchronized static methods, so it takes the same
                // class lock before changing the shared maps.
                synchronized (NavigationController.class) {
                    byActivity.remove(a);
                    // Removes every controller of the destroyed activity. Removing through the
                    // iterator avoids ConcurrentModificationException while walking the map.
                    Iterator<NavigationController> it = controllers.values().iterator();
                    while (it.hasNext()) {
                        if (it.next().activity == a) {
                            it.remove();
                        }
                    }
                }
            }
        });
    }

    public void register(NavigationTarget target) {
        // Null targets and targets already present by equals are ignored, so a target is told at
        // most once per page.
        if (target != null && !targets.contains(target)) {
            targets.add(target);
        }
    }

    /** Shows the destination with these arguments on top of the current page. */
    public void navigate(int id, Bundle args) {
        Destination destination;
        synchronized (NavigationController.class) {
            destination = destinations.get(id);
        }
        if (destination == null) {
            throw new IllegalArgumentException("unknown navigation destination " + id);
        }
        Fragment fragment;
        try {
            // Needs a public no-argument constructor. Any failure, a missing constructor included,
            // becomes an IllegalStateException carrying the cause.
            fragment = destination.fragmentClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + destination.fragmentClass, e);
        }
        // The same Bundle object goes to the fragment and to the NavigationInfo.
        fragment.setArguments(args);
        NavigationInfo info = new NavigationInfo(id, destination.uri, args);
        // replace removes whatever fragment the container holds. The new fragment also becomes the
        // primary navigation fragment.
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(container.getId(), fragment)
                .setPrimaryNavigationFragment(fragment);
        // The first page stays off the fragment back stack, so popping can never empty the
        // container. Later entries are named by id; id 7 is named "7".
        if (!backStack.isEmpty()) {
            transaction.addToBackStack(String.valueOf(id));
        }
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but such a transaction
        // can be lost on restore. The commit runs later, yet the page is pushed and targets are
        // told at once.
        transaction.commitAllowingStateLoss();
        backStack.push(info);
        dispatch(info);
    }

    /** The page shown, or null before the first navigate. */
    public NavigationInfo getCurrent() {
        return backStack.peek();
    }

    /** Back to the previous page; on the first page the activity is finished. */
    public boolean back() {
        // With pages [A, B], B is popped from both stacks and targets are told of A. With one
        // page, or none before the first navigate, the activity finishes and false is returned.
        if (backStack.size() > 1) {
            backStack.pop();
            fragmentManager.popBackStack();
            dispatch(backStack.peek());
            return true;
        }
        activity.finish();
        return false;
    }

    /**
     * goBack and navigateUp are plain aliases of back with the same result.
     */
    public boolean goBack() {
        return back();
    }

    public boolean navigateUp() {
        return back();
    }

    private void dispatch(NavigationInfo info) {
        // Iterates a copy, so a target may register others while being told without a
        // ConcurrentModificationException. Targets added this way are told only from the next page
        // on.
        for (NavigationTarget target : new ArrayList<>(targets)) {
            target.onNavigate(info);
        }
    }
}
