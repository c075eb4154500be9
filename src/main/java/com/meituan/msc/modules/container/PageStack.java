/*
 * Declares an ordered stack of pages that is also a ModuleRuntime. MSCPage instances go in through
 * push, insert, add, pop and remove. Lookups by position, page id or index return nullable pages,
 * page containers or hosts, while getContainers always yields a non-null list of hosts.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meituan.msc.modules.manager.ModuleRuntime;
import com.meituan.msc.modules.page.Page;
import com.meituan.msc.modules.page.PageContainer;
import com.meituan.msc.modules.page.MSCPage;

import java.util.List;

import javax.annotation.Nullable;

public interface PageStack extends ModuleRuntime {
    String getStackId();

    void pushPage(MSCPage page);

    /**
     * The silent flag lets a caller insert a page in a separate mode from a plain push.
     */
    void insertPage(MSCPage page, boolean silent);

    void removePage(MSCPage page);

    void popPage(MSCPage page);

    void addPage(MSCPage page);

    boolean hasPages();

    int getPageCount();

    @Nullable
    Page getTopPageInfo();

    @Nullable
    PageContainer getCurrentPage();

    @Nullable
    PageContainer getPageAt(int position);

    /**
     * Lets callers test a position before calling getPageAt, which may return null.
     */
    boolean hasPageAt(int position);

    @Nullable
    Page getPageInfoAt(int position);

    @Nullable
    Page getPageInfoById(int pageId);

    @Nullable
    PageHost getContainerAt(int position);

    @Nullable
    PageHost findContainer(int index);

    @Nullable
    Activity getActivity();

    @Nullable
    PageHost getTopContainer();

    @NonNull
    List<PageHost> getContainers();
}
