/*
 * Response contract that adds a SimpleMsg message to the HTTP status and headers.
 */
package com.dianping.dataservice.mapi;

import com.dianping.dataservice.http.HttpResponseSpec;
import com.dianping.model.SimpleMsg;

public interface MApiResponse extends HttpResponseSpec {

    SimpleMsg message();

}
