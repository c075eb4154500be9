/*
 * Registers a page-view listener for page 1 on a ViewLifecycleManager and builds the dispatcher
 * over fresh API and service lifecycle managers and those views. It then sends start and stop for
 * page 1.
 */
package com.meituan.msi;

import static org.junit.Assert.assertEquals;

import com.meituan.msi.api.ApiLifecycleManager;
import com.meituan.msi.api.ServiceLifecycleManager;
import com.meituan.msi.view.ViewLifecycleManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's numbered page start and stop notices reach the views of that page as resume and
 * pause.
 */
public class PageLifecycleDispatcherTest {

    @Test
    public void pageStartResumesItsViewsAndPageStopPausesThem() {
        final List<String> calls = new ArrayList<>();
        ViewLifecycleManager views = new ViewLifecycleManager();
        views.addPageView(1, new ViewLifecycleManager.PageViewListener() {
            @Override
            public void onPause() {
                calls.add("pause");
            }

            @Override
            public void onResume() {
                calls.add("resume");
            }
        });
        PageLifecycleDispatcher dispatcher = new PageLifecycleDispatcher(new ApiLifecycleManager(), new ServiceLifecycleManager(), views);
        dispatcher.onPageStart2(1);
        dispatcher.onPageStop2(1);
        // Comparing the list's string checks both the order and that each callback ran exactly
        // once.
        assertEquals("[resume, pause]", calls.toString());
    }
}
