/*
 * Declares the scroll settings a scroll-view implementation accepts from its view manager: end
 * thresholds, scroll positions, a scroll-into-view offset read back per axis, animation,
 * scrollbar, back-to-top and enhanced mode, plus two capability queries.
 */
package com.meituan.msc.mmpviews.scroll;

/**
 * The scroll props a scroll-view implementation takes from its view manager.
 */
public interface ScrollViewInterface {

    boolean supportsNativeScroll();

    boolean isFlingDisabled();

    void setLowerThreshold(int lowerThreshold);

    void setUpperThreshold(int upperThreshold);

    void setScrollTop(double scrollTop);

    void setScrollLeft(double scrollLeft);

    void setScrollIntoViewOffset(double offset);

    double getScrollIntoViewOffsetX();

    double getScrollIntoViewOffsetY();

    void setScrollWithAnimation(boolean animated);

    void setShowScrollbar(boolean show);

    void setEnableBackToTop(boolean enable);

    void setEnhanced(boolean enhanced);
}
