package com.sankuai.meituan.retrofit2.downloader;

/**
 * The caller's side of a download request (the resource loader's task callbacks).
 */
public interface DownloadCallback {
}
