/*
 * Holds layout and props for a list component and prepares the list state sent along with its
 * view. The constructor reads four page feature flags into allConfigsEnabled and creates a
 * BackgroundState helper. Scroll index changes feed that helper's offset. updateExtraProps,
 * reached from applyProps in MSCVirtualShadowNode, writes the helper's state into the props only
 * when all four flags are on. The padding prop is parsed into a Rect that getPaddedRect returns,
 * merged with the sticky rect when the parent is a MultiStickyMSCStickySectionShadowNode.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.graphics.Rect;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.scroll.sticky.MultiStickyMSCStickySectionShadowNode;
import com.meituan.msc.mmpviews.util.DimensionUtils;
import com.meituan.msc.mmpviews.util.ListStateUtils;
import com.meituan.msc.uimanager.DimensionUtil;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class MSCScrollListShadowNode extends MSCVirtualShadowNode {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set from the enableDispose prop; this class only stores it.
     */
    public boolean enableDispose;
    /**
     * True only when all four list-state feature flags are enabled for the context.
     */
    public boolean allConfigsEnabled;
    /**
     * Null until a padding prop arrives as an array.
     */
    public Rect padding;
    public MSCScrollGridShadowNode.BackgroundState scrollHelper;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-3894106059312510L);
    }

    public MSCScrollListShadowNode(ReactContext context) {
        super(context);
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3788052)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3788052);
            return;
        }
        // The && chain short-circuits, so flags after the first disabled one are not read.
        allConfigsEnabled =
                MSCRenderPageConfig.isFeatureEnabled(context, "enableListStateSync")
                        && MSCRenderPageConfig.isFeatureEnabled(context, "enableCustomListState")
                        && MSCRenderPageConfig.isFeatureEnabled(context, "enableListBackgroundState")
                        && MSCRenderPageConfig.isFeatureEnabled(context, "enableListStateReport");
        scrollHelper = new MSCScrollGridShadowNode.BackgroundState();
        // The context set here is replaced in updateExtraProps with the themed context.
        scrollHelper.setReactContext(context);
    }

    /**
     * Reads up to four dimensions in top, right, bottom, left order, and missing entries stay 0.
     * For [10, 20], top and right become the pixel values of 10 and 20 while bottom and left are
     * 0. An empty array gives an all-zero Rect.
     */
    public static Rect parseRect(Dynamic dynamic) {
        Object[] args = {dynamic};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10844885)) {
            return (Rect) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10844885);
        }
        Rect rect = new Rect();
        ReadableArray readableArray = dynamic.asArray();
        if (readableArray.size() > 0) {
            rect.top = (int) DimensionUtil.toPixel(DimensionUtils.parseDimension(readableArray.getDynamic(0)));
        }
        if (readableArray.size() > 1) {
            rect.right = (int) DimensionUtil.toPixel(DimensionUtils.parseDimension(readableArray.getDynamic(1)));
        }
        if (readableArray.size() > 2) {
            rect.bottom = (int) DimensionUtil.toPixel(DimensionUtils.parseDimension(readableArray.getDynamic(2)));
        }
        if (readableArray.size() > 3) {
            rect.left = (int) DimensionUtil.toPixel(DimensionUtils.parseDimension(readableArray.getDynamic(3)));
        }

        // Any negative side discards the whole value, so [10, -5] yields Rect(0, 0, 0, 0) rather
        // than a partial rect.
        if (rect.top < 0 || rect.left < 0 || rect.right < 0 || rect.bottom < 0) {
            return new Rect(0, 0, 0, 0);
        } else {
            return rect;
        }
    }

    @Override
    public final void onScrollIndexChanged(int offset) {
        Object[] args = {new Integer(offset)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8848805)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8848805);
            return;
        }
        super.onScrollIndexChanged(offset);
        // scrollHelper is assigned only in the constructor body, so it is checked before use.
        if (scrollHelper != null) {
            scrollHelper.setOffset(offset);
        }
    }

    /**
     * Starts from the stored padding, or from an empty Rect when none was set. Without a
     * sticky-section parent, the stored padding object itself is returned rather than a copy, so a
     * caller's changes reach the field.
     */
    public final Rect getPaddedRect() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16041093)) {
            return (Rect) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16041093);
        }
        Rect rect;
        if (padding != null) {
            rect = padding;
        } else {
            rect = new Rect();
        }
        if (getParent() instanceof MultiStickyMSCStickySectionShadowNode) {
            MultiStickyMSCStickySectionShadowNode node = (MultiStickyMSCStickySectionShadowNode) getParent();
            // The sticky rect is merged using the section's child count and this node's index
            // among its children.
            rect = ListUtils.mergeRect(rect, node.getStickyRect(), node.getChildCount(), node.getChildIndex(this));
        }
        return rect;
    }

    @Override
    public final void updateExtraProps(JSONObject props) throws JSONException {
        Object[] args = {props};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6156420)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6156420);
            return;
        }
        super.updateExtraProps(props);
        // With any of the four flags off, props go out without list state.
        if (!allConfigsEnabled) {
            return;
        }
        // The context is refreshed before each write so the helper uses the node's current themed
        // context.
        scrollHelper.setReactContext(getThemedContext());
        ListStateUtils.writeState(props, scrollHelper);
    }


    @ReactProp(name = "padding")
    public void setPadding(Dynamic dynamic) {
        Object[] args = {dynamic};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 182706)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 182706);
            return;
        }
        // Null or non-array values leave the previous padding in place.
        if (dynamic == null || dynamic.getType() != ReadableType.Array) {
            return;
        }
        padding = parseRect(dynamic);
    }

    public final MSCScrollGridShadowNode.BackgroundState getScrollHelper() {
        return scrollHelper;
    }

    @ReactProp(name = "enableDispose")
    public void setEnableDispose(Dynamic enableDispose) {
        Object[] args = {enableDispose};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3920330)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3920330);
            return;
        }
        this.enableDispose = DimensionUtils.getBoolean(enableDispose);
    }
}
