package com.meituan.android.common.weaver.impl.msi;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Request of "ffpAddCustomDetails": custom details (a JSON object) for the first-screen report,
 * of the named page or of any page.
 */
@MsiSupport
public class FFPAddCustomDetailsParam {
    public Object details;
    public String pageName;
}
