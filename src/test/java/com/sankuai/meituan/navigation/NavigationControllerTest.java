/*
 * Drives the fragment navigation controller end to end in a Robolectric activity. Destinations are
 * registered by id and URI through static calls, and a NavViewGroup serves as the fragment
 * container. Navigation is requested through three lookups, of the container, from the activity
 * and for the activity, which the test expects to share one back stack. A registered
 * NavigationTarget records the target of every move, which gives the order of the forward and back
 * steps.
 */
package com.sankuai.meituan.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sankuai.meituan.navigation.common.NavigationInfo;
import com.sankuai.meituan.navigation.listener.NavigationTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigationControllerTest {

    /**
     * Public static fragment classes with default constructors, so the fragment manager can create
     * them from the class alone.
     */
    public static class FirstPage extends Fragment {
    }

    public static class SecondPage extends Fragment {
    }

    @Test
    public void navigatesForwardAndBackNotifyingTargets() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavViewGroup container = new NavViewGroup(activity, null);
        // The container needs an id, because the shown page is looked up later with
        // findFragmentById on that id.
        container.setId(View.generateViewId());
        activity.setContentView(container);
        // Destinations are stored statically, so they remain registered for any later test in the
        // same process.
        NavigationController.addDestination(101, "passport://bind/first", FirstPage.class);
        NavigationController.addDestination(102, "passport://bind/second", SecondPage.class);

        final List<String> shown = new ArrayList<>();
        NavigationController.of(container).register(new NavigationTarget() {
            @Override
            public void onNavigate(NavigationInfo info) {
                shown.add(info.getTarget().toString());
            }
        });
        // These arguments go to the first page and are read again after going back, to show that
        // the restored page still holds them.
        Bundle args = new Bundle();
        args.putString("ticket", "t");
        NavigationController.of(container).navigate(101, args);
        NavigationController.from(activity).navigate(102, null);
        // Fragment transactions are committed asynchronously. Running the pending ones makes the
        // lookups below see the latest page.
        activity.getSupportFragmentManager().executePendingTransactions();

        assertEquals(102, NavigationController.of(container).getCurrent().id);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(container.getId()) instanceof SecondPage);

        assertTrue(NavigationController.forActivity(activity).goBack());
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment first = activity.getSupportFragmentManager().findFragmentById(container.getId());
        assertTrue(first instanceof FirstPage);
        assertEquals("t", first.getArguments().getString("ticket"));
        // Going back also notifies targets, so the three moves give three entries, and the last
        // entry is the first page again.
        assertEquals("[passport://bind/first, passport://bind/second, passport://bind/first]", shown.toString());

        // Back on the first page leaves the activity.
        assertFalse(NavigationController.of(container).navigateUp());
        // isFinishing turns true once finish() has been called on the activity, even though
        // Robolectric has not destroyed it yet.
        assertTrue(activity.isFinishing());
    }
}
