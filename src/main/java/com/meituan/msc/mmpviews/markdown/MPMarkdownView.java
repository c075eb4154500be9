/*
 * Hosts a MarkdownView that fills the width and wraps its height, and passes the markdown
 * component's properties on to it. Content arrives through setContent, and the pause flag decides
 * whether a refresh runs at once or waits for setStreamPaused(false). setCustomMdStyle builds a
 * fresh theme from per-tag JSON and replaces the whole theme, so tags left out of a call lose
 * their earlier custom style. A completion callback sets renderFinished, and every new content
 * clears it, so isRenderFinished only reports on the latest text.
 */
package com.meituan.msc.mmpviews.markdown;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.FrameLayout;

import com.meituan.android.markdown.api.RenderFinishCallback;
import com.meituan.android.markdown.internal.stream.StreamRenderAnimationType;
import com.meituan.android.markdown.theme.MarkdownTheme;
import com.meituan.android.markdown.theme.ThemeStyle;
import com.meituan.android.markdown.view.MarkdownView;
import com.meituan.msc.common.utils.ColorUtils;
import com.meituan.msc.uimanager.DimensionUtil;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * <markdown> 的视图：内容交给 MarkdownView 渲染；流式输出时按批逐步显示，可暂停
 */
public class MPMarkdownView extends FrameLayout {
    private final MarkdownView markdownView;
    /**
     * While true, content is stored but not redrawn; resuming calls refreshText, which shows
     * everything stored so far.
     */
    private boolean streamPaused;
    private boolean finishCallbackEnabled;
    /**
     * Set by the finish callback and cleared by setContent, so a later chunk of a stream makes it
     * false again.
     */
    private boolean renderFinished;

    public MPMarkdownView(Context context) {
        super(context);
        markdownView = new MarkdownView(context);
        addView(markdownView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public MarkdownView getMarkdownView() {
        return markdownView;
    }

    /** 新的全文（流式时为到目前为止的全部内容）；未暂停时立即刷新显示 */
    public void setContent(String content) {
        // Cleared before the new text is applied, so an earlier completion cannot count for this
        // content.
        renderFinished = false;
        // Null is shown as empty text.
        markdownView.setContent(content == null ? "" : content);
        if (!streamPaused) {
            markdownView.refreshText();
        }
    }

    /** 按标签的样式：{"h1": {"fontSize": 20, "color": "#000", "fontWeight": "bold", ...}, ...}，长度单位 dp */
    public void setCustomMdStyle(JSONObject style) {
        MarkdownTheme theme = new MarkdownTheme();
        Iterator<String> keys = style.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            MarkdownTheme.MarkdownTag tag = toTag(key);
            JSONObject values = style.optJSONObject(key);
            // Keys with no known tag (for example "h3") and values that are not objects are
            // skipped without error.
            if (tag == null || values == null) {
                continue;
            }
            // Reuses the theme's existing style for the tag if there is one, and creates one and
            // registers it otherwise, so one object collects all properties of that tag.
            ThemeStyle target = theme.getStyle(tag);
            if (target == null) {
                target = new ThemeStyle();
                theme.styles.put(tag, target);
            }
            if (values.has("fontSize")) {
                // Lengths are in dp and converted to pixels, so fontSize 16 becomes 32 px at
                // density 2.
                target.fontSize = DimensionUtil.dpToPx(values.optDouble("fontSize"));
            }
            if (values.has("lineHeight")) {
                target.lineHeight = DimensionUtil.dpToPx(values.optDouble("lineHeight"));
            }
            if (values.has("letterSpacing")) {
                target.letterSpacing = DimensionUtil.dpToPx(values.optDouble("letterSpacing"));
            }
            if (values.has("marginTop")) {
                target.marginTop = DimensionUtil.dpToPx(values.optDouble("marginTop"));
            }
            if (values.has("marginBottom")) {
                target.marginBottom = DimensionUtil.dpToPx(values.optDouble("marginBottom"));
            }
            if (values.has("paddingLeft")) {
                target.paddingLeft = DimensionUtil.dpToPx(values.optDouble("paddingLeft"));
            }
            if (values.has("color")) {
                // 支持 #RGB 简写；无法解析的颜色不生效
                target.textColor = ColorUtils.parseColorOrDefault(values.optString("color"), target.textColor);
            }
            // Only the exact string "bold" gives a bold face; any other value, such as "700",
            // resets it to the default face.
            if (values.has("fontWeight")) {
                target.typeface = "bold".equals(values.optString("fontWeight")) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
            }
        }
        markdownView.setCustomMarkdownTheme(theme);
    }

    private static MarkdownTheme.MarkdownTag toTag(String key) {
        // Matching ignores case, so "H1" and "h1" both map to H1; tags have a short and a long
        // alias.
        switch (key.toLowerCase()) {
            case "p":
            case "paragraph":
                return MarkdownTheme.MarkdownTag.PARAGRAPH;
            case "h1":
                return MarkdownTheme.MarkdownTag.H1;
            case "h2":
                return MarkdownTheme.MarkdownTag.H2;
            case "a":
            case "link":
                return MarkdownTheme.MarkdownTag.LINK;
            case "ol":
            case "ordered_list":
                return MarkdownTheme.MarkdownTag.ORDERED_LIST;
            case "ul":
            case "unordered_list":
                return MarkdownTheme.MarkdownTag.UNORDERED_LIST;
            default:
                return null;
        }
    }

    /** 开启后记录渲染完成（流结束且全部显示） */
    public void setFinishCallbackEnabled(boolean enabled) {
        finishCallbackEnabled = enabled;
        // Passing null when disabled detaches any earlier callback, so renderFinished stops
        // changing.
        markdownView.setRenderFinishCallback(enabled ? new RenderFinishCallback() {
            @Override
            public void onRenderFinished() {
                renderFinished = true;
            }
        } : null);
    }

    public boolean isRenderFinished() {
        return renderFinished;
    }

    /** "single" 为逐批显示，其他为一次显示 */
    public void setStreamAnimationType(String type) {
        // Any value other than "single" (case ignored), including null, selects NONE.
        markdownView.setStreamAnimationType("single".equalsIgnoreCase(type) ? StreamRenderAnimationType.SINGLE : StreamRenderAnimationType.NONE);
    }

    public void setStreamPaused(boolean paused) {
        streamPaused = paused;
        if (paused) {
            // Pausing halts the batch animation; the text already shown stays.
            markdownView.stopAnimation();
        } else {
            // Resuming redraws with the latest content given to setContent while paused.
            markdownView.refreshText();
        }
    }

    /** 每批显示的字符数 */
    public void setCharactersPerRender(int count) {
        markdownView.setStreamRenderSingleBatchSize(count);
    }

    /** 两批之间的间隔（毫秒） */
    public void setRenderInterval(double intervalMs) {
        // The fraction is dropped, so 16.7 ms becomes 16.
        markdownView.setStreamRenderSingleBatchInterval((int) intervalMs);
    }

    public void release() {
        markdownView.stopAnimation();
        // The callback is only cleared if it was installed through setFinishCallbackEnabled(true).
        if (finishCallbackEnabled) {
            markdownView.setRenderFinishCallback(null);
        }
    }
}
