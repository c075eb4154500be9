package com.sankuai.meituan.kernel.net.msi.request;

import java.util.Map;

/**
 * Arguments of the MSI "downloadFile" API.
 */
public class DownloadParam {
    public String url;
    public Map<String, String> header;
    /** Where to store the file; absent = a new file in the app cache. */
    public String filePath;
    /** ms; 0 or absent = the client's timeout. */
    public int timeout;
}
