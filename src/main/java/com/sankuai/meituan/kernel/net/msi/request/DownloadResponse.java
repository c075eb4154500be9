package com.sankuai.meituan.kernel.net.msi.request;

/**
 * The answer of the MSI "downloadFile" API.
 */
public class DownloadResponse {
    public int statusCode;
    /** The stored file when no filePath was given. */
    public String tempFilePath;
    public String filePath;
}
