/*
 * Keeps an ordered list of MSCPage objects, with the bottom page at index 0 and the top at the
 * end, and every read or write of that list runs inside a synchronized method. Stack edits change
 * only that list. Position lookups check the range first, then answer with a page or with the
 * single ContainerController, because one container hosts every page. Module calls and reloads go
 * to whichever page is on top at call time and do nothing when the list is empty.
 */
package com.meituan.msc.modules.page;

import android.app.Activity;

import com.meituan.msc.modules.api.msi.navigation.NavigateParams;
import com.meituan.msc.modules.container.ContainerController;
import com.meituan.msc.modules.container.PageHost;
import com.meituan.msc.modules.container.PageStack;
import com.meituan.msc.modules.manager.EventSource;
import com.meituan.msc.modules.manager.MSCModule;
import com.meituan.msc.modules.page.reload.ReloadInfo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pages of one container, bottom to top: the container's page stack. Every page of it is shown
 * in that one container; its module calls go to the top page.
 */
public class PageManager implements PageStack {
    private final List<MSCPage> pages = new ArrayList<>();
    private final ContainerController container;

    public PageManager(ContainerController container) {
        this.container = container;
    }

    public synchronized void push(MSCPage page) {
        pages.add(page);
    }

    public synchronized MSCPage pop() {
        // Returns null rather than throwing when the stack is empty.
        return pages.isEmpty() ? null : pages.remove(pages.size() - 1);
    }

    /** The top page, or null when there is none. */
    public synchronized MSCPage getTopPage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    /** Renders the top page again. */
    public void reloadTopOfStack(ReloadInfo reloadInfo, long time, NavigateParams params) {
        // Only the top page reloads, and with an empty stack nothing happens.
        MSCPage top = getTopPage();
        if (top != null) {
            top.reload();
        }
    }

    @Override
    public synchronized int getPageCount() {
        return pages.size();
    }

    public synchronized List<MSCPage> getPages() {
        // Returns a copy, so a caller can iterate it without holding the lock while the stack
        // changes.
        return new ArrayList<>(pages);
    }

    // PageStack

    @Override
    public String getStackId() {
        // The stack id is the container's tag field.
        return container.tag;
    }

    @Override
    public void pushPage(MSCPage page) {
        push(page);
    }

    /** Puts the page at the bottom; unless silent, a page that has others above it is hidden. */
    @Override
    public synchronized void insertPage(MSCPage page, boolean silent) {
        // Adding at index 0 shifts every existing page up by one, so a position read before this
        // call now names the page below the one it named.
        pages.add(0, page);
        // With size 1 the inserted page is the only and top page and keeps its state; inserting
        // under two pages gives size 3 and sets STATE_HIDE.
        if (!silent && pages.size() > 1) {
            page.setState(MSCPage.STATE_HIDE);
        }
    }

    @Override
    public synchronized void removePage(MSCPage page) {
        // Removes by equality from any position; a page that is not held leaves the list
        // unchanged.
        pages.remove(page);
    }

    /** Takes the page off when it is the top one. */
    @Override
    public synchronized void popPage(MSCPage page) {
        // Compares identity with the top page only; a page lower in the stack, or null, stays in
        // place, unlike with removePage.
        if (page != null && page == getTopPage()) {
            pages.remove(pages.size() - 1);
        }
    }

    /** Adds the page on top unless the stack holds it already. */
    @Override
    public synchronized void addPage(MSCPage page) {
        // The contains check means adding the same page twice keeps one entry; push and pushPage
        // make no such check.
        if (!pages.contains(page)) {
            pages.add(page);
        }
    }

    @Override
    public synchronized boolean hasPages() {
        return !pages.isEmpty();
    }

    @Override
    public Page getTopPageInfo() {
        return getTopPage();
    }

    /** The container's page container (PageHost.getPageInfo). */
    @Override
    public PageContainer getCurrentPage() {
        // Every position maps to the same container, so this returns that container's page info
        // whenever the stack is non-empty, not a value for each page.
        return hasPages() ? container.getPageInfo() : null;
    }

    @Override
    public PageContainer getPageAt(int position) {
        // Only the range is checked; every valid position gives the same container page info.
        return hasPageAt(position) ? container.getPageInfo() : null;
    }

    @Override
    public synchronized boolean hasPageAt(int position) {
        return position >= 0 && position < pages.size();
    }

    @Override
    public synchronized Page getPageInfoAt(int position) {
        return hasPageAt(position) ? pages.get(position) : null;
    }

    @Override
    public synchronized Page getPageInfoById(int pageId) {
        for (MSCPage page : pages) {
            // Scans from the bottom; the first page with a matching id wins, and null comes back
            // if none matches.
            if (page.pageId == pageId) {
                return page;
            }
        }
        return null;
    }

    @Override
    public PageHost getContainerAt(int position) {
        // Position 0 and position size-1 both give the container, while position size gives null.
        return hasPageAt(position) ? container : null;
    }

    @Override
    public PageHost findContainer(int index) {
        return getContainerAt(index);
    }

    @Override
    public Activity getActivity() {
        return container.getActivity();
    }

    @Override
    public PageHost getTopContainer() {
        return hasPages() ? container : null;
    }

    @Override
    public List<PageHost> getContainers() {
        // Gives a one-element list while pages exist and an empty list otherwise; the caller
        // cannot change either list.
        return hasPages() ? Collections.<PageHost>singletonList(container) : Collections.<PageHost>emptyList();
    }

    // ModuleRuntime: the top page's modules

    @Override
    public void bindModules(MSCModule lifecycleObj, Class... moduleClass) {
        MSCPage top = getTopPage();
        // With no page on the stack, the binding is dropped without notice.
        if (top != null) {
            top.bindModules(lifecycleObj, moduleClass);
        }
    }

    @Override
    public void attachModule(MSCModule lifecycleObj) {
        MSCPage top = getTopPage();
        if (top != null) {
            top.attachModule(lifecycleObj);
        }
    }

    @Override
    public Object getHost() {
        return container;
    }

    @Override
    public Object invokeMethod(String moduleId, String methodName, JSONArray argumentsArray, EventSource eventSource) {
        MSCPage top = getTopPage();
        // Returns null both for an empty stack and when the page returns null, so a caller cannot
        // tell these two cases apart.
        return top == null ? null : top.invokeMethod(moduleId, methodName, argumentsArray, eventSource);
    }
}
