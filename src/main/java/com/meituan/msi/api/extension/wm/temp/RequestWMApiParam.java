/*
 * Request for requestWMApi, holding url, method, query params, body, data type and headers, all as
 * strings.
 */
package com.meituan.msi.api.extension.wm.temp;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class RequestWMApiParam {

    static {
        PaladinReporter.reportId(-2403948280619640877L);
    }

    /**
     * method falls back to GET when the caller does not supply one.
     */
    public RequestWMApiParam() {
        this.method = "GET";
    }

    /**
     * url is the only field marked required for parameter checking.
     */
    @MsiParamChecker(required = true)
    public String url;

    /**
     * GET/POST
     */
    public String method;

    /**
     * get
     */
    public String params;

    public String body;

    /**
     * json/text
     */
    public String dataType;

    public String headers;
}
