package com.meituan.msc.mmpviews.editor.delta;

import java.util.Map;

/**
 * One insert of a delta: text (a String) or an embed (a Map of kind to payload, such as
 * {"image": src}), with its format attributes.
 */
public final class Op {
    public Object insert;
    public Map<String, Object> attributes;

    public Op(Object insert, Map<String, Object> attributes) {
        this.insert = insert;
        this.attributes = attributes;
    }

    /** Characters the op takes in the editor text: the text length, 1 for an embed. */
    public static int length(Op op) {
        if (op == null || op.insert == null) {
            return 0;
        }
        return op.insert instanceof String ? ((String) op.insert).length() : 1;
    }
}
