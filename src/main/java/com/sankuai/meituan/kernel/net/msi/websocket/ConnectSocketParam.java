package com.sankuai.meituan.kernel.net.msi.websocket;

import java.util.List;
import java.util.Map;

/**
 * Arguments of the MSI "connectSocket" API.
 */
public class ConnectSocketParam {
    public String url;
    public Map<String, String> header;
    public List<String> protocols;
    public String taskId;
}
