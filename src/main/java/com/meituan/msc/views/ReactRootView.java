package com.meituan.msc.views;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.UIManagerModule;

/**
 * 页面的根视图：startReactApplication 时以新的根 tag（1、11、21…）登记到页面的 UI 管理器，
 * 之后 JS 创建的视图挂在它下面
 */
public class ReactRootView extends FrameLayout {
    private int rootViewTag = -1;

    public ReactRootView(Context context) {
        super(context);
    }

    /** 根视图只取父视图给的尺寸；子视图的尺寸由页面的布局给出（NativeViewHierarchyManager），这里不再测量 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    /** 子视图的位置由 NativeViewHierarchyManager 按布局直接设置，Android 的布局过程不再摆放它们 */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    /**
     * 只生效一次。context 不是页面的 ReactContext，或页面还没有 UI 管理器时只记日志
     */
    public void startReactApplication(String moduleName, Bundle initialProps) {
        if (rootViewTag != -1) {
            return;
        }
        Context context = getContext();
        UIManagerModule uiManager = context instanceof ReactContext ? ((ReactContext) context).getUIManagerModule() : null;
        if (uiManager == null) {
            MSCLogger.warn("ReactRootView", "no UIManager when starting " + moduleName);
            return;
        }
        MSCContext mscContext = context instanceof MSCContext ? (MSCContext) context : new MSCContext(uiManager.getReactContext(), context);
        rootViewTag = (int) (NativeViewHierarchyManager.nextRootTag.getAndIncrement() * 10 + 1);
        uiManager.getUIImplementation().registerRootView(this, rootViewTag, mscContext);
    }
}
