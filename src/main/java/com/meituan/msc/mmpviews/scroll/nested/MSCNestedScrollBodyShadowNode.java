/*
 * Shadow node for the nested scroll body that keeps one extra layout value, offsetTop, set from
 * the "offsetTop" prop and parsed as a dimension. Until the prop arrives, the value is -1. Each
 * method first lets PatchProxy take the call when it reports a redirect for that method id.
 */
package com.meituan.msc.mmpviews.scroll.nested;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DimensionUtils;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSCNestedScrollBodyShadowNode extends MPLayoutShadowNode {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(8855465481920251292L);
    }

    public double offsetTop;

    public MSCNestedScrollBodyShadowNode() {
        super();
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1617903)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1617903);
            return;
        }
        // If PatchProxy handles the constructor, this line is skipped and offsetTop keeps Java's
        // default of 0.0, not -1.
        this.offsetTop = -1;
    }

    public final double getOffsetTop() {
        return this.offsetTop;
    }

    /**
     * The prop name must match what the page sends; any other name never reaches this setter.
     */
    @ReactProp(name = "offsetTop")
    public void setOffsetTop(Dynamic offsetTop) {
        Object[] args = {offsetTop};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8556479)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8556479);
            return;
        }
        // DimensionUtils.parseDimension converts the Dynamic value, replacing the earlier value,
        // including the -1 default.
        this.offsetTop = DimensionUtils.parseDimension(offsetTop);
    }
}
