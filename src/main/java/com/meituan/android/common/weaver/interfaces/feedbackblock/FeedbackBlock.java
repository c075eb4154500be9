package com.meituan.android.common.weaver.interfaces.feedbackblock;

/**
 * A block told when a page's activity gives its user feedback (e.g. a launch was seen).
 */
public interface FeedbackBlock {
    void onFeedback();
}
