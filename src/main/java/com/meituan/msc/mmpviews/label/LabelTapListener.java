/*
 * Implemented by views that can react to a tap forwarded from a label.
 */
package com.meituan.msc.mmpviews.label;

public interface LabelTapListener {
    boolean isTapEnabled();

    boolean handleLabelTap(LabelTapEvent labelTapEvent);
}
