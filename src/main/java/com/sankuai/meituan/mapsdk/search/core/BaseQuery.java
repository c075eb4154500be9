package com.sankuai.meituan.mapsdk.search.core;

/**
 * Fields every search query carries: the calling business and the search platform.
 */
public class BaseQuery {
    public String biz;
    public SearchPlatform searchPlatform;

    public String getBiz() {
        return biz;
    }

    public SearchPlatform getSearchPlatform() {
        return searchPlatform;
    }
}
