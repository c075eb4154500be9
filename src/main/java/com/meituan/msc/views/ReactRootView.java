/*
 * Hosts a page's native views. Sizes and positions come from the page layout, so measure and
 * layout only take the parent's size and re-lay children that asked for it. On each touch-down it
 * finds the deepest tagged view under the finger and sends that gesture's events to the hover
 * handling before normal dispatch. startReactApplication registers the view once with the page's
 * UI implementation under a freshly computed root tag.
 */
package com.meituan.msc.views;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.view.HoverView;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.UIManagerModule;

/**
 * 页面的根视图：startReactApplication 时以新的根 tag（1、11、21…）登记到页面的 UI 管理器，
 * 之后 JS 创建的视图挂在它下面
 */
public class ReactRootView extends FrameLayout {
    /**
     * -1 means not yet registered; it is set once by startReactApplication.
     */
    private int rootViewTag = -1;
    /** 当前触摸按下处的视图 */
    private View hoverTarget;

    public ReactRootView(Context context) {
        super(context);
    }

    /** 根视图只取父视图给的尺寸；子视图的尺寸由页面的布局给出（NativeViewHierarchyManager），这里不再测量 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size part of each spec is taken whatever its mode, so an UNSPECIFIED spec can yield
        // 0.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    /** 子视图的位置由 NativeViewHierarchyManager 按布局直接设置，Android 的布局过程不再摆放它们 */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutRequestedChildren(this);
    }

    /** 一次触摸的各个事件交给按下处的视图及其 hover-class 祖先：按下开始计时，抬起、取消或移开结束 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The target is chosen only on ACTION_DOWN and kept for the move, up and cancel events of
        // the same gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            hoverTarget = findTouchTarget(this, ev.getX(), ev.getY());
        }
        if (hoverTarget != null) {
            // The hover handling runs before the normal dispatch, whether or not a child consumes
            // the event.
            HoverView.dispatchHoverEvent(hoverTarget, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** (x, y) 处最深的、页面登记过的（有 tag 的）可见视图 */
    private static View findTouchTarget(ViewGroup parent, float x, float y) {
        // Goes from the last child to the first, so the child drawn on top is checked first.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            // Converts to the child's coordinates: x 50, parent scroll 0 and child left 20 give 30
            // inside the child.
            float childX = x + parent.getScrollX() - child.getLeft();
            float childY = y + parent.getScrollY() - child.getTop();
            // Bounds are half-open, so a point exactly at the child's width or height is outside
            // it.
            if (child.getVisibility() == VISIBLE && childX >= 0 && childY >= 0 && childX < child.getWidth() && childY < child.getHeight()) {
                View inner = child instanceof ViewGroup ? findTouchTarget((ViewGroup) child, childX, childY) : null;
                // The search stops at the first child hit. If neither it nor its descendants has a
                // positive id, the result is null and the children underneath are not tried.
                return inner != null ? inner : child.getId() > 0 ? child : null;
            }
        }
        return null;
    }

    /**
     * 请求了重新布局的子视图（如内容变了的列表）按原来的位置与尺寸重新测量、布局；其余子视图不动
     */
    public static void layoutRequestedChildren(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.isLayoutRequested()) {
                // Re-measures at exactly the current width and height, so a child asking for
                // layout cannot change its own size here.
                child.measure(MeasureSpec.makeMeasureSpec(child.getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.getHeight(), MeasureSpec.EXACTLY));
                // Lays the child out again at its current bounds, so only its content is re-laid
                // out.
                child.layout(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            }
        }
    }

    /**
     * 只生效一次。context 不是页面的 ReactContext，或页面还没有 UI 管理器时只记日志
     */
    public void startReactApplication(String moduleName, Bundle initialProps) {
        // Any later call returns at once, even with a different module name.
        if (rootViewTag != -1) {
            return;
        }
        Context context = getContext();
        UIManagerModule uiManager = context instanceof ReactContext ? ((ReactContext) context).getUIManagerModule() : null;
        if (uiManager == null) {
            MSCLogger.warn("ReactRootView", "no UIManager when starting " + moduleName);
            return;
        }
        // Reuses the context when it is already an MSCContext, and otherwise wraps the page's
        // ReactContext together with this view's context.
        MSCContext mscContext = context instanceof MSCContext ? (MSCContext) context : new MSCContext(uiManager.getReactContext(), context);
        // The shared counter times 10 plus 1: a counter of 2 gives tag 21. Each call takes a new
        // counter value.
        rootViewTag = (int) (NativeViewHierarchyManager.nextRootTag.getAndIncrement() * 10 + 1);
        uiManager.getUIImplementation().registerRootView(this, rootViewTag, mscContext);
    }
}
