package com.meituan.android.yoda.bean;

/** How the liveness video is sent: the key id and the key the server gave. */
public class VideoEncryption {
    public String keyId;
    public String key;
}
