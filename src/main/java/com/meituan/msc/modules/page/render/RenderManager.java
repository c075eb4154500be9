package com.meituan.msc.modules.page.render;

/**
 * Render manager of a page.
 */
public interface RenderManager {
}
