package com.meituan.msc.extern;

/**
 * User center of the host app as MSC sees it: a() is the login token, b() tells whether a user is logged in.
 */
public interface a {
    String a();

    boolean b();
}
