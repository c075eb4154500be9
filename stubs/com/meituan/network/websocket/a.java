// Stand-in for the Meituan network web-socket SDK (outside code): its initialiser, which MSC's
// connectSocket hook only creates so that the SDK sets itself up.
package com.meituan.network.websocket;

public class a {
}
