/*
 * Shadow node for a sticky header element that holds its padding, top offset and stick-on-top flag
 * from props. Whether sticky is enabled is read once from the context at construction. That
 * setting decides how padding is stored: in pixels for the sticky rectangle, or as plain numbers
 * that applyProps copies into layout padding. getStickyRect combines the node's own padding with
 * the rectangles of its enclosing section nodes.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.graphics.Rect;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DimensionUtils;
import com.meituan.msc.uimanager.DimensionUtil;
import com.meituan.msc.uimanager.NodeLayout;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class MSCStickyHeaderShadowNode extends MPLayoutShadowNode {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(361101787814231280L);
    }

    // 是否启用吸顶功能
    public boolean stickyEnabled;
    /**
     * Slots 0 to 3 hold left, top, right and bottom.
     */
    public NodeLayout padding;
    /**
     * Pixel value, never negative.
     */
    public int offsetTop;
    /**
     * Set only from the isBindStickOnTop prop; false until then.
     */
    public boolean bindStickOnTop;

    public MSCStickyHeaderShadowNode(ReactContext context) {
        super();
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 13571528)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 13571528);
            return;
        }
        bindStickOnTop = false;
        // Fixed for the node's life; setPadding and applyProps both branch on it.
        stickyEnabled = MultiStickyManager.isEnabledFor(context);
    }

    public final Rect getStickyRect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5121540)) {
            return (Rect) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5121540);
        }
        Rect stickIdentitiesRect;
        // With no padding prop yet, the rectangle starts empty.
        if (padding != null) {
            stickIdentitiesRect = ListUtils.toRect(padding);
        } else {
            stickIdentitiesRect = new Rect();
        }

        if (getParent() instanceof MultiStickyMSCStickySectionShadowNode) {
            // 尝试读取父节点 group 的位置索引
            MultiStickyMSCStickySectionShadowNode wrapperNode = (MultiStickyMSCStickySectionShadowNode) getParent();
            // The parent's getStickyRect in turn merges with its own section parent, so every
            // enclosing section up to the first non-section ancestor contributes. The parent's
            // child count and this node's index are passed along.
            stickIdentitiesRect = ListUtils.mergeRect(stickIdentitiesRect, wrapperNode.getStickyRect(), wrapperNode.getChildCount(), wrapperNode.getChildIndex(this));
        }
        return stickIdentitiesRect;
    }

    @Override
    public final void applyProps(JSONObject props) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{props}, this, changeQuickRedirect, 7183241)) {
            PatchProxy.accessDispatch(new Object[]{props}, this, changeQuickRedirect, 7183241);
            return;
        }
        if (props == null) {
            // 删除props不处理
            return;
        }

        // Set on every non-null props update, whatever the props held.
        props.put("flexDirection", "column");

        // In sticky mode the padding stays out of layout and is used only through getStickyRect.
        if (padding != null && !stickyEnabled) {
            props.put("paddingLeft", padding.get(0));
            props.put("paddingTop", padding.get(1));
            props.put("paddingRight", padding.get(2));
            props.put("paddingBottom", padding.get(3));
        }
    }

    @ReactProp(name = "offsetTop")
    public void setOffsetTop(Dynamic offsetTop) {
        if (PatchProxy.isSupport(new Object[]{offsetTop}, this, changeQuickRedirect, 15726424)) {
            PatchProxy.accessDispatch(new Object[]{offsetTop}, this, changeQuickRedirect, 15726424);
            return;
        }
        final double offset = DimensionUtils.getNumber(offsetTop);
        // Negative input clamps to 0, so -5 gives 0; the pixel value is truncated to an int.
        this.offsetTop = Math.max(0, (int) DimensionUtil.toPixel((float) offset));
    }

    @ReactProp(name = "padding")
    public void setPadding(Dynamic padding) {
        if (PatchProxy.isSupport(new Object[]{padding}, this, changeQuickRedirect, 2769069)) {
            PatchProxy.accessDispatch(new Object[]{padding}, this, changeQuickRedirect, 2769069);
            return;
        }
        // Created on the first padding prop and then reused, so earlier values remain until they
        // are overwritten.
        if (this.padding == null) {
            this.padding = new NodeLayout();
        }

        // A value that is not an array leaves the stored padding unchanged.
        if (padding.getType() == ReadableType.Array) {
            ReadableArray paddingArray = padding.asArray();
            if (stickyEnabled) {
                MultiStickyMSCStickySectionShadowNode.applyPadding(this.padding, paddingArray);
            } else {
                // The prop array is ordered top, right, bottom, left, so [10, 20, 30, 40] stores
                // left 40, top 10, right 20 and bottom 30.
                this.padding.set(0, (float) DimensionUtils.getNumber(paddingArray.getDynamic(3))); // Left
                this.padding.set(1, (float) DimensionUtils.getNumber(paddingArray.getDynamic(0))); // Top
                this.padding.set(2, (float) DimensionUtils.getNumber(paddingArray.getDynamic(1))); // Right
                this.padding.set(3, (float) DimensionUtils.getNumber(paddingArray.getDynamic(2))); // Bottom
            }
        }
    }

    public final int getOffsetTop() {
        return offsetTop;
    }

    @ReactProp(name = "isBindStickOnTop")
    public void setBindStickOnTop(boolean bindStickOnTop) {
        this.bindStickOnTop = bindStickOnTop;
    }
}
