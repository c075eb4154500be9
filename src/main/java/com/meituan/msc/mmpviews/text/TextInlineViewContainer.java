/*
 * Hosts a text view together with child views that sit inside its text at placeholder spans, and
 * places those children itself. On each layout the text view fills the container. Each InlineSpan
 * in its text is then matched to the child whose id equals the span's tag. That child is placed
 * from the text Layout's horizontal offset and line baseline, or hidden when its span is
 * ellipsized, past the line limit or outside the container. In inline-block mode the resulting
 * rectangles, in dp and sorted by span start, go to the JS side as a topInlineViewLayout event.
 */
package com.meituan.msc.mmpviews.text;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.TintContextWrapper;
import android.text.Layout;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.reporter.ReportUtils;
import com.meituan.msc.uimanager.DimensionUtil;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.msc.views.text.InlineSpan;

import java.util.ArrayList;
import java.util.Collections;

/**
 * TextView中inline-block子View的容器，
 * 根据TextView中占位span的位置完成子View的layout
 */

public final class TextInlineViewContainer extends FrameLayout {

    /**
     * 包含的TextView
     */
    @Nullable
    private InlineTextView inlineTextView;

    /**
     * Read from the runtime delegate in setInlineBlockTextView; when true, layoutInlineViews
     * shifts each child by its span's left and top margins.
     */
    private boolean inlineMarginEnabled;

    public TextInlineViewContainer(@NonNull Context context) {
        super(context);
    }

    /**
     * Builds one entry of the layout event. A GONE entry carries only visibility and index, and
     * the -1 coordinates passed for it are never stored. A VISIBLE entry adds the pixel rectangle
     * converted to dp. Any other visibility value is tagged "unknown", though layoutInlineViews
     * only passes VISIBLE or GONE.
     */
    public static WritableMap buildInlineViewMap(int innerVisibility, int spanStart, int left, int top, int right, int bottom) {
        WritableMap rectInfoMap = Arguments.createMap();

        if (innerVisibility == View.GONE) {
            rectInfoMap.putString("visibility", "gone");
            rectInfoMap.putInt("index", spanStart);
        } else if (innerVisibility == View.VISIBLE) {
            rectInfoMap.putString("visibility", "visible");
            rectInfoMap.putInt("index", spanStart);
            rectInfoMap.putDouble("left", DimensionUtil.toDp(left));
            rectInfoMap.putDouble("top", DimensionUtil.toDp(top));
            rectInfoMap.putDouble("right", DimensionUtil.toDp(right));
            rectInfoMap.putDouble("bottom", DimensionUtil.toDp(bottom));
        } else {
            rectInfoMap.putString("visibility", "unknown");
            rectInfoMap.putInt("index", spanStart);
        }

        return rectInfoMap;
    }

    /**
     * FrameLayout does not position the children itself: the text view fills the container and the
     * other children are placed only by layoutInlineViews, using the placeholder spans.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        if (inlineTextView != null) {
            // Puts the text view at 0,0 with the container's own size, so the getLeft and getTop
            // offsets read by layoutInlineViews are 0 after this call.
            inlineTextView.layout(0, 0, r - l, b - t);
        }
        layoutInlineViews();
    }

    @Nullable
    public InlineTextView getTextView() {
        return inlineTextView;
    }

    /** New text for the text view; the inline children are placed again at the next layout. */
    public void setText(CharSequence text) {
        if (inlineTextView != null) {
            inlineTextView.setText(text);
        }
    }

    @Nullable
    private ReactContext getReactContext() {
        // Unwraps a TintContextWrapper by casting its base context to ReactContext; any other
        // non-React context gives null, which callers check before reporting or emitting.
        Context context = getContext();
        ReactContext reactContext = null;
        if (context instanceof TintContextWrapper) {
            reactContext = (ReactContext) ((TintContextWrapper) context).getBaseContext();
        } else if (context instanceof ReactContext) {
            reactContext = (ReactContext) context;
        }
        return reactContext;
    }

    /**
     * 1. 如果[inline block]未超出行数限制
     * 2. 父容器可以容纳[inline block]
     * 则完全可正常渲染
     * <p>
     * 如果[inline block]超出行数限制或位于省略号范围内则隐藏
     * <p>
     * 如果父容器无法容纳[inline block]则隐藏
     */
    public final void layoutInlineViews() {
        if (inlineTextView == null) {
            return;
        }

        CharSequence text = inlineTextView.getText();
        // Only Spanned text can carry placeholder spans, so plain text leaves the children where
        // they are.
        if (!(text instanceof Spanned)) {
            return;
        }

        // 坐标是相对父容器的，左上角为原点：文本视图在本容器中的位置
        int l = inlineTextView.getLeft();
        int t = inlineTextView.getTop();
        int parentWidth = getRight() - getLeft();
        int parentHeight = getBottom() - getTop();

        ReactContext reactContext = getReactContext();
        Spanned spanned = (Spanned) text;
        Layout layout = inlineTextView.getLayout();
        // This guard runs only when the realtime config switch is on.
        if (MSCRenderRealtimeConfig.isInlineLayoutNullCheckEnabled() && (layout == null || text == null)) {
            MSCLogger.log("[MPTextInlineViewContainer@onLayoutForInlineBlock] ", "layout or text is null when layout placeholders");
            return;
        }
        InlineSpan[] placeholders = spanned.getSpans(0, spanned.length(), InlineSpan.class);

        // 保存placeholder的位置信息，通知给JS侧进行后续处理
        ArrayList<WritableMap> inlineViewLayoutInfoList = inlineTextView.isInlineBlock() ? new ArrayList<>(placeholders.length) : null;

        for (InlineSpan span : placeholders) {
            // A missing child is logged and reported, and the loop moves on so the remaining spans
            // are still placed and reported.
            View child = findSpanView(span.getTag());
            // 直接return，不再继续遍历剩余的span会导致inlineviewlayout事件触发缺失
            if (child == null) {
                MSCLogger.log("[MPTextView@onLayout] ", "child null, tag: " + span.getTag());
                if (reactContext != null && reactContext.getRuntimeDelegate() != null) {
                    reactContext.getRuntimeDelegate().reportMessage(
                            ReportUtils.buildMessage(
                                    "[MPTextView@onLayout] child is null",
                                    " appId:" + reactContext.getRuntimeDelegate().getAppId(),
                                    " path:" + reactContext.getRuntimeDelegate().getPagePath()));
                }
                continue;
            }

            int spanStart = spanned.getSpanStart(span);
            int spanEnd = spanned.getSpanEnd(span);
            // The line holding the span's first character decides ellipsis, line limit and
            // baseline for the whole child.
            int line = layout.getLineForOffset(spanStart);

            // 位于省略号范围内或超出显示行数的span隐藏
            boolean visibility = true;
            // Ellipsis start is relative to the line start, so it is added to getLineStart.
            // Example: a line starting at offset 20 with ellipsis start 5 hides spans from offset
            // 25 on. Lines at or past getNumberOfLines, and starts at or past the line's end, are
            // hidden too.
            if ((layout.getEllipsisCount(line) > 0 &&
                    spanStart >= layout.getLineStart(line) + layout.getEllipsisStart(line)) ||
                    //可见区域溢出
                    line >= inlineTextView.getNumberOfLines() ||
                    spanStart >= layout.getLineEnd(line)
            ) {
                visibility = false;
            }

            if (!visibility) {
                // Hidden children are not laid out again and keep their previous bounds.
                child.setVisibility(View.GONE);
                if (inlineTextView.isInlineBlock()) {
                    inlineViewLayoutInfoList.add(
                            buildInlineViewMap(View.GONE, spanStart, -1, -1, -1, -1)
                    );
                }
                continue;
            }

            int childWidth = span.getWidth();
            int childHeight = span.getHeight();

            int marginLeft = 0;
            int marginTop = 0;

            // Margins are read by index: 0 left, 1 right, 2 bottom, 3 top.
            if (inlineMarginEnabled) {
                marginLeft = span.getMargin(0);
                int marginRight = span.getMargin(1); //only margin-left/margin-top are applied
                int marginBottom = span.getMargin(2);
                marginTop = span.getMargin(3);
            }

            // The span character's own direction is compared with the paragraph direction of its
            // line to choose between primary and secondary horizontal offsets.
            boolean isRtlSpanChar = layout.isRtlCharAt(spanStart);
            boolean isRtl = layout.getParagraphDirection(line) == Layout.DIR_RIGHT_TO_LEFT;

            int spanHorizontal;

            // The span on the last character of the text is aligned to the line edge. Example,
            // left-to-right: getLineRight 300 and child width 40 give 260. Right-to-left: the
            // start is parentWidth minus the line width.
            if (spanStart == (spanned.length() - 1)) {
                if (isRtl) {
                    spanHorizontal = (parentWidth - (int) layout.getLineWidth(line));
                } else {
                    spanHorizontal = (int) layout.getLineRight(line);
                    spanHorizontal -= childWidth;
                }
            } else {
                int offsetHorizontal;
                if (isRtl == isRtlSpanChar) {
                    offsetHorizontal = (int) layout.getPrimaryHorizontal(spanStart);
                } else {
                    offsetHorizontal = (int) layout.getSecondaryHorizontal(spanStart);
                }

                // Right-to-left lines are mirrored against the container width. Example:
                // parentWidth 400, getLineRight 300, offset 120 gives 400 − 180 = 220. A
                // right-to-left span character then moves left by the child width, so the child
                // ends at the offset.
                spanHorizontal = isRtl ? (parentWidth - ((int) layout.getLineRight(line) - offsetHorizontal)) : offsetHorizontal;
                spanHorizontal -= (isRtlSpanChar ? childWidth : 0);
            }

            // Layout offsets are measured from the left, so the left padding is added.
            int childX = spanHorizontal + 0
                    + inlineTextView.getTotalPaddingLeft();
            // The child's bottom rests on the line baseline plus the deepest descent of the
            // neighbouring characters. Example: top padding 10, baseline 40, descent 8, height 20
            // gives childY 38.
            int childY = inlineTextView.getTotalPaddingTop()
                    + getBaslineFromLevel0(layout, line, spanStart, spanEnd)
                    - childHeight;

            // outside the parent's content frame
            if (parentWidth <= childX || parentHeight <= childY) {
                visibility = false;
            }

            // textView内部坐标转至Android View坐标系
            int innerLeft = l + childX;
            int innerTop = t + childY;
            int innerRight = innerLeft + childWidth;
            int innerBottom = innerTop + childHeight;

            // The left margin moves the child right, but the top margin is subtracted, moving it
            // up. Example: innerTop 38 with marginTop 6 gives 32, while width and height stay
            // unchanged.
            if (inlineMarginEnabled) {
                innerLeft += marginLeft;
                innerTop -= marginTop;

                innerRight = innerLeft + childWidth;
                innerBottom = innerTop + childHeight;
            }

            int innerVisibility = visibility ? View.VISIBLE : View.GONE;
            child.setVisibility(innerVisibility);
            // Layout runs for GONE children as well, so their bounds always match the last
            // computed rectangle.
            child.layout(innerLeft, innerTop, innerRight, innerBottom);

            if (inlineTextView.isInlineBlock()) {
                inlineViewLayoutInfoList.add(
                        buildInlineViewMap(innerVisibility, spanStart, innerLeft, innerTop, innerRight, innerBottom)
                );
            }
        }

        if (inlineTextView.isInlineBlock()) {
            //重新根据index排序，尽量保证客户端接收到的事件SpanStart是正序的
            Collections.sort(inlineViewLayoutInfoList, new InlineViewIndexComparator());
            WritableArray params = Arguments.createArray();
            for (WritableMap map : inlineViewLayoutInfoList) {
                params.pushMap(map);
            }
            WritableMap eventData = Arguments.createMap();
            eventData.putArray("inlineViews", params);
            // Without a context, runtime delegate or event emitter, the event is dropped, but
            // every child has already been placed.
            if (reactContext == null || reactContext.getRuntimeDelegate() == null
                    || reactContext.getJSModule(RCTEventEmitter.class) == null) {
                return;
            }
            // The event targets this container's view id on the current page and carries the
            // sorted list under "inlineViews".
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                    reactContext.getRuntimeDelegate().getPageId(),
                    getId(),
                    "topInlineViewLayout",
                    eventData);
        }
    }

    /**
     * Linear search over direct children only; the first child whose id matches wins, and null
     * means none does.
     */
    private View findSpanView(int targetViewId) {
        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            View childView = getChildAt(childIndex);
            if (childView.getId() == targetViewId) {
                return childView;
            }
        }
        return null;
    }

    /**
     * 获取span所在行的baseline，并加上span前后相邻字符在baseline以下部分的最大高度
     */
    private int getBaslineFromLevel0(
            Layout layout, int line, int spanStart, int spanEnd) {
        int lineStart = layout.getLineStart(line);
        int lineEnd = layout.getLineEnd(line);
        String content = inlineTextView.getText().toString();

        // A Paint set only to the text view's text size measures single characters. The bottom of
        // each text-bounds Rect is that character's extent below the baseline.
        Paint paint = new Paint();
        paint.setTextSize(inlineTextView.getTextSize());

        // span之前同一行中最近的字符
        int beforeBottom = 0;
        int index = spanStart;
        // Walks back from the span start, but not before the line start, skipping '0' characters
        // until another character is found.
        while (index > lineStart && index > 0) {
            index--;
            char ch = content.charAt(index);
            if (ch == '0') {
                continue;
            }
            Rect rect = new Rect();
            paint.getTextBounds(String.valueOf(ch), 0, 1, rect);
            beforeBottom = rect.bottom;
            break;
        }

        // span之后同一行中最近的字符
        int afterBottom = 0;
        index = spanEnd;
        // Walks forward from the span end, up to the line end or text end, using the same skipping
        // rule.
        while (index < lineEnd && index < content.length()) {
            char ch = content.charAt(index);
            if (ch == '0') {
                index++;
                continue;
            }
            Rect rect = new Rect();
            paint.getTextBounds(String.valueOf(ch), 0, 1, rect);
            afterBottom = rect.bottom;
            break;
        }

        // Each side counts 0 when no character is found. Example: baseline 40 with bottoms 3 and 8
        // gives 48.
        return layout.getLineBaseline(line) + Math.max(beforeBottom, afterBottom);
    }

    public void setInlineBlockTextView(InlineTextView inlineTextView) {
        this.inlineTextView = inlineTextView;

        /**
         * 开启后，一定要注意onLayout时的可用区域坐标系的变化
         * 如果仅内部使用getWidth()而不是全局Rect到了外面，那么就不会有坐标系不一致的问题
         */
        if ((getContext() instanceof ReactContext) && getReactContext().getRuntimeDelegate() != null
                && getReactContext().getRuntimeDelegate().enableTextInline()) {
            // Lets inline children draw beyond this container's bounds. Coordinates stay relative
            // to this container.
            setClipChildren(false);
        }
        // The margin switch is updated only when a runtime delegate is available; otherwise it
        // keeps its current value, false by default.
        if (getReactContext() != null && getReactContext().getRuntimeDelegate() != null) {
            this.inlineMarginEnabled = getReactContext().getRuntimeDelegate().enableTextInlineMargin();
        }
    }
}
