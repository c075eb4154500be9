/*
 * Something a label can forward taps to, found by name or position.
 */
package com.meituan.msc.mmpviews.label;

public interface LabelTarget {
    String getTargetName();

    boolean isLabelable();

    int getViewId();
}
