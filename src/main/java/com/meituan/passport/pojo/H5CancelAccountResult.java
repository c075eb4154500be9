/*
 * Data holder with a cancel channel code, a user id and a token; the empty public constructor
 * leaves them at 0, 0 and null.
 */
package com.meituan.passport.pojo;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;

// h5注销可以返回的参数bean
public class H5CancelAccountResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int cancelChannel;
    public long userId;
    public String token;

    static {
        PaladinReporter.reportId(8652488187983396033L);
    }

    public H5CancelAccountResult() {
    }
}
