/*
 * Shadow node for a native component that the page can give a placeholder, laid out from its own
 * CSS class and inline style. The placeholderClass and placeholderStyle setters only store a
 * string and raise a dirty flag. onBeforeLayout later creates a virtual child node once and copies
 * any pending class or style onto it. letterSpacing is not stored but sent straight to the
 * resolved view through the ApiPortal. The node also serves as a label target.
 */
package com.meituan.msc.mmpviews.msiviews;

import android.text.TextUtils;
import android.view.View;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.mmpviews.label.LabelTarget;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DimensionUtils;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msi.ApiPortal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class MSILayoutShadowNode extends MPLayoutShadowNode implements LabelTarget {
    // Robust hot-patch hook; each method defers to an installed patch first.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pending placeholder inline style; it is read and its flag cleared only in onBeforeLayout.
     */
    public String placeholderStyle;
    public boolean styleDirty;
    public String placeholderClass;
    public boolean classDirty;
    public ReactApplicationContext reactContext;
    /**
     * Null until the first onBeforeLayout that finds a dirty flag; after that the same child is
     * reused for every later class or style change.
     */
    public MSIVirtualShadowNode placeholderNode;
    public String componentName;

    static {
        PaladinReporter.reportId(894465495545970421L);
    }

    public MSILayoutShadowNode(ReactApplicationContext context, String componentName) {
        Object[] args = {context, componentName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14551482)) {
            PatchProxy.accessDispatch(args, this, redirect, 14551482);
            return;
        }
        // Both flags start false, so no placeholder child is built until one of the placeholder
        // setters has run.
        this.styleDirty = false;
        this.classDirty = false;
        this.reactContext = context;
        this.componentName = componentName;
    }

    @Override
    public void setThemedContext(MSCContext mscContext) {
        super.setThemedContext(mscContext);
        // A node made by its manager without a context takes the page's from the themed context.
        if (this.reactContext == null && mscContext != null) {
            this.reactContext = mscContext.getReactApplicationContext();
        }
    }

    @ReactProp(name = "placeholderClass")
    public void setPlaceHolderClass(Dynamic dynamic) {
        Object[] args = {dynamic};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15055605)) {
            PatchProxy.accessDispatch(args, this, redirect, 15055605);
            return;
        }
        // When placeholders are disabled the value is dropped and the flag stays false, so
        // onBeforeLayout never builds a child for it.
        if (!MSCRenderRealtimeConfig.isPlaceholderEnabled()) {
            return;
        }
        // The class is not applied here; onBeforeLayout copies it to the placeholder child before
        // the next layout.
        this.placeholderClass = DimensionUtils.getString(dynamic);
        this.classDirty = true;
    }

    @ReactProp(name = "placeholderStyle")
    public void setPlaceHolderStyle(Dynamic dynamic) {
        Object[] args = {dynamic};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4872056)) {
            PatchProxy.accessDispatch(args, this, redirect, 4872056);
            return;
        }
        if (!MSCRenderRealtimeConfig.isPlaceholderEnabled()) {
            return;
        }
        this.placeholderStyle = DimensionUtils.getString(dynamic);
        this.styleDirty = true;
    }

    /**
     * Adds no updates of its own; being final, it keeps subclasses from changing how extra updates
     * are collected.
     */
    @Override
    public final void onCollectExtraUpdates(UIViewOperationQueue uiViewOperationQueue) {
        Object[] args = {uiViewOperationQueue};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4303220)) {
            PatchProxy.accessDispatch(args, this, redirect, 4303220);
        } else {
            super.onCollectExtraUpdates(uiViewOperationQueue);
        }
    }

    @ReactProp(name = "letterSpacing")
    public void setLetterSpacing(Dynamic dynamic) {
        Object[] args = {dynamic};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7530698)) {
            PatchProxy.accessDispatch(args, this, redirect, 7530698);
            return;
        }
        if (!MSCRenderRealtimeConfig.isLetterSpacingEnabled()) {
            return;
        }
        // The tag passed to resolveView and updateView comes from getNodeCount(). Page id and tag
        // are sent as strings, and the spacing value is parsed as a dimension.
        try {
            MSCContext context = getThemedContext();
            ApiPortal apiPortal = context.getRuntimeDelegate().getApiPortal();
            int pageId = context.getRuntimeDelegate().getPageId();
            int tag = getNodeCount();
            View view = context.getUIManagerModule().getUIImplementation().resolveView(tag);
            JSONObject props = new JSONObject();
            props.put("letterSpacing", DimensionUtils.parseDimension(dynamic));
            apiPortal.updateView(view, String.valueOf(tag), String.valueOf(pageId), props);
        } catch (Exception e) {
            if (getThemedContext() != null) {
                getThemedContext().handleException(e);
            }
            MSCLogger.error("MSILayoutShadowNode", "setLetterSpacing error", e);
        }
    }

    @Override
    public final void onBeforeLayout() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15692491)) {
            PatchProxy.accessDispatch(args, this, redirect, 15692491);
            return;
        }
        if (!MSCRenderRealtimeConfig.isPlaceholderEnabled()) {
            return;
        }
        // Lazily create the virtual child node that carries the placeholder's class and style.
        if (this.placeholderNode == null && (this.classDirty || this.styleDirty)) {
            ReactApplicationContext context = this.reactContext;
            Object[] registerArgs = {context};
            ChangeQuickRedirect registerRedirect = changeQuickRedirect;
            // This registration step has its own patch hook, separate from the one for the whole
            // method.
            if (PatchProxy.isSupport(registerArgs, this, registerRedirect, 2989703)) {
                PatchProxy.accessDispatch(registerArgs, this, registerRedirect, 2989703);
            } else {
                CSSParserNative.register(new PageStyleProvider(context));
            }
            MSIVirtualShadowNode node = new MSIVirtualShadowNode(getNodeCount(), this.reactContext);
            this.placeholderNode = node;
            node.setViewClassName("MSIVirtualView");
            // The child gets a fresh tag from NodeIndexGenerator and the "mt-placeholder" slot. It
            // is added to the shadow node registry so lookups by tag can find it, and inserted as
            // child 0, ahead of the real children.
            int generateViewId = NodeIndexGenerator.nextIndex();
            this.placeholderNode.setReactTag(generateViewId);
            this.placeholderNode.setSlotName("mt-placeholder");
            this.reactContext.getUIManagerModule().getUIImplementation().getShadowNodeRegistry().addNode(this.placeholderNode);
            addChildNodeAt(this.placeholderNode, 0);
        }
        // Each flag is cleared before its value is applied. A null value becomes "", which clears
        // what the child had. If only the style was set, the child is created and
        // setCssInlineStyle runs, but setStyleName does not.
        if (this.classDirty) {
            this.classDirty = false;
            MSIVirtualShadowNode classNode = this.placeholderNode;
            String className = this.placeholderClass;
            if (className == null) {
                className = "";
            }
            classNode.setStyleName(className);
            // Marking the child both updated and layout-dirty makes the next layout pass measure
            // it again with the new class.
            this.placeholderNode.markUpdated();
            this.placeholderNode.markLayoutDirty();
        }
        if (this.styleDirty) {
            this.styleDirty = false;
            MSIVirtualShadowNode styleNode = this.placeholderNode;
            String style = this.placeholderStyle;
            if (style == null) {
                style = "";
            }
            styleNode.setCssInlineStyle(style);
            this.placeholderNode.markUpdated();
            this.placeholderNode.markLayoutDirty();
        }
    }

    @Override
    public final boolean isLabelable() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // TextUtils.equals returns false for a null componentName, so only nodes created for
        // "MSCInput" accept a label.
        return PatchProxy.isSupport(args, this, redirect, 9366436) ? ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 9366436)).booleanValue() : TextUtils.equals("MSCInput", this.componentName);
    }

    @Override
    public final String getTargetName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Labels find this target by its element id.
        return PatchProxy.isSupport(args, this, redirect, 15848622) ? (String) PatchProxy.accessDispatch(args, this, redirect, 15848622) : getElementId();
    }
}
