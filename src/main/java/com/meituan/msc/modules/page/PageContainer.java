/*
 * Declares what a host of pages offers: finding pages by id, by index or as the current one,
 * removing them, setting the title and refresh, reloading, and sending page events, plus the
 * reporting contract inherited from ReportUtils.
 */
package com.meituan.msc.modules.page;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.meituan.msc.modules.api.msi.navigation.NavigationCallback;
import com.meituan.msc.modules.page.reload.ReloadMode;

import java.util.List;

public interface PageContainer extends ReportUtils {

    List<Integer> getPageIds();

    boolean hasPage(int pageId);

    void removePage(int pageId);

    Page getCurrentPage();

    int getPageCount();

    Page getPageAt(int index);

    Page getPage();

    @Deprecated
    LegacyPageController getLegacyPage();

    void setTitle(String title);

    void setRefreshEnabled(boolean enabled);

    void pageNotFoundCallback();

    ViewGroup getPageView();

    int getPageIndex();

    /**
     * The callback is marked non-null, so callers must always pass one.
     */
    void reloadPage(ReloadMode reloadMode, long timestamp, @NonNull NavigationCallback
            callback);

    /**
     * Returns a boxed Boolean, so it can be null, and unboxing it without a check can throw.
     */
    Boolean getPageVisible();

    void notifyPageEvent(String eventName, String jsonParams, long delayMs);

    boolean isFinished();
}
