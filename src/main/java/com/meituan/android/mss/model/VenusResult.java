package com.meituan.android.mss.model;

/**
 * The stored image's url (Venus storage).
 */
public final class VenusResult {
    public String url;
    public boolean success;
}
