package com.meituan.msc.modules.page.render;

import android.content.Context;

import com.meituan.msc.modules.engine.MSCRuntime;

/**
 * A page renderer that RendererFactory builds; it is bound to its runtime by init.
 */
public interface IRenderer {
    void init(Context context, MSCRuntime runtime);

    RendererType getType();
}
