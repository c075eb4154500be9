package com.dianping.dataservice.http;

import org.apache.http.NameValuePair;
import com.dianping.dataservice.DataResult;

import java.util.List;

/**
 * An HTTP response: status code and headers.
 */
public interface HttpResponseSpec extends DataResult {
    int statusCode();

    List<NameValuePair> headers();
}
