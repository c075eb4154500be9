/*
 * Generic response wrapper pairing an integer status with a typed payload; success() treats only
 * status 1 as success, so 0, 2 or any other code returns false.
 */
package com.meituan.passport.pojo;

import android.support.annotation.RestrictTo;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class BaseResult<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int status;
    public T data;

    static {
        PaladinReporter.reportId(8869724741497197690L);
    }

    public boolean success(){
        // A registered redirect for this method id replaces the local status check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15619995)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15619995);
        }
        return status == 1;
    }
}
