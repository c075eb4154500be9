package com.meituan.msc.mmpviews.text;

import android.text.Layout;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;

/**
 * 文本组件的 shadow node。文本排版与测量结果按线程缓存（按文本与宽度为键），页面销毁时由 TextShadowCleaner 清空
 */
public class MPTextShadowNode extends MPLayoutShadowNode {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 排版结果缓存：键为文本与可用宽度 */
    public static final ThreadLocal<Map<String, Layout>> textLayoutCache = new ThreadLocal<Map<String, Layout>>() {
        @Override
        protected Map<String, Layout> initialValue() {
            return new HashMap<>();
        }
    };

    /** 测量结果缓存（宽、高，像素） */
    public static final ThreadLocal<Map<String, float[]>> textMeasureCache = new ThreadLocal<Map<String, float[]>>() {
        @Override
        protected Map<String, float[]> initialValue() {
            return new HashMap<>();
        }
    };

    /** 给定宽度下文本首行基线的位置 */
    public interface TextBaselineFunction {
        float baseline(float width);
    }
}
