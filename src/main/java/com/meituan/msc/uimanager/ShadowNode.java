/*
 * Defines a node in the shadow tree that mirrors native views: each node knows its parent,
 * children, siblings and tag, holds a YogaNode whose computed position and size it reports, and
 * accepts props, styles and text. The type parameter T is the concrete node type, so navigation
 * and child methods return that type instead of the raw interface. Beyond layout, a node carries
 * dirty and update flags, hit testing that takes a UIViewOperationQueue and an EventDispatcher,
 * and dispose and recycle steps.
 */
package com.meituan.msc.uimanager;

import android.support.annotation.Nullable;

import com.meituan.android.msc.yoga.YogaNode;
import com.meituan.msc.uimanager.events.EventDispatcher;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract interface ShadowNode<T extends ShadowNode> {

    int getIndex();

    @Nullable
    T getLastChild();

    float getLayoutX();

    float getLayoutY();

    int getNodeCount();

    @Nullable
    T getParent();

    String getSlotName();

    String getStyleName();

    /**
     * Boxed Integer, so callers comparing tags should use equals rather than ==.
     */
    Integer getTag();

    Integer getParentTag();

    /**
     * Implementations may throw JSONException when a prop value cannot be read, and callers must
     * handle it.
     */
    void applyProps(JSONObject props) throws JSONException;

    void clearLayout();

    /** 节点在 CSS 引擎中的样式句柄，用来读取计算后的样式 */
    long getNativeStyleHandle();

    void dispose();

    List<ShadowNode> findAllChildren(NodeFilter filter);

    /** 直接子节点中已在 registry 注册的那些（按顺序）；没有子节点时为空列表 */
    List<ShadowNode> findAllChildren(ShadowNodeRegistry registry);

    List<ShadowNode> findChildren(NodeFilter filter);

    String getDebugName();

    @Nullable
    T getNextNode();

    /**
     * Returns the raw ShadowNode type rather than T, so callers may need a cast.
     */
    ShadowNode getNextSibling();

    int getNodeIndex();

    String getViewName();

    T getChildOrNull(int index);

    List<Integer> getChildTags();

    float getLayoutHeight();

    YogaNode getYogaNode();

    boolean hasNewLayout();

    boolean isRoot();

    boolean isAncestorOf(T node);

    boolean isLayoutEnabled();

    boolean isLayoutRequired();

    boolean hitTest(float x, float y, UIViewOperationQueue res, EventDispatcher eventDispatcher);

    void markDirty();

    void markUpdated();

    void onAfterUpdateProps();

    void onBeforeLayout();

    void recycle();

    void setMeasuredDimension(int widthInt, int heightInt);

    /**
     * Note the order: height comes before width here, while setMeasuredDimension takes width then
     * height.
     */
    void setMeasuredSize(float parentHeight, float parentWidth);

    void setStyleName(String value);

    void setText(String text);

    String getTextContent();

    void setTextAlignment(String value);

    void setThemedContext(MSCContext mscContext);

    boolean isVirtual();

    String getViewType();

    void setNativeName(String nativeName);

    String getNativeName();

    NativeKind getNativeKind();

    void setZIndexValue(int zIndex);

    void setMeasureEnabled(boolean value);

    MSCContext getThemedContext();

    void setCustomEvents(ListEventData events);

    /**
     * 是否需要重新布局
     */
    boolean needsLayout();

    /**
     * 删除子节点返回子节点
     */
    T removeChildAt(int index);

    /**
     * 添加子节点
     */
    void addChildAt(T child, int index);

    void addNativeChildAt(T child, int index);

    /**
     * 获取子节点
     */
    T getChild(int i);

    /**
     * 删除所有子节点
     */
    void removeAllChildren();

    /**
     * 获取子节点个数
     */
    int getChildCount();

    /**
     * 获取指定子节点的索引
     */
    int getChildIndex(T child);

    int getNativeChildIndex(T child);

    int getSubtreeSize(T parent);

    /**
     * 设置内部node 索引
     */
    void setNodeIndex(int nodeIndex);

    int getDepth();

    /**
     * 设置子节点tag
     */
    void setChildTags(List<Integer> childTags);

    /**
     * 获取layout宽度
     */
    float getLayoutWidth();

    /**
     * 获取z轴索引位置
     */
    int getZIndex();

    /**
     * 设置父节点
     */
    void setParentNode(@Nullable T node);

    /**
     * 是否显示
     */
    boolean isDisplayed();

    /**
     * 是否冻结
     */
    boolean isFrozen();

    void setShouldNotifyOnLayout(boolean shouldNodeLayoutChange);

    void setEventDispatcher(EventDispatcher mEventDispatcher);

    T getChildAt(int index);

    /**
     * Accepts a null replacement at the given index.
     */
    void replaceChildAt(@Nullable T result, int index);

    String getTextAlign();

    List<Integer> getRootTags();

    /**
     * Width is an int while every color is passed as a String.
     */
    void setBorderColors(int borderWidth, String borderColor, String topColor, String rightColor, String bottomColor);

    long getTimestamp();
    /**
     * Whether an ancestor is a self-rendered list (MSCListView or MSCGridView).
     */
    boolean isInCustomScrollView();
}
