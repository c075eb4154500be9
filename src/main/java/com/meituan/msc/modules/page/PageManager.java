package com.meituan.msc.modules.page;

import com.meituan.msc.modules.api.msi.navigation.NavigateParams;
import com.meituan.msc.modules.page.reload.ReloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of one container, bottom to top.
 */
public class PageManager {
    private final List<n> pages = new ArrayList<>();

    public synchronized void push(n page) {
        pages.add(page);
    }

    public synchronized n pop() {
        return pages.isEmpty() ? null : pages.remove(pages.size() - 1);
    }

    /** The top page, or null when there is none. */
    public synchronized n l() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    /** Renders the top page again. */
    public void reloadTopOfStack(ReloadInfo reloadInfo, long time, NavigateParams params) {
        n top = l();
        if (top != null) {
            top.reload();
        }
    }

    public synchronized int getPageCount() {
        return pages.size();
    }

    public synchronized List<n> getPages() {
        return new ArrayList<>(pages);
    }
}
