/*
 * Base manager for shell components that have children. By default it creates a ContainerView and
 * an MPLayoutShadowNode, and passes child operations straight to the ViewGroup. Style props go to
 * the delegate of an IShellView: background image, repeat and position, box shadow, clip path and
 * backdrop filter. Hover and class props go to a HoverView, and any other view ignores both
 * groups. Shadow node creation runs through a chain: createShadowNode() →
 * createShadowNode(rootTag, context) → createShadowNodeInstance(rootTag, context) →
 * createShadowNodeInstance(), so a subclass can step in at any level. Once a batch of props has
 * been applied, onAfterUpdateTransaction rebuilds the background layers.
 */
package com.meituan.msc.mmpviews.shell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.mmpviews.util.StyleParser;
import com.meituan.msc.mmpviews.view.HoverView;
import com.meituan.msc.uimanager.ChildLayoutPolicy;
import com.meituan.msc.uimanager.ChildViewManager;
import com.meituan.msc.uimanager.MPBaseViewManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * 带子视图的壳组件的 ViewManager：子视图按下标加入视图本身，布局由各自的 shadow node 给出。
 * 它创建的壳视图的样式（背景层、阴影、裁剪路径、背景模糊：ViewShellStyle）与 hover-class（HoverView）属性也由它设置
 */
public abstract class MPShellDelegateViewGroupManager<T extends ViewGroup> extends MPBaseViewManager<T, MPLayoutShadowNode>
        implements ChildViewManager<T>, ChildLayoutPolicy {

    /** 视图由 createViewInstance(int, MSCContext, ListEventData) 创建的组件可不覆盖此方法 */
    @Override
    public View createViewInstance(MSCContext context) {
        // This is the default when a manager's view comes from this overload. Subclasses change
        // the view by overriding createCustomView rather than this method.
        return createCustomView(context);
    }

    /** 组件自己的视图；默认是一个不做布局的空容器 */
    public View createCustomView(MSCContext context) {
        return new ContainerView(context);
    }

    @Override
    public ShadowNode createShadowNode() {
        // No rendering context is known here, so root tag 0 and a null context are passed; the
        // default chain ignores both.
        return createShadowNode(0, null);
    }

    /** 按根节点标签与上下文创建 shadow node */
    public ShadowNode createShadowNode(int rootTag, ReactApplicationContext context) {
        return createShadowNodeInstance(rootTag, context);
    }

    /**
     * This is the hook for a subclass whose node needs the root tag or context; the default drops
     * both and uses the no-argument factory.
     */
    public ShadowNode createShadowNodeInstance(int rootTag, ReactApplicationContext context) {
        return createShadowNodeInstance();
    }

    @Override
    public ShadowNode createShadowNodeInstance() {
        return new MPLayoutShadowNode();
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        // This delegates to getShadowNodeType, which is the overridable hook for the node class
        // reported to the framework.
        return getShadowNodeType();
    }

    public Class<? extends MPLayoutShadowNode> getShadowNodeType() {
        return MPLayoutShadowNode.class;
    }

    @Override
    public void onDropViewInstance(T view) {
        super.onDropViewInstance(view);
    }

    @Override
    public int getChildCount(T parent) {
        return parent.getChildCount();
    }

    @Override
    public View getChildAt(T parent, int index) {
        return parent.getChildAt(index);
    }

    @Override
    public final void addView(T parent, View child, int index) {
        // The method is final, so every insertion goes through addViewAt. The nested manager
        // overrides addViewAt to put children into an inner container instead.
        addViewAt(parent, child, index);
    }

    /** 在 index 处加入子视图 */
    public void addViewAt(T parent, View child, int index) {
        parent.addView(child, index);
    }

    @Override
    public void removeViewAt(T parent, int index) {
        parent.removeViewAt(index);
    }

    @Override
    public void removeAllViews(T parent) {
        // Children are removed from the last index down, so a removal never shifts an index still
        // to be visited; with 3 children it removes 2, then 1, then 0. It calls getChildCount and
        // removeViewAt, so overrides of those are honoured.
        for (int i = getChildCount(parent) - 1; i >= 0; i--) {
            removeViewAt(parent, i);
        }
    }

    @Override
    public boolean needsCustomLayoutForChildren() {
        // False means this manager does not place its children itself; their positions come from
        // the shadow node layout.
        return false;
    }

    /** 背景层等样式改过后重建背景 */
    @Override
    protected void onAfterUpdateTransaction(T view) {
        // This runs after every prop of one update has been set, so the background layers are
        // rebuilt once from the combined image, repeat and position values.
        super.onAfterUpdateTransaction(view);
        if (view instanceof IShellView) {
            ((IShellView) view).getDelegate().updateBackgroundLayers();
        }
    }

    @ReactProp(name = "backgroundImage")
    public void setBackgroundImage(View view, String backgroundImage) {
        // A null value is passed on as null and clears that part of the background; otherwise
        // StyleParser parses the CSS string. The repeat and position setters below follow the same
        // rule.
        if (view instanceof IShellView) {
            ((IShellView) view).getDelegate().setBackgroundColors(backgroundImage == null ? null : StyleParser.parseBackgroundImage(backgroundImage));
        }
    }

    @ReactProp(name = "backgroundRepeat")
    public void setBackgroundRepeat(View view, String backgroundRepeat) {
        if (view instanceof IShellView) {
            ((IShellView) view).getDelegate().setBackgroundRepeats(backgroundRepeat == null ? null : StyleParser.parseBackgroundRepeat(backgroundRepeat));
        }
    }

    @ReactProp(name = "backgroundPosition")
    public void setBackgroundPosition(View view, String backgroundPosition) {
        if (view instanceof IShellView) {
            ((IShellView) view).getDelegate().setBackgroundClips(backgroundPosition == null ? null : StyleParser.parseBackgroundPosition(backgroundPosition));
        }
    }

    /** {x, y, blur, color}：y 为 "Npx" 时作为高度（elevation） */
    @ReactProp(name = "boxShadow")
    public void setBoxShadow(View view, ReadableMap boxShadow) {
        // Unlike the other style setters, this one skips a null map, so a null boxShadow leaves
        // the delegate's previous shadow untouched. The map is passed on unparsed.
        if (view instanceof IShellView && boxShadow != null) {
            ((IShellView) view).getDelegate().setBoxShadow(boxShadow);
        }
    }

    /** {segments: [[命令, 参数...], ...]} */
    @ReactProp(name = "clipPath")
    public void setClipPath(View view, ReadableMap clipPath) {
        // The raw map, including null, goes to the delegate, which does the segment parsing.
        if (view instanceof IShellView) {
            ((IShellView) view).getDelegate().setClipPath(clipPath);
        }
    }

    /** {blur: 半径} */
    @ReactProp(name = "backdropFilter")
    public void setBackdropFilter(View view, ReadableMap backdropFilter) {
        // The map is passed on as is, null included.
        if (view instanceof IShellView) {
            ((IShellView) view).getDelegate().setBlur(backdropFilter);
        }
    }

    @ReactProp(name = "class")
    public void setClass(View view, String classNames) {
        // This and the hover setters below apply only to a HoverView; on any other view they do
        // nothing.
        if (view instanceof HoverView) {
            ((HoverView) view).setCssClassNames(classNames);
        }
    }

    @ReactProp(name = "cssPrefix")
    public void setCssPrefix(View view, String cssPrefix) {
        if (view instanceof HoverView) {
            ((HoverView) view).setCssPrefix(cssPrefix);
        }
    }

    @ReactProp(name = "hoverClass")
    public void setHoverClass(View view, String hoverClass) {
        if (view instanceof HoverView) {
            ((HoverView) view).setHoverClass(hoverClass);
        }
    }

    @ReactProp(name = "hoverStartTime")
    public void setHoverStartTime(View view, int hoverStartTime) {
        if (view instanceof HoverView) {
            ((HoverView) view).setHoverStartTime(hoverStartTime);
        }
    }

    @ReactProp(name = "hoverStayTime")
    public void setHoverStayTime(View view, int hoverStayTime) {
        if (view instanceof HoverView) {
            ((HoverView) view).setHoverStayTime(hoverStayTime);
        }
    }

    @ReactProp(name = "hoverStopPropagation")
    public void setHoverStopPropagation(View view, boolean hoverStopPropagation) {
        if (view instanceof HoverView) {
            ((HoverView) view).setHoverStopPropagation(hoverStopPropagation);
        }
    }

    /** 组件冒泡事件的注册表；没有自定义事件时为 null */
    public Map getExportedCustomBubblingEventTypeConstants() {
        return null;
    }

    /** 默认的容器视图：子视图的位置由原生视图层级直接设置 */
    public static class ContainerView extends ShellView {
        /**
         * Children are not measured or placed here; ShellView.onLayout leaves positions to the
         * native view hierarchy.
         */
        public ContainerView(Context context) {
            super(context);
        }
    }
}
