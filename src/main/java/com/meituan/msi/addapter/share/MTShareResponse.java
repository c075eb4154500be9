package com.meituan.msi.addapter.share;

/**
 * Result of the "share" API: the password of a password share.
 */
public class MTShareResponse {
    public String password;
}
