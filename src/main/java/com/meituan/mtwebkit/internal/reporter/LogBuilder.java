/*
 * Builds a kitefly Log with the general channel status switched on, carrying the given tag, value
 * and custom data map. If PatchProxy reports a registered replacement for this method, that
 * replacement's Log is returned and the builder is skipped.
 */
package com.meituan.mtwebkit.internal.reporter;

import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public final class LogBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-5943212730473869205L);
    }

    public static Log buildLog(String tag, long value, Map<String, Object> customData) {
        // The value is boxed into the argument array so that a replacement receives all three
        // parameters as objects.
        Object[] objArr = {tag, new Long(value), customData};
        ChangeQuickRedirect changeQuickRedirect = LogBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5813474)) {
            return (Log) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5813474);
        }
        return new Log.Builder(null).generalChannelStatus(true).tag(tag).optional(customData).value(value).build();
    }
}
