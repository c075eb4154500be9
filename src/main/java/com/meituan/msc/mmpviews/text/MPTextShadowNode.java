/*
 * Shadow node for text, nested text and raw text alike. Each node keeps its string; after layout,
 * the text component's node walks its subtree depth first into one spannable, placing nested
 * strings in order and a sized InlineSpan placeholder for every other child, and queues the result
 * for its view.
 */
package com.meituan.msc.mmpviews.text;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DimensionUtils;
import com.meituan.msc.uimanager.ReactShadowNodeImpl;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.views.text.InlineSpan;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;

/**
 * 文本组件的 shadow node。文本排版与测量结果按线程缓存（按文本与宽度为键），页面销毁时由 TextShadowCleaner 清空。
 * 文本（MSCText）的内容由它与子节点拼成：文字取 text 属性，其他子节点（行内视图）按布局尺寸占一个 InlineSpan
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

    /** 本节点的文字（MSCRawText 的内容） */
    private String text;

    @ReactProp(name = "text")
    public void setText(Dynamic text) {
        // Numbers and booleans arrive as their text, so 12 gives "12"; a null value leaves no
        // text.
        this.text = DimensionUtils.getString(text);
        markUpdated();
    }

    /** 文本节点布局之后：把拼好的内容交给它的视图（TextInlineViewContainer） */
    @Override
    public void onCollectExtraUpdates(UIViewOperationQueue queue) {
        super.onCollectExtraUpdates(queue);
        // Nested and raw text nodes skip this, so their strings reach a view only through the
        // enclosing text's walk.
        if (MPTextViewManager.NAME.equals(getViewName())) {
            SpannableStringBuilder content = new SpannableStringBuilder();
            appendContent(this, content);
            queue.enqueueSetProperty(getTag(), content);
        }
    }

    private static void appendContent(ReactShadowNodeImpl node, SpannableStringBuilder content) {
        // A node's own string comes before its children's content.
        if (node instanceof MPTextShadowNode && ((MPTextShadowNode) node).text != null) {
            content.append(((MPTextShadowNode) node).text);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            ReactShadowNodeImpl child = node.getChildAt(i);
            if (child instanceof MPTextShadowNode) {
                appendContent(child, content);
            } else {
                // Every other child takes one placeholder character carrying an InlineSpan with
                // its tag and laid-out size rounded, for example 40.6 by 20.4 giving 41 by 20; the
                // exclusive flags keep the span from growing over text appended next to it.
                int start = content.length();
                content.append('\uFFFC');
                content.setSpan(new InlineSpan(child.getTag(), Math.round(child.getLayoutWidth()), Math.round(child.getLayoutHeight())),
                        start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
