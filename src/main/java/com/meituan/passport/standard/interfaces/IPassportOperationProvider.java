/*
 * Hooks a host supplies to log requests and responses by URL, code and details, and to supply a
 * token.
 */
package com.meituan.passport.standard.interfaces;

import java.util.HashMap;

public interface IPassportOperationProvider {
    void logRequest(String url, int code, HashMap map);

    void logResponse(String url, int code, HashMap map);

    String getToken();
}
