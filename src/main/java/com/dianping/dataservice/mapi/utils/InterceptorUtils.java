package com.dianping.dataservice.mapi.utils;

import com.dianping.dataservice.mapi.MApiRequestBuilder;
import com.dianping.nvnetwork.Request;

/**
 * Runs a request's interceptor; a missing one, or one that answers null, leaves the request as it is.
 */
public final class InterceptorUtils {

    private InterceptorUtils() {
    }

    public static Request process(Request request, MApiRequestBuilder.RequestInterceptor interceptor) {
        if (interceptor == null || request == null) {
            return request;
        }
        Request result = interceptor.intercept(request);
        return result == null ? request : result;
    }
}
