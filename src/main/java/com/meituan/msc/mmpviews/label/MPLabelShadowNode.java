/*
 * Holds a label's for prop in the shadow tree and searches shadow trees for the node the label
 * should forward taps to.
 */
package com.meituan.msc.mmpviews.label;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DimensionUtils;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.annotations.ReactProp;

public class MPLabelShadowNode extends MPLayoutShadowNode {
    static {
        PaladinReporter.reportId(7791843651600121316L);
    }

    /**
     * Empty means no named target, and the first labelable descendant is used instead.
     */
    public String forTarget;

    public MPLabelShadowNode() {
        forTarget = "";
    }

    /**
     * Searches depth-first in child order: each child is tested before its own subtree, and the
     * first match ends the search. The start node itself is never tested, only its descendants,
     * and a null or childless parent yields null.
     */
    public static LabelTarget findLabelFor(ShadowNode parent, String targetName) {
        if (parent == null) {
            return null;
        }
        if (parent.getChildCount() == 0) {
            return null;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            ShadowNode child = parent.getChildOrNull(i);
            if (isLabelTarget(child, targetName)) {
                return (LabelTarget) child;
            }
            LabelTarget candidate = findLabelFor(child, targetName);
            if (candidate == null) {
                continue;
            }
            return candidate;
        }
        return null;
    }

    private static boolean isLabelTarget(ShadowNode node, String targetName) {
        if (node instanceof LabelTarget) {
            LabelTarget label = (LabelTarget) node;
            // A null targetName accepts any labelable node; otherwise the node's name must equal
            // it.
            return label.isLabelable() && (targetName == null || TextUtils.equals(label.getTargetName(), targetName));
        }
        return false;
    }

    @ReactProp(name = "for")
    public void setFor(Dynamic value) {
        this.forTarget = DimensionUtils.getString(value);
    }
}
