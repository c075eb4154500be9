/*
 * Looks up pages by id or the current one, and reports a page URL.
 */
package com.meituan.msi.context;

import com.meituan.msi.page.IPage;

public interface PageManager {

    IPage getCurrentPage();

    IPage getPage(int pageId);

    String getPageUrl();
}
