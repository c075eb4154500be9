/*
 * Keeps a picker column laid out as a vertical flex container and forces each row child into a
 * fixed 34px, full-width, non-shrinking slot.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.ReactShadowNodeImpl;

public class MPPickerColumnShadowNode extends MPLayoutShadowNode {
    public MPPickerColumnShadowNode() {
        super.setCssInlineStyle(";display:flex;flex-direction:column;flex:1;");
    }

    @Override
    public final void addChildNodeAt(ReactShadowNodeImpl child, int position) {
        super.addChildNodeAt(child, position);
        if (!(child instanceof MPLayoutShadowNode)) {
            return;
        }
        MPLayoutShadowNode row = (MPLayoutShadowNode) child;
        String style = row.getCssInlineStyle();
        if (style == null) {
            style = "";
        }
        // The suffix check stops the row style from being appended again when a node whose style
        // already ends with it is added again. A change marks the node updated and dirty so that
        // layout reruns.
        if (!style.endsWith(";height:34px;width:100%;flex-shrink:0;")) {
            style += ";height:34px;width:100%;flex-shrink:0;";
            row.setCssInlineStyle(style);
            child.markUpdated();
            child.markDirty();
        }
    }

    @Override
    public final void setCssInlineStyle(String style) {
        // A null style is passed on as is; otherwise the column layout is appended unless it is
        // already at the end.
        if (style != null && !style.endsWith(";display:flex;flex-direction:column;flex:1;")) {
            style += ";display:flex;flex-direction:column;flex:1;";
        }
        super.setCssInlineStyle(style);
    }
}
