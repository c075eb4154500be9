/*
 * Receives jarvis task output: onReport wraps the params map in a Log tagged jarvis_thread and
 * passes it to a.d, while onMessage writes the text through Logan.
 */
package com.sankuai.kga.config;

import com.dianping.networklog.Logan;
import com.meituan.android.common.kitefly.Log;

import java.util.Map;

public final class JarvisLogger implements com.sankuai.android.jarvis.TaskCallback {
    @Override
    public final void onReport(final Map<String, Object> params) {
        final Log.Builder builder = new Log.Builder("");
        builder.tag("jarvis_thread").generalChannelStatus(true).optional(params);
        com.meituan.android.common.babel.a.d(builder.build());
    }

    @Override
    public final void onMessage(final String loggerContent) {
        // Each message is written with the fixed type 3 and the single tag jarvis_logan_tag.
        Logan.w(loggerContent, 3, new String[]{"jarvis_logan_tag"});
    }
}
