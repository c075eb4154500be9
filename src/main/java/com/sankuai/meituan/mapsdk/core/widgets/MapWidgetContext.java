package com.sankuai.meituan.mapsdk.core.widgets;

import com.sankuai.meituan.mapsdk.core.render.RenderEngine;

/**
 * What a map widget needs from its map: the render engine that draws its frames.
 */
public class MapWidgetContext {
    public final RenderEngine renderEngine;

    public MapWidgetContext(RenderEngine renderEngine) {
        this.renderEngine = renderEngine;
    }

    public RenderEngine getRenderEngine() {
        return renderEngine;
    }
}
