package com.sankuai.meituan.retrofit2.downloader;

/**
 * Which networks a download may use; GLOBAL_OFF in the global config means "no restriction set".
 */
public enum NetworkType {
    ALL,
    WIFI_ONLY,
    GLOBAL_OFF
}
