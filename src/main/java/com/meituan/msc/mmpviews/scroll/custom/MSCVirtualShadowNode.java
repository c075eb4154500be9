/*
 * Base shadow node for the scroll list and grid nodes; it can hide its children from the shadow
 * tree. The constructor reads two flags from the runtime delegate. customList turns the child add,
 * move and update callbacks into no-ops and makes createChildren and getChildIds return empty
 * lists. virtualEnabled, together with customList, also stops child removal from reaching the base
 * class. applyProps passes non-null props to parseStyle and then updateExtraProps, in that order,
 * for subclasses to extend.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.ReactShadowNodeImpl;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.ShadowNodeRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MSCVirtualShadowNode extends MPLayoutShadowNode {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When true, children are neither reported nor tracked through this node.
     */
    public boolean customList;
    /**
     * Page-level virtual list switch, looked up by the runtime's page id.
     */
    public boolean virtualEnabled;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(3701609093189450388L);
    }

    public MSCVirtualShadowNode(ReactContext context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11185137)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11185137);
            return;
        }
        customList = context.getRuntimeDelegate().enableCustomList();
        virtualEnabled = MSCRenderPageConfig.enableVirtualList(context.getRuntimeDelegate().getPageId());
    }

    /**
     * With customList on, the base class never learns of the added child.
     */
    @Override
    public final void onChildAdded(ReactShadowNodeImpl child, int index) {
        Object[] args = {child, new Integer(index)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4989432)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4989432);
            return;
        }
        if (!customList) {
            super.onChildAdded(child, index);
        }
    }

    @Override
    public final List<ShadowNode> createChildren(ShadowNodeRegistry nodeById) {
        Object[] args = {nodeById};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5969202)) {
            return (List) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5969202);
        }
        // With customList on, a new empty list is returned on each call, so a caller adding to it
        // touches no shared state.
        if (!customList) {
            return super.createChildren(nodeById);
        }
        return new ArrayList<>();
    }

    @Override
    public final List<Integer> getChildIds() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8614168)) {
            return (List) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8614168);
        }
        // Same rule as createChildren: the empty list hides the children's ids.
        if (!customList) {
            return super.getChildIds();
        }
        return new ArrayList<>();
    }

    @Override
    public final void onChildRemoved(int index) {
        Object[] args = {new Integer(index)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13387974)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13387974);
            return;
        }
        // Removal is skipped only when both flags are on. With customList alone, removals still
        // reach the base class, unlike adds, moves and updates.
        if (virtualEnabled && customList) {
            return;
        }
        super.onChildRemoved(index);
    }

    @Override
    public final void onChildMoved(int child) {
        Object[] args = {new Integer(child)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4346508)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4346508);
            return;
        }
        if (!customList) {
            super.onChildMoved(child);
        }
    }

    @Override
    public final void onChildUpdated(int child) {
        Object[] args = {new Integer(child)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12182883)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12182883);
            return;
        }
        if (!customList) {
            super.onChildUpdated(child);
        }
    }

    /** Props of the node are applied, then handed to the style and extra-props hooks of subclasses. */
    @Override
    public void applyProps(JSONObject props) throws JSONException {
        super.applyProps(props);
        // With null props only the base class runs, and parseStyle always runs before
        // updateExtraProps.
        if (props != null) {
            parseStyle(props);
            updateExtraProps(props);
        }
    }

    /** Reads style keys that the node keeps for itself (grid backgrounds). */
    public void parseStyle(JSONObject style) throws JSONException {
    }

    /** Adds node state to the props sent with its view (list state). */
    public void updateExtraProps(JSONObject props) throws JSONException {
    }
}
