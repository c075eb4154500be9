/*
 * Holds a URL and an error message from the same result, read through getters; getErrorMsg returns
 * the errMsg field despite the differing name.
 */
package com.meituan.passport.pojo;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;

public class CustomServiceUrl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String url;

    public String errMsg;

    static {
        PaladinReporter.reportId(5077634054509587191L);
    }

    public String getErrorMsg() {
        return errMsg;
    }

    public String getUrl() {
        return url;
    }
}
