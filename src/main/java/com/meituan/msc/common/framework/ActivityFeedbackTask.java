/*
 * Holds one activity feedback notice (the activity, page url, source, result flag and message) as
 * a task that LaunchEventHub runs once for each registered FeedbackBlock.
 */
package com.meituan.msc.common.framework;

import android.app.Activity;

import com.meituan.android.common.weaver.interfaces.feedbackblock.FeedbackBlock;

import java.util.Map;

public final class ActivityFeedbackTask extends LaunchEventHub.ListenerTask {
    public final Activity activity;
    public final Map<String, Object> extras = null;
    public final String message;
    public final String pageUrl;
    public final boolean result;
    public final String source;

    public ActivityFeedbackTask(Activity activity, String str, String str2, boolean z, String str3) {
        this.activity = activity;
        this.pageUrl = str;
        this.source = str2;
        this.result = z;
        this.message = str3;
    }

    /**
     * Calls the block's no-argument onFeedback, so none of the stored fields reach the block.
     */
    public final void deliver(Object obj) {
        ((FeedbackBlock) obj).onFeedback();
    }
}
