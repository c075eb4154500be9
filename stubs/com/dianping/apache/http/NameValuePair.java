// Stand-in for the repackaged Apache HttpCore name/value pair of the outside DP http library
// (com.dianping.apache.http): a header or form field.
package com.dianping.apache.http;

public interface NameValuePair {
    String getName();

    String getValue();
}
