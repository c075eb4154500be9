/*
 * Computes where an inline image sits within the text laid out by a text node, returning an {x, y}
 * offset in density-independent units. getSpanPosition reads the spannable and layout of the text
 * node passed in and looks for the InlineImageSpan whose tag equals this node's tag. It skips
 * spans hidden by an ellipsis or beyond the line limit, then derives x from the Layout's line
 * geometry and text direction. The y value comes from getStartLineY, which adds the line baseline
 * to the deepest glyph below it next to the image. The textNode field must be set first, because
 * it gives the line limit and a null value yields {0, 0}.
 */
package com.meituan.msc.blink;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.Spannable;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.reporter.ReportUtils;
import com.meituan.msc.uimanager.DimensionUtil;
import com.meituan.msc.views.text.InlineImageSpan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public final class BlinkImageNode extends BlinkBaseNode {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies maxLines for the visibility check; while it is null, getSpanPosition returns {0, 0}
     * without scanning any spans.
     */
    public BlinkTextNode textNode;
    public float offsetX;
    public float offsetY;

    static {
        PaladinReporter.reportId(3213662604119522127L);
    }

    public final BlinkTextNode getTextNode() {
        return this.textNode;
    }

    /**
     * Registers the node under the type name MSCImage. When a patch redirect supports this
     * constructor, it is dispatched after the superclass constructor has already run.
     */
    public BlinkImageNode(ReactContext reactContext, int rootTag) {
        super(reactContext, rootTag, "MSCImage");
        Object[] args = {reactContext, rootTag, "MSCImage"};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9864496)) {
            PatchProxy.accessDispatch(args, this, redirect, 9864496);
        }
    }

    /**
     * Returns the position of the first matching span that is visible. It returns {0, 0} when the
     * textNode field is null, when no span matches, or when every matching span is hidden or maps
     * to a text node in nodeMap.
     */
    public final float[] getSpanPosition(ReactContext context, BlinkTextNode textNode, Map nodeMap) {
        Object[] args = {context, textNode, nodeMap, 0, 0, 0, 0};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // An installed patch that supports this method replaces the whole computation and supplies
        // the returned array.
        if (PatchProxy.isSupport(args, this, redirect, 10200262)) {
            return (float[]) PatchProxy.accessDispatch(args, this, redirect, 10200262);
        }
        if (this.textNode == null) {
            return new float[]{0.0F, 0.0F};
        }
        Spannable spannable = textNode.spannable;
        Layout layout = textNode.layout;
        // One text can hold images from several nodes, so every inline image span in the full
        // range is fetched and the tag filters them.
        InlineImageSpan[] imageSpans = spannable.getSpans(0, spannable.length(), InlineImageSpan.class);

        for (InlineImageSpan span : imageSpans) {
            if (span.tag == this.tag) {
                // If nodeMap maps this tag to a text node instead of an image, the case is logged
                // and reported with app id and page path when a runtime delegate exists, and the
                // loop moves on to the next span without producing a position.
                if (nodeMap.get(span.tag) instanceof BlinkTextNode) {
                    MSCLogger.log("[MPTextView@onLayout] ", "child null, tag: " + span.tag);
                    if (context != null && context.getRuntimeDelegate() != null) {
                        context.getRuntimeDelegate().reportMessage(
                                ReportUtils.buildMessage("[MPTextView@onLayout] child is null", " appId:" + context.getRuntimeDelegate().getAppId(), " path:" + context.getRuntimeDelegate().getPagePath()));
                    }
                } else {
                    int spanStart = spannable.getSpanStart(span);
                    int spanEnd = spannable.getSpanEnd(span);
                    int startLineOfImageSpan = layout.getLineForOffset(spanStart);
                    // 有 ... 的情况
                    boolean hasEllipsis = layout.getEllipsisCount(startLineOfImageSpan) > 0;
                    if (hasEllipsis) {
                        int lineStartOffset = layout.getLineStart(startLineOfImageSpan);
                        // getEllipsisStart is relative to the line start, so the line start is
                        // added to compare with absolute offsets; e.g. line start 40 and ellipsis
                        // start 12 give 52, and a span starting at 55 is skipped.
                        int ellipsisStartOffset = lineStartOffset + layout.getEllipsisStart(startLineOfImageSpan);
                        // spanStart 处于无效区域
                        if (spanStart >= ellipsisStartOffset) {
                            continue;
                        }
                    }
                    // A span is placed only if its line is below maxLines and its start lies
                    // before that line's end; otherwise the scan continues.
                    if (startLineOfImageSpan < this.textNode.maxLines && spanStart < layout.getLineEnd(startLineOfImageSpan)) {
                        int imageHeight = span.endOffset;
                        int baseline = span.baseline;
                        int[] margins = span.margins;
                        int marginTop = margins[0];
                        int marginLeft = margins[1];
                        int marginBottom = margins[2];
                        int marginRight = margins[3];
                        boolean rtlChar = layout.isRtlCharAt(spanStart);
                        // A paragraph direction of -1 is Layout.DIR_RIGHT_TO_LEFT, and in that
                        // case x is measured as a negative distance from the line's right edge.
                        boolean imageAtRightSide = layout.getParagraphDirection(startLineOfImageSpan) == -1;
                        int imageLeft;
                        // When the image is the last character, an RTL paragraph gives minus the
                        // line width. An LTR paragraph gives line right minus imageHeight; e.g.
                        // 300 - 40 = 260.
                        if (spanStart == spannable.length() - 1) {
                            if (imageAtRightSide) {
                                imageLeft = 0 - (int) layout.getLineWidth(startLineOfImageSpan);
                            } else {
                                imageLeft = (int) layout.getLineRight(startLineOfImageSpan);
                                imageLeft -= imageHeight;
                            }
                        } else {
                            // The primary horizontal is used when the character's direction
                            // matches the paragraph's; the secondary one is used when they differ.
                            imageLeft = (int) (imageAtRightSide == rtlChar
                                    ? layout.getPrimaryHorizontal(spanStart)
                                    : layout.getSecondaryHorizontal(spanStart));
                            if (imageAtRightSide) {
                                // Converts to an offset from the right edge; e.g. line right 300
                                // and horizontal 220 give -80.
                                imageLeft = 0 - ((int) layout.getLineRight(startLineOfImageSpan) - imageLeft);
                            }
                            if (rtlChar) {
                                // For an RTL character the left edge lies imageHeight to the left
                                // of the measured horizontal.
                                imageLeft -= imageHeight;
                            }
                        }
                        imageLeft += 0;
                        int imageTop = 0;
                        imageLeft += marginTop;
                        int imageBottom = getStartLineY(this.textNode, layout, startLineOfImageSpan, spanStart, spanEnd);
                        // Worked case: baseline 50 plus descent 6 gives 56; minus span baseline 30
                        // gives 26, and margins[3] is then subtracted.
                        imageTop += imageBottom - baseline;
                        imageTop += 0;
                        imageTop -= marginRight;
                        // Both pixel values are converted to dp before returning.
                        return new float[]{DimensionUtil.toDIPFromPixel(imageLeft), DimensionUtil.toDIPFromPixel(imageTop)};
                    }
                }
            }
        }

        return new float[]{0.0F, 0.0F};
    }

    /**
     * imageStart and imageEnd are the span's start and end offsets. The two scans walk outward
     * from them and never leave the given line.
     */
    private int getStartLineY(BlinkTextNode textNode, Layout layout, int line, int imageStart, int imageEnd) {
        Object[] args = {textNode, layout, line, imageStart, imageEnd};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14925621)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, 14925621);
        }
        // Baseline of the line plus the larger descent of the nearest characters around the image
        int startOffset = layout.getLineStart(line);
        int endOffset = layout.getLineEnd(line);
        String text = textNode.spannable.toString();
        // The fresh Paint carries only the text size and no typeface from the node, so glyph
        // bounds are measured with the default typeface.
        Paint textPaint = new Paint();
        textPaint.setTextSize(textNode.getTextSize());

        int leftBottom = 0;
        // Walks left from the image and stops at the first character not equal to '0', or at the
        // line start, which leaves leftBottom at 0.
        while (imageStart > startOffset && imageStart > 0) {
            --imageStart;
            char ch = text.charAt(imageStart);
            if (ch != '0') {
                Rect bounds = new Rect();
                // For text bounds, bottom is the glyph's extent below the baseline in pixels,
                // positive for descenders.
                textPaint.getTextBounds(String.valueOf(ch), 0, 1, bounds);
                leftBottom = bounds.bottom;
                break;
            }
        }

        int rightBottom = 0;
        // Walks right from the image end up to the line end or text end, with the same '0' skip
        // rule as the left scan.
        for (; imageEnd < endOffset && imageEnd < text.length(); imageEnd++) {
            char ch = text.charAt(imageEnd);
            if (ch != '0') {
                Rect bounds = new Rect();
                textPaint.getTextBounds(String.valueOf(ch), 0, 1, bounds);
                rightBottom = bounds.bottom;
                break;
            }
        }

        // If neither side finds a character, only the baseline is returned; e.g. 'g' bottom 5, 'a'
        // bottom 0 and baseline 48 give 53.
        return Math.max(leftBottom, rightBottom) + layout.getLineBaseline(line);
    }
}
