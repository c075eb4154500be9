package com.meituan.msc.mmpviews.scroll.custom.prerender;

/**
 * Declares no methods, so implementing it requires nothing.
 */
public interface PrerenderListener
{
}
