// Stand-in for the Meituan network request SDK (outside code): its request initialiser, which
// MSC's request hook only creates so that the SDK sets itself up.
package com.meituan.network.request;

public class a {
}
