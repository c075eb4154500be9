/*
 * Implements a shadow node that keeps its own child list and parent link, plus a separate list of
 * native children with a nativeParent link. It also holds tag and root tag, names, text and style
 * data, and the last layout result (position relative to the parent, plus width and height). Props
 * arrive through applyProps or updateProperties, which hand them to PropSetters, run
 * onAfterUpdateProps, then mark the node updated. Tree changes and layout writes raise
 * hasNewLayout, and markDirty carries the flag up to every ancestor. A consumer polls hasUpdates
 * and then calls markUpdateSeen to clear both flags.
 */
package com.meituan.msc.uimanager;

import android.support.annotation.Nullable;

import com.meituan.android.msc.yoga.YogaNode;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.events.EventDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * shadow node 的基本实现：节点树（子节点、父节点、原生子节点下标）、标签与组件名、属性应用、
 * 以及布局结果（位置与尺寸；yoga 在这里是普通的替身，尺寸由测量或属性给出）
 */
public class ReactShadowNodeImpl implements ShadowNode<ReactShadowNodeImpl> {
    /**
     * Null until setReactTag is called; getTag then returns null and getNodeCount returns 0.
     */
    private Integer tag;
    /**
     * A node is the root only when this equals its own tag; null means no root has been assigned.
     */
    private Integer rootTag;
    private String viewClassName;
    private String nativeName;
    private String styleName;
    private String slotName;
    private String idName;
    private String text;
    private String textAlign;
    private MSCContext themedContext;
    private ReactShadowNodeImpl parent;
    /**
     * Kept apart from parent: only addNativeChildAt and removeNativeChildAt set or clear it.
     */
    private ReactShadowNodeImpl nativeParent;
    private final List<ReactShadowNodeImpl> children = new ArrayList<>();
    private final List<ReactShadowNodeImpl> nativeChildren = new ArrayList<>();
    /**
     * Read only while children is empty; once real children exist, their tags are reported
     * instead.
     */
    private List<Integer> childTags = new ArrayList<>();
    private YogaNode yogaNode;
    private EventDispatcher eventDispatcher;
    private ListEventData customEvents;
    private int nodeIndex;
    private int zIndex;
    /**
     * Both flags start true, so a new node reports updates until markUpdateSeen is first called.
     */
    private boolean nodeUpdated = true;
    private boolean hasNewLayout = true;
    private boolean shouldNotifyOnLayout;
    private boolean measureEnabled;
    private boolean displayed = true;
    private final long timestamp = System.currentTimeMillis();
    private float layoutX;
    private float layoutY;
    /**
     * NaN means no size yet: hitTest misses, and an AT_MOST spec takes the spec size alone.
     */
    private float layoutWidth = Float.NaN;
    private float layoutHeight = Float.NaN;
    /**
     * Nine slots indexed by spacing type, all NaN (unset) until set; paddingIsPercent tells
     * whether the same slot holds a percentage.
     */
    protected final float[] padding = new float[9];
    protected final boolean[] paddingIsPercent = new boolean[9];
    protected final float[] border = new float[9];
    protected final String[] borderColors = new String[5];

    public ReactShadowNodeImpl() {
        for (int i = 0; i < padding.length; i++) {
            padding[i] = Float.NaN;
            border[i] = Float.NaN;
        }
        // isVirtual is called here, before any subclass fields are initialised, so an override
        // must not depend on them. A node whose isVirtual returns true gets no yoga node.
        if (!isVirtual()) {
            yogaNode = new YogaNode();
        }
    }

    public void setReactTag(int reactTag) {
        this.tag = reactTag;
    }

    public void setRootTag(int rootTag) {
        this.rootTag = rootTag;
    }

    public int getRootTag() {
        // Returns 0 when no root tag has been set.
        return rootTag == null ? 0 : rootTag;
    }

    public void setViewClassName(String viewClassName) {
        this.viewClassName = viewClassName;
    }

    @Override
    public Integer getTag() {
        return tag;
    }

    @Override
    public Integer getParentTag() {
        return parent == null ? null : parent.getTag();
    }

    @Override
    public String getViewName() {
        return viewClassName;
    }

    @Override
    public String getViewType() {
        return viewClassName;
    }

    @Override
    public String getDebugName() {
        return viewClassName + "#" + tag;
    }

    @Override
    public void setNativeName(String nativeName) {
        this.nativeName = nativeName;
    }

    @Override
    public String getNativeName() {
        // Falls back to the view class name when no native name was given.
        return nativeName != null ? nativeName : viewClassName;
    }

    @Override
    public NativeKind getNativeKind() {
        if (isVirtual()) {
            return NativeKind.NONE;
        }
        return NativeKind.PARENT;
    }

    @Override
    public boolean isVirtual() {
        return false;
    }

    @Override
    public boolean isRoot() {
        return rootTag != null && rootTag.equals(tag);
    }

    // ---- 属性

    @Override
    public void applyProps(JSONObject props) throws JSONException {
        if (props == null) {
            return;
        }
        // Setter failures are logged inside PropSetters, not thrown, so onAfterUpdateProps and
        // markUpdated still run after a partly applied map.
        PropSetters.applyToNode(this, new MSCReadableMap(props));
        onAfterUpdateProps();
        markUpdated();
    }

    /** 按 @ReactProp 注解把属性设到节点上 */
    public void updateProperties(ListEventData props) {
        // A null map still runs the hook and marks the node updated.
        if (props != null) {
            PropSetters.applyToNode(this, props.props);
        }
        onAfterUpdateProps();
        markUpdated();
    }

    @Override
    public void onAfterUpdateProps() {
    }

    @Override
    public void setStyleName(String value) {
        this.styleName = value;
    }

    @Override
    public String getStyleName() {
        return styleName;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    @Override
    public String getSlotName() {
        return slotName;
    }

    /** 节点的 id 属性（WXS 的 "#id" 选择器按它查找节点） */
    @ReactProp(name = "id")
    public void setIdName(String idName) {
        this.idName = idName;
    }

    public String getIdName() {
        return idName;
    }

    @Override
    public void setText(String text) {
        this.text = text;
        // Text changes only mark layout dirty; nodeUpdated is not raised.
        markDirty();
    }

    @Override
    public String getTextContent() {
        // The node's own text wins. Otherwise the children's text is joined in order, skipping
        // nulls: children "a", null, "b" give "ab". The result is an empty string, not null, when
        // no text exists.
        if (text != null) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        for (ReactShadowNodeImpl child : children) {
            String childText = child.getTextContent();
            if (childText != null) {
                sb.append(childText);
            }
        }
        return sb.toString();
    }

    @Override
    public void setTextAlignment(String value) {
        this.textAlign = value;
    }

    @Override
    public String getTextAlign() {
        return textAlign;
    }

    @Override
    public void setThemedContext(MSCContext mscContext) {
        this.themedContext = mscContext;
    }

    @Override
    public MSCContext getThemedContext() {
        return themedContext;
    }

    @Override
    public void setCustomEvents(ListEventData events) {
        this.customEvents = events;
    }

    public ListEventData getCustomEvents() {
        return customEvents;
    }

    @Override
    public void setZIndexValue(int zIndex) {
        this.zIndex = zIndex;
    }

    @Override
    public int getZIndex() {
        return zIndex;
    }

    @Override
    public void setMeasureEnabled(boolean value) {
        this.measureEnabled = value;
    }

    public boolean isMeasureEnabled() {
        return measureEnabled;
    }

    @Override
    public void setEventDispatcher(EventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    @Override
    public void setShouldNotifyOnLayout(boolean shouldNotifyOnLayout) {
        this.shouldNotifyOnLayout = shouldNotifyOnLayout;
    }

    public boolean shouldNotifyOnLayout() {
        return shouldNotifyOnLayout;
    }

    @Override
    public void setBorderColors(int index, String borderColor, String topColor, String rightColor, String bottomColor) {
        // Writes slots 0–3 only; slot 4 is not touched by this method.
        borderColors[0] = borderColor;
        borderColors[1] = topColor;
        borderColors[2] = rightColor;
        borderColors[3] = bottomColor;
        markUpdated();
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean isInCustomScrollView() {
        // Starts from the parent, so a list or grid node is not counted as inside itself.
        for (ReactShadowNodeImpl p = parent; p != null; p = p.parent) {
            if ("MSCListView".equals(p.viewClassName) || "MSCGridView".equals(p.viewClassName)) {
                return true;
            }
        }
        return false;
    }

    // ---- 子节点

    @Override
    public void addChildAt(ReactShadowNodeImpl child, int index) {
        // Precondition: the child must be detached. The index follows List.add, so 0..size is
        // accepted and anything else throws IndexOutOfBoundsException.
        if (child.parent != null) {
            throw new IllegalViewOperationException("Tried to add child that already has a parent! Remove it from its parent first.");
        }
        children.add(index, child);
        child.parent = this;
        markDirty();
    }

    @Override
    public ReactShadowNodeImpl removeChildAt(int index) {
        ReactShadowNodeImpl removed = children.remove(index);
        removed.parent = null;
        markDirty();
        return removed;
    }

    @Override
    public void replaceChildAt(@Nullable ReactShadowNodeImpl result, int index) {
        ReactShadowNodeImpl old = children.get(index);
        // The old child is detached even when null removes the slot, which shifts later children
        // down by one.
        old.parent = null;
        if (result == null) {
            children.remove(index);
        } else {
            children.set(index, result);
            result.parent = this;
        }
        markDirty();
    }

    @Override
    public void removeAllChildren() {
        // Parent links are cleared before the list is emptied, so the removed children can be
        // added elsewhere without the check in addChildAt throwing.
        for (ReactShadowNodeImpl child : children) {
            child.parent = null;
        }
        children.clear();
        markDirty();
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public ReactShadowNodeImpl getChildAt(int index) {
        return children.get(index);
    }

    @Override
    public ReactShadowNodeImpl getChild(int i) {
        return getChildAt(i);
    }

    @Override
    public ReactShadowNodeImpl getChildOrNull(int index) {
        // Out-of-range indexes, negative ones included, give null instead of throwing.
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    @Nullable
    @Override
    public ReactShadowNodeImpl getLastChild() {
        return children.isEmpty() ? null : children.get(children.size() - 1);
    }

    @Override
    public int getChildIndex(ReactShadowNodeImpl child) {
        return children.indexOf(child);
    }

    @Override
    public void addNativeChildAt(ReactShadowNodeImpl child, int index) {
        // No detach check and no dirty mark here: the native tree is maintained separately from
        // the layout flags.
        nativeChildren.add(index, child);
        child.nativeParent = this;
    }

    public ReactShadowNodeImpl removeNativeChildAt(int index) {
        ReactShadowNodeImpl removed = nativeChildren.remove(index);
        removed.nativeParent = null;
        return removed;
    }

    public ReactShadowNodeImpl getNativeParent() {
        return nativeParent;
    }

    @Override
    public int getNativeChildIndex(ReactShadowNodeImpl child) {
        return nativeChildren.indexOf(child);
    }

    @Override
    public List<Integer> getChildTags() {
        // Builds a fresh list from live children, so callers may change it freely; the stored
        // childTags list is returned as is.
        if (!children.isEmpty()) {
            List<Integer> tags = new ArrayList<>(children.size());
            for (ReactShadowNodeImpl child : children) {
                tags.add(child.getTag());
            }
            return tags;
        }
        return childTags;
    }

    @Override
    public void setChildTags(List<Integer> childTags) {
        // The list is kept as given, not copied, so later changes by the caller show through; null
        // becomes an empty list.
        this.childTags = childTags == null ? new ArrayList<Integer>() : childTags;
    }

    @Override
    public List<Integer> getRootTags() {
        List<Integer> tags = new ArrayList<>();
        tags.add(getRootTag());
        return tags;
    }

    @Nullable
    @Override
    public ReactShadowNodeImpl getParent() {
        return parent;
    }

    @Override
    public void setParentNode(@Nullable ReactShadowNodeImpl node) {
        this.parent = node;
    }

    @Override
    public int getIndex() {
        // -1 when detached. indexOf relies on equals, which this class does not override, so the
        // lookup matches by identity.
        return parent == null ? -1 : parent.getChildIndex(this);
    }

    @Override
    public ShadowNode getNextSibling() {
        return getNextNode();
    }

    @Nullable
    @Override
    public ReactShadowNodeImpl getNextNode() {
        if (parent == null) {
            return null;
        }
        // For the last child the index equals the size, so getChildOrNull returns null.
        return parent.getChildOrNull(parent.getChildIndex(this) + 1);
    }

    /** The node's react tag as an int (0 before it is set). */
    @Override
    public int getNodeCount() {
        return tag == null ? 0 : tag;
    }

    /**
     * Counts the argument node, not this one: the node itself plus every descendant, so a node
     * with two leaf children gives 3.
     */
    @Override
    public int getSubtreeSize(ReactShadowNodeImpl node) {
        int size = 1;
        for (int i = 0; i < node.getChildCount(); i++) {
            size += getSubtreeSize(node.getChildAt(i));
        }
        return size;
    }

    @Override
    public void setNodeIndex(int nodeIndex) {
        this.nodeIndex = nodeIndex;
    }

    @Override
    public int getNodeIndex() {
        return nodeIndex;
    }

    @Override
    public int getDepth() {
        // 0 for a node with no parent; one more for each ancestor up the parent chain.
        int depth = 0;
        for (ReactShadowNodeImpl p = parent; p != null; p = p.parent) {
            depth++;
        }
        return depth;
    }

    @Override
    public boolean isAncestorOf(ReactShadowNodeImpl node) {
        // Starts from the node's parent, so a node is not its own ancestor; a null node gives
        // false.
        for (ReactShadowNodeImpl p = node == null ? null : node.parent; p != null; p = p.parent) {
            if (p == this) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<ShadowNode> findChildren(NodeFilter filter) {
        List<ShadowNode> result = new ArrayList<>();
        for (ReactShadowNodeImpl child : children) {
            if (filter.accept(child)) {
                result.add(child);
            }
        }
        return result;
    }

    @Override
    public List<ShadowNode> findAllChildren(NodeFilter filter) {
        List<ShadowNode> result = new ArrayList<>();
        for (ReactShadowNodeImpl child : children) {
            if (filter.accept(child)) {
                result.add(child);
            }
            // Depth-first pre-order. A rejected child's descendants are still searched, so matches
            // can come from under non-matching nodes.
            result.addAll(child.findAllChildren(filter));
        }
        return result;
    }

    /** The CSS engine keys a node's computed styles by its tag. */
    @Override
    public long getNativeStyleHandle() {
        return getTag();
    }

    @Override
    public List<ShadowNode> findAllChildren(ShadowNodeRegistry registry) {
        List<ShadowNode> result = new ArrayList<>();
        for (ReactShadowNodeImpl child : children) {
            // Keeps only direct children that the registry holds under their tag as this exact
            // instance.
            if (registry.getNode(child.getTag()) == child) {
                result.add(child);
            }
        }
        return result;
    }

    // ---- 布局

    @Override
    public YogaNode getYogaNode() {
        return yogaNode;
    }

    @Override
    public void markDirty() {
        // Every ancestor up to the root is flagged too, one recursive call per level.
        hasNewLayout = true;
        if (parent != null) {
            parent.markDirty();
        }
    }

    @Override
    public void markUpdated() {
        nodeUpdated = true;
        markDirty();
    }

    public boolean hasUpdates() {
        return nodeUpdated || hasNewLayout;
    }

    /**
     * Clears both flags together; hasUpdates stays false until a prop, tree or layout change
     * raises one again.
     */
    public void markUpdateSeen() {
        nodeUpdated = false;
        hasNewLayout = false;
    }

    @Override
    public boolean hasNewLayout() {
        return hasNewLayout;
    }

    @Override
    public boolean needsLayout() {
        return hasNewLayout;
    }

    @Override
    public boolean isLayoutRequired() {
        // Always false for a virtual node, even when its flag is set.
        return hasNewLayout && !isVirtual();
    }

    @Override
    public boolean isLayoutEnabled() {
        return !isVirtual() && displayed;
    }

    @Override
    public void onBeforeLayout() {
    }

    @Override
    public void clearLayout() {
        // Resets position to 0 and size to NaN, and always flags new layout.
        layoutX = 0;
        layoutY = 0;
        layoutWidth = Float.NaN;
        layoutHeight = Float.NaN;
        hasNewLayout = true;
    }

    /** 写入布局结果（位置相对父节点） */
    public void setLayout(float x, float y, float width, float height) {
        // Width and height use Float.compare, so NaN repeated counts as unchanged. x and y use !=,
        // so a NaN position always counts as a change. An unchanged layout leaves hasNewLayout as
        // it is.
        if (x != layoutX || y != layoutY || Float.compare(width, layoutWidth) != 0 || Float.compare(height, layoutHeight) != 0) {
            layoutX = x;
            layoutY = y;
            layoutWidth = width;
            layoutHeight = height;
            hasNewLayout = true;
        }
    }

    @Override
    public void setMeasuredDimension(int widthInt, int heightInt) {
        // Both are View.MeasureSpec values: UNSPECIFIED keeps the node's own size (open after
        // clearLayout unless its style gives one: taken from the children or the parent at the next
        // layout), AT_MOST bounds it, EXACTLY gives the size.
        setLayout(layoutX, layoutY, specSize(widthInt, layoutWidth), specSize(heightInt, layoutHeight));
    }

    /**
     * Worked cases: AT_MOST 300 with own size 200 gives 200, and with own size NaN gives 300.
     * EXACTLY 300 gives 300 whatever the own size is.
     */
    private static float specSize(int measureSpec, float ownSize) {
        int mode = android.view.View.MeasureSpec.getMode(measureSpec);
        if (mode == android.view.View.MeasureSpec.UNSPECIFIED) {
            return ownSize;
        }
        int size = android.view.View.MeasureSpec.getSize(measureSpec);
        return mode == android.view.View.MeasureSpec.AT_MOST && !Float.isNaN(ownSize) ? Math.min(ownSize, size) : size;
    }

    @Override
    public void setMeasuredSize(float parentHeight, float parentWidth) {
        // Height comes first in the parameters but goes second to setLayout; the position is kept.
        setLayout(layoutX, layoutY, parentWidth, parentHeight);
    }

    @Override
    public float getLayoutX() {
        return layoutX;
    }

    @Override
    public float getLayoutY() {
        return layoutY;
    }

    @Override
    public float getLayoutWidth() {
        return layoutWidth;
    }

    @Override
    public float getLayoutHeight() {
        return layoutHeight;
    }

    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }

    @Override
    public boolean isDisplayed() {
        return displayed;
    }

    @Override
    public boolean isFrozen() {
        return false;
    }

    /** (x, y) 为本节点坐标系中的点；命中自身或子节点时返回 true */
    @Override
    public boolean hitTest(float x, float y, UIViewOperationQueue res, EventDispatcher eventDispatcher) {
        if (Float.isNaN(layoutWidth) || Float.isNaN(layoutHeight)) {
            return false;
        }
        // Edges are inclusive: for width 100, x = 100 hits and x = 100.5 misses.
        return x >= 0 && y >= 0 && x <= layoutWidth && y <= layoutHeight;
    }

    public void setPadding(int spacingType, float value) {
        // spacingType must be 0–8, or ArrayIndexOutOfBoundsException is thrown. Setting a plain
        // value clears the slot's percent mark, and setPaddingPercent sets it.
        padding[spacingType] = value;
        paddingIsPercent[spacingType] = false;
        markDirty();
    }

    public void setPaddingPercent(int spacingType, float percent) {
        padding[spacingType] = percent;
        paddingIsPercent[spacingType] = true;
        markDirty();
    }

    public float getPadding(int spacingType) {
        return padding[spacingType];
    }

    public void setBorder(int spacingType, float borderWidth) {
        border[spacingType] = borderWidth;
        markDirty();
    }

    public float getBorder(int spacingType) {
        return border[spacingType];
    }

    @Override
    public void recycle() {
        // Detaches and drops children and native children and clears custom events; tag, names and
        // layout values are kept.
        removeAllChildren();
        nativeChildren.clear();
        customEvents = null;
    }

    @Override
    public void dispose() {
        recycle();
        // After dispose, getYogaNode returns null.
        yogaNode = null;
    }

    @Override
    public String toString() {
        return "[" + viewClassName + " " + tag + "]";
    }
}
