/*
 * Response of requestWMApi, holding a numeric code, a message and the data as a string.
 */
package com.meituan.msi.api.extension.wm.temp;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class RequestWMApiResponse {

    static {
        PaladinReporter.reportId(4231893781844660786L);
    }

    public int code;

    public String msg;

    public String data;
}
