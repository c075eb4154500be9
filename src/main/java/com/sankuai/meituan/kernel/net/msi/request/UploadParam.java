package com.sankuai.meituan.kernel.net.msi.request;

import java.util.Map;

/**
 * Arguments of the MSI "uploadFile" API: the file goes as the multipart part "name".
 */
public class UploadParam {
    public String url;
    public String filePath;
    public String name;
    public Map<String, String> header;
    public Map<String, String> formData;
    /** ms; 0 or absent = the client's timeout. */
    public int timeout;
}
