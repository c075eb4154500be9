package com.sankuai.android.share.bean;

/** A remote resource of the share panel (a poster template): its URL, MD5 and version. */
public class UpdateItemConfig {
    private String url;
    private String md5;
    private int version;

    public UpdateItemConfig(String url, String md5, int version) {
        this.url = url;
        this.md5 = md5;
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public int getVersion() {
        return version;
    }
}
