/*
 * Measures a text node in Java. measure flattens the children into one SpannableStringBuilder
 * through appendRuns, and applyStyle adds the spans of each nested text run. The result is laid
 * out with a StaticLayout bounded by numberOfLines, alignment and ellipsis. The layout, spannable
 * and span range stay on the node, so they reflect the last measure call. Inline image children
 * become one-character placeholders carrying an InlineImageSpan sized from the enclosing text
 * size.
 */
package com.meituan.msc.blink;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.views.text.InlineImageSpan;
import com.meituan.msc.views.text.TextStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * A text node of the native renderer that is measured in Java: its runs (raw text, nested text
 * nodes, inline images as a "0" placeholder) become a Spannable that a StaticLayout lays out.
 */
public final class BlinkTextNode extends BlinkBaseNode {
    private static final float DEFAULT_FONT_SIZE_PX = 14.0f;

    public TextStyle textStyle = new TextStyle();
    public int color;
    public String fontFamily;
    /** 2 italic, 0 normal, -1 unset. */
    public int fontStyle = -1;
    public int fontWeight;
    /** -1 when the number of lines is not limited. */
    public int numberOfLines = -1;
    public int maxLines = Integer.MAX_VALUE;
    public TextUtils.TruncateAt ellipsize;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    public Spannable spannable;
    public Layout layout;
    /** The measured text, handed to the text view with its span range and flags. */
    public Spannable textContext;
    public int spanStart;
    public int spanEnd;
    public int spanFlags;
    private List<BlinkImageNode> inlineNodes;

    public BlinkTextNode(ReactContext reactContext, int tag) {
        super(reactContext, tag, "MSCText");
    }

    /** "ellipsis" ends an overflowing last line with "…"; other values clip. */
    public void setTextOverflow(String textOverflow) {
        ellipsize = "ellipsis".equals(textOverflow) ? TextUtils.TruncateAt.END : null;
    }

    public void setTextAlign(String textAlign) {
        if ("center".equals(textAlign)) {
            alignment = Layout.Alignment.ALIGN_CENTER;
        } else if ("right".equals(textAlign) || "end".equals(textAlign)) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        } else {
            alignment = Layout.Alignment.ALIGN_NORMAL;
        }
    }

    public void addInlineNode(BlinkImageNode node) {
        if (inlineNodes == null) {
            inlineNodes = new ArrayList<>();
        }
        // contains keeps the list free of duplicates, at the cost of a linear scan per add.
        if (!inlineNodes.contains(node)) {
            inlineNodes.add(node);
        }
    }

    public List<BlinkImageNode> getInlineNodes() {
        return inlineNodes;
    }

    /** Font size in pixels. */
    public float getTextSize() {
        // A missing style or a non-positive size falls back to 14 px.
        return textStyle != null && textStyle.fontSize > 0 ? textStyle.fontSize : DEFAULT_FONT_SIZE_PX;
    }

    private void appendRuns(SpannableStringBuilder builder, BlinkTextNode node) {
        int start = builder.length();
        if (node.children != null) {
            for (Object child : node.children) {
                if (child instanceof RawTextNode) {
                    String text = ((RawTextNode) child).text;
                    if (text != null) {
                        builder.append(text);
                    }
                } else if (child instanceof BlinkTextNode) {
                    appendRuns(builder, (BlinkTextNode) child);
                } else if (child instanceof BlinkImageNode) {
                    // The image is a square whose side is the enclosing node's text size rounded,
                    // e.g. 14.6 px becomes 15.
                    int size = Math.round(node.getTextSize());
                    int at = builder.length();
                    builder.append("0");
                    builder.setSpan(new InlineImageSpan(((BlinkImageNode) child).tag, size, size, new int[4]),
                            at, at + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        int end = builder.length();
        // Empty runs get no spans, and the root is skipped here because measure styles it over the
        // whole text.
        if (end <= start || node == this) {
            return;
        }
        applyStyle(builder, node, start, end);
    }

    private static void applyStyle(SpannableStringBuilder builder, BlinkTextNode node, int start, int end) {
        int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        // Only set attributes add spans: a positive size, a non-zero color and a non-empty family.
        if (node.textStyle != null && node.textStyle.fontSize > 0) {
            builder.setSpan(new AbsoluteSizeSpan(node.textStyle.fontSize), start, end, flags);
        }
        if (node.color != 0) {
            builder.setSpan(new ForegroundColorSpan(node.color), start, end, flags);
        }
        // fontWeight 600 and above renders bold and fontStyle 2 adds italic, so weight 700 with
        // style 2 yields BOLD|ITALIC.
        int style = (node.fontWeight >= 600 ? Typeface.BOLD : 0) | (node.fontStyle == 2 ? Typeface.ITALIC : 0);
        if (style != 0) {
            builder.setSpan(new StyleSpan(style), start, end, flags);
        }
        if (!TextUtils.isEmpty(node.fontFamily)) {
            builder.setSpan(new TypefaceSpan(node.fontFamily), start, end, flags);
        }
    }

    /**
     * Lays the text out within widthPx (no limit when not positive) and returns {width, height} in
     * pixels; heightPx is the available height, which the text may exceed.
     */
    public int[] measure(float widthPx, float heightPx) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendRuns(builder, this);
        if (builder.length() > 0) {
            applyStyle(builder, this, 0, builder.length());
        }
        spannable = builder;
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getTextSize());
        // Desired width is the widest unwrapped line. With a positive width limit, the layout
        // width is the smaller of the two, e.g. desired 180 and limit 120 gives 120.
        int desired = (int) Math.ceil(Layout.getDesiredWidth(builder, paint));
        int width = widthPx > 0 && !Float.isNaN(widthPx) ? Math.min(desired, (int) widthPx) : desired;
        // A numberOfLines of zero or below means no line limit.
        maxLines = numberOfLines > 0 ? numberOfLines : Integer.MAX_VALUE;
        StaticLayout.Builder layoutBuilder = StaticLayout.Builder.obtain(builder, 0, builder.length(), paint, Math.max(width, 0))
                .setAlignment(alignment)
                .setMaxLines(maxLines);
        if (ellipsize != null) {
            layoutBuilder.setEllipsize(ellipsize);
        }
        if (textStyle != null && textStyle.lineHeight > 0) {
            // Extra spacing is the requested line height minus the paint's font spacing: a 20 px
            // line height at 17 px spacing adds 3 px per line, and a smaller line height gives a
            // negative extra.
            layoutBuilder.setLineSpacing(textStyle.lineHeight - paint.getFontSpacing(), 1.0f);
        }
        layout = layoutBuilder.build();
        int measuredWidth = 0;
        // The reported width is the widest laid-out line rounded up, not the layout width, so
        // wrapped text can measure narrower than its limit.
        for (int line = 0; line < layout.getLineCount(); line++) {
            measuredWidth = Math.max(measuredWidth, (int) Math.ceil(layout.getLineMax(line)));
        }
        textContext = builder;
        spanStart = 0;
        spanEnd = builder.length();
        spanFlags = Spanned.SPAN_INCLUSIVE_EXCLUSIVE;
        return new int[]{measuredWidth, layout.getHeight()};
    }
}
