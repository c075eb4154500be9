/*
 * Holds a key and a value that label a request; RequestListeners and CronetServiceLocator.start
 * take these tags.
 */
package com.sankuai.meituan.common.net.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Class: RequestTag
 * Description: 请求标签
 */
public final class RequestTag {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(2546905306050258165L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public String key;
    public String value;

    /**
     * The public fields are assigned only on the direct path; when PatchProxy takes the call, key
     * and value are not set here.
     */
    public RequestTag(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 4189353)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 4189353);
        } else {
            this.key = key;
            this.value = value;
        }
    }

    public final String getKey() {
        return key;
    }
}
