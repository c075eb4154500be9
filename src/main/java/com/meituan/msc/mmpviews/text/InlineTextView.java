/*
 * A TextView that keeps a line limit, applied to it as max lines, and a flag for reporting inline
 * children as inline blocks.
 */
package com.meituan.msc.mmpviews.text;

import android.content.Context;
import android.widget.TextView;

/**
 * 含行内子视图（InlineSpan 占位）的文本视图：记录行数上限与是否按 inline-block 上报子视图位置
 */
public class InlineTextView extends TextView {
    private int numberOfLines = Integer.MAX_VALUE;
    private boolean inlineBlock;

    public InlineTextView(Context context) {
        super(context);
    }

    /** 行数上限；超出的行里的行内子视图会被隐藏 */
    public int getNumberOfLines() {
        return numberOfLines;
    }

    public void setNumberOfLines(int numberOfLines) {
        // Zero or negative means no limit: 0 becomes Integer.MAX_VALUE, which setMaxLines also
        // gets.
        this.numberOfLines = numberOfLines <= 0 ? Integer.MAX_VALUE : numberOfLines;
        setMaxLines(this.numberOfLines);
    }

    public boolean isInlineBlock() {
        return inlineBlock;
    }

    public void setInlineBlock(boolean inlineBlock) {
        this.inlineBlock = inlineBlock;
    }
}
