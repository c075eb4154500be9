/*
 * Shadow node for a section that groups sticky headers; it stores the section's padding in pixels
 * and a pushPinnedHeader flag from props. Nested sections form a chain through getParent, and both
 * getStickyRect and hasPinnedAncestor walk up it until the first parent that is not a section.
 * MSCStickyHeaderShadowNode also calls the static padding helpers when sticky is enabled, so both
 * nodes use the same prop order and slot layout.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.graphics.Rect;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.scroll.custom.MSCVirtualShadowNode;
import com.meituan.msc.mmpviews.util.DimensionUtils;
import com.meituan.msc.uimanager.DimensionUtil;
import com.meituan.msc.uimanager.NodeLayout;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MultiStickyMSCStickySectionShadowNode extends MSCVirtualShadowNode {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first padding prop; slots 0 to 3 hold left, top, right and bottom in pixels.
     */
    public NodeLayout padding;
    /**
     * Starts false and becomes true only for a boolean true prop.
     */
    public boolean pushPinnedHeader;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-5462529803596844411L);
    }

    public MultiStickyMSCStickySectionShadowNode(ReactContext context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15226097)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15226097);
            return;
        }
        pushPinnedHeader = false;
    }

    public static int readPaddingValue(ReadableArray paddingArray, int index) {
        if (PatchProxy.isSupport(new Object[]{paddingArray, index}, null, changeQuickRedirect, 13920515)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{paddingArray, index}, null, changeQuickRedirect, 13920515);
        }
        // Reads one entry of the prop array as a number, converts it to padding pixels and
        // truncates the result to an int.
        return (int) DimensionUtil.toPaddingPixel((float) DimensionUtils.getNumber(paddingArray.getDynamic(index)));
    }

    public static void applyPadding(NodeLayout layout, ReadableArray padding) {
        if (PatchProxy.isSupport(new Object[]{layout, padding}, null, changeQuickRedirect, 16124869)) {
            PatchProxy.accessDispatch(new Object[]{layout, padding}, null, changeQuickRedirect, 16124869);
            return;
        }
        // The prop order is top, right, bottom, left, so [10, 20, 30, 40] gives top 10, right 20,
        // bottom 30 and left 40 before pixel conversion.
        layout.set(1, readPaddingValue(padding, 0));
        layout.set(2, readPaddingValue(padding, 1));
        layout.set(3, readPaddingValue(padding, 2));
        layout.set(0, readPaddingValue(padding, 3));
    }

    public final Rect getStickyRect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 540411)) {
            return (Rect) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 540411);
        }
        Rect stickIdentitiesRect;
        if (padding != null) {
            // Without padding, the rectangle starts empty.
            stickIdentitiesRect = ListUtils.toRect(padding);
        } else {
            stickIdentitiesRect = new Rect();
        }

        if (getParent() instanceof MultiStickyMSCStickySectionShadowNode) {
            // 尝试读取父节点group
            MultiStickyMSCStickySectionShadowNode wrapperNode = (MultiStickyMSCStickySectionShadowNode) getParent();
            // Recurses: the parent first merges with its own section parent, so outer sections are
            // folded in before this node's rectangle.
            stickIdentitiesRect = ListUtils.mergeRect(stickIdentitiesRect, wrapperNode.getStickyRect(), wrapperNode.getChildCount(), wrapperNode.getChildIndex(this));
        }
        return stickIdentitiesRect;
    }

    public final boolean hasPinnedAncestor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5172933)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5172933);
        }
        // True when any section in the unbroken chain of section parents has pushPinnedHeader set;
        // this node's own flag is not checked. For example, a false parent under a true
        // grandparent gives true.
        return getParent() instanceof MultiStickyMSCStickySectionShadowNode
                && (((MultiStickyMSCStickySectionShadowNode) getParent()).pushPinnedHeader
                || ((MultiStickyMSCStickySectionShadowNode) getParent()).hasPinnedAncestor());
    }

    @ReactProp(name = "padding")
    public void setPadding(Dynamic padding) {
        if (PatchProxy.isSupport(new Object[]{padding}, this, changeQuickRedirect, 1923146)) {
            PatchProxy.accessDispatch(new Object[]{padding}, this, changeQuickRedirect, 1923146);
            return;
        }
        // Created once and reused, so later props overwrite its slots in place.
        if (this.padding == null) {
            this.padding = new NodeLayout();
        }

        // A value that is not an array leaves the stored padding unchanged.
        if (padding.getType() == ReadableType.Array) {
            ReadableArray paddingArray = padding.asArray();
            applyPadding(this.padding, paddingArray);
        }
    }

    @ReactProp(name = "pushPinnedHeader")
    public void setPushPinnedHeader(Dynamic pushPinnedHeader) {
        if (PatchProxy.isSupport(new Object[]{pushPinnedHeader}, this, changeQuickRedirect, 10269617)) {
            PatchProxy.accessDispatch(new Object[]{pushPinnedHeader}, this, changeQuickRedirect, 10269617);
            return;
        }
        // 仅当传入布尔值 true 时为 true
        this.pushPinnedHeader = pushPinnedHeader != null
                && pushPinnedHeader.getType() == ReadableType.Boolean
                && pushPinnedHeader.asBoolean();
    }

    public final boolean getPushPinnedHeader() {
        return this.pushPinnedHeader;
    }
}
