package com.dianping.dataservice.http;

import org.apache.http.NameValuePair;
import com.dianping.dataservice.DataRequest;

import java.util.List;

/**
 * An HTTP request: method, headers and timeout in milliseconds.
 */
public interface HttpRequestSpec extends DataRequest {
    String method();

    List<NameValuePair> headers();

    long timeout();
}
