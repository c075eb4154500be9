package com.meituan.msc.modules.page.render;

/**
 * Parses a page's CSS ahead of its render.
 */
public interface ICssPreParseManager {
    boolean isEnabled();

    void preParseCss(String pagePath);

    /** Pre-parses the CSS of the page that will be at the given index of the page stack. */
    void preParseCss(String pagePath, int pageIndex);
}
