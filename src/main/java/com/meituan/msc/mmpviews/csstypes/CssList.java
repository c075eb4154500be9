/*
 * Ordered list for comma-separated CSS values whose lookup by index wraps around.
 */
package com.meituan.msc.mmpviews.csstypes;

import java.util.ArrayList;
import java.util.List;

/**
 * CSS 中以逗号分隔的多值属性（如多层背景）。取下标超出个数时按 CSS 规则循环取值
 */
public class CssList<T> {
    protected final List<T> values = new ArrayList<>();

    public CssList() {
    }

    public CssList(List<T> values) {
        if (values != null) {
            this.values.addAll(values);
        }
    }

    public void add(T value) {
        values.add(value);
    }

    public T get(int index) {
        // With three values, get(4) returns values.get(1); an empty list returns null for any
        // index.
        return values.isEmpty() ? null : values.get(index % values.size());
    }

    public int size() {
        return values.size();
    }
}
