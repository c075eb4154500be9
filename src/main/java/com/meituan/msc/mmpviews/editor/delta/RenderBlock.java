package com.meituan.msc.mmpviews.editor.delta;

import java.util.HashMap;
import java.util.Map;

/**
 * One line of the editor as rendered: its text ops (delta) and the line's block attributes.
 * parsedAttributes starts as a copy of attributes and takes the values worked out while rendering.
 */
public final class RenderBlock {
    public enum RenderBlockType {
        BLOCK_COMMON,
        BLOCK_EMBED
    }

    public final RenderBlockType type;
    public final Map<String, Object> attributes;
    public final Map<String, Object> parsedAttributes;
    public final Delta delta;

    public RenderBlock(RenderBlockType type, Map<String, Object> attributes, Delta delta) {
        this.type = type;
        this.attributes = attributes == null ? new HashMap<String, Object>() : attributes;
        this.parsedAttributes = new HashMap<>(this.attributes);
        this.delta = delta;
    }
}
