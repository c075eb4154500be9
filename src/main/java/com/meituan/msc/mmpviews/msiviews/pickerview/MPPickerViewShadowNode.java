/*
 * Lays out the picker as a horizontal, clipped flex row and owns two virtual child nodes, a mask
 * and an indicator. The prop setters only record class and style values and raise maskDirty or
 * indicatorDirty. onBeforeLayout then creates each virtual node on first need, pushes the recorded
 * values into it and clears the flag. Virtual nodes are appended after the columns and registered
 * with the UI manager's shadow node registry, and findChildren keeps them after the regular
 * children. Creating them needs context, from the constructor or from setThemedContext.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DimensionUtils;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.NodeFilter;
import com.meituan.msc.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.List;

public class MPPickerViewShadowNode extends MPLayoutShadowNode {
    /**
     * Created lazily by onBeforeLayout and reused afterwards; stays null until its dirty flag has
     * been handled once.
     */
    public MPPickerVirtualNode maskNode;
    public MPPickerVirtualNode indicatorNode;

    public ReactApplicationContext context;

    /**
     * Set by the prop setters and cleared in onBeforeLayout once the matching virtual node has
     * been updated.
     */
    public boolean maskDirty = false;
    public boolean indicatorDirty = false;

    public String maskClass = "";
    public String maskStyle = "";
    public String indicatorClass = "";
    public String indicatorStyle = "";
    /**
     * Changing only this raises no dirty flag, so a new prefix takes effect the next time a mask
     * or indicator prop changes.
     */
    public String classPrefix = "";

    public MPPickerViewShadowNode(ReactApplicationContext reactContext) {
        super();
        context = reactContext;
        super.setCssInlineStyle("; display: flex; flex-direction: row; overflow: hidden; ");
    }

    @Override
    public void setThemedContext(com.meituan.msc.uimanager.MSCContext mscContext) {
        super.setThemedContext(mscContext);
        // A node made by its manager without a context takes the page's from the themed context.
        if (context == null && mscContext != null) {
            context = mscContext.getReactApplicationContext();
        }
    }

    // virtual mask and indicator nodes are moved behind the regular children
    @Override
    public final List<ShadowNode> findChildren(NodeFilter filter) {
        // The split keeps order inside each group: [mask, col1, col2] becomes [col1, col2, mask].
        List<ShadowNode> ret = new ArrayList<>(super.findChildren(filter));

        List<ShadowNode> normalChildren = new ArrayList<>();
        List<ShadowNode> specialChildren = new ArrayList<>();
        for (ShadowNode node : ret) {
            if (node instanceof MPPickerVirtualNode) {
                specialChildren.add(node);
            } else {
                normalChildren.add(node);
            }
        }

        List<ShadowNode> sortedChildren = new ArrayList<>();
        sortedChildren.addAll(normalChildren);
        sortedChildren.addAll(specialChildren);

        return sortedChildren;
    }

    @Override
    public final void onBeforeLayout() {
        if (!maskDirty && !indicatorDirty) {
            return;
        }

        if (maskDirty) {
            if (maskNode == null) {
                maskNode = createVirtualNode(MPPickerVirtualNode.NodeType.MASK);
            }
            // The prefixed class goes to setStyleName and the raw style to setNativeName. Marking
            // the node updated and layout-dirty makes it re-render and re-measure.
            maskNode.setStyleName(applyClassPrefix(maskClass, classPrefix));
            maskNode.setNativeName(maskStyle);
            maskNode.markUpdated();
            maskNode.markLayoutDirty();
            maskDirty = false;
        }

        if (indicatorDirty) {
            if (indicatorNode == null) {
                indicatorNode = createVirtualNode(MPPickerVirtualNode.NodeType.INDICATOR);
            }
            indicatorNode.setStyleName(applyClassPrefix(indicatorClass, classPrefix));
            indicatorNode.setNativeName(indicatorStyle);
            indicatorNode.markUpdated();
            indicatorNode.markLayoutDirty();
            indicatorDirty = false;
        }
    }

    public final MPPickerVirtualNode createVirtualNode(MPPickerVirtualNode.NodeType type) {
        // getNodeCount() supplies the new node's index, and NodeIndexGenerator supplies a fresh
        // tag.
        MPPickerVirtualNode node = new MPPickerVirtualNode(getNodeCount(), context, type, getThemedContext());
        node.setReactTag(com.meituan.msc.mmpviews.msiviews.NodeIndexGenerator.nextIndex());
        switch (type) {
            case MASK:
            case INDICATOR:
                node.setViewClassName("MSCPickerViewVirtualNode");
                addChildNodeAt(node, getChildCount());
                break;
            // Any other type is only logged; that node is not attached, yet it is still registered
            // and returned.
            default:
                MSCLogger.warn("[MPPickerView]", "invalid virtual node type");
                break;
        }
        // Registration lets the UI manager find the node by its tag; this line needs context to be
        // non-null.
        context.getUIManagerModule().getUIImplementation().getShadowNodeRegistry().addNode(node);
        return node;
    }

    @Override
    public final void setCssInlineStyle(String style) {
        // A null style becomes empty, and the row layout is appended unless it is already at the
        // end, so repeated calls do not stack it.
        String appendStyle = "; display: flex; flex-direction: row; overflow: hidden; ";
        if (style == null) {
            style = "";
        }
        if (!style.endsWith(appendStyle)) {
            style += appendStyle;
            super.setCssInlineStyle(style);
        } else {
            super.setCssInlineStyle(style);
        }
    }

    @ReactProp(name = "maskClass")
    public void setMaskClass(Dynamic value) {
        maskClass = DimensionUtils.getString(value);
        maskDirty = true;
    }

    @ReactProp(name = "maskStyle")
    public void setMaskStyle(Dynamic value) {
        maskStyle = DimensionUtils.getString(value);
        maskDirty = true;
    }

    @ReactProp(name = "indicatorClass")
    public void setIndicatorClass(Dynamic value) {
        indicatorClass = DimensionUtils.getString(value);
        indicatorDirty = true;
    }

    @ReactProp(name = "indicatorStyle")
    public void setIndicatorStyle(Dynamic value) {
        indicatorStyle = DimensionUtils.getString(value);
        indicatorDirty = true;
    }

    @ReactProp(name = "classPrefix")
    public void setCssClassPrefix(Dynamic value) {
        classPrefix = DimensionUtils.getString(value);
    }
}
